/*
 * Holds one course entry as six Strings, each with a getter and setter that store and return
 * values unchanged, so any field is null until it is set. Implementing Serializable lets Java
 * serialization write and restore the whole entry.
 */
package in.cyvino.ait.pojo;

import java.io.Serializable;

/**
 * A course or organizational-study entry. image holds Base64 image data, details holds HTML and
 * ratings holds the review score as text.
 */
public class CoursePojo implements Serializable {
    /**
     * Kept as text, not as a number.
     */
    private String id;
    private String name;
    private String discription;
    private String image;
    /**
     * Not parsed or range-checked here, so any text passes through.
     */
    private String ratings;
    private String details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
