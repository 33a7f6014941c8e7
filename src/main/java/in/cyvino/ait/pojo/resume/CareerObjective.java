/*
 * Holds one career objective as a long id, its text and an int tag. The fields are
 * package-private, so classes in this package can set them without the setters.
 */
package in.cyvino.ait.pojo.resume;

/**
 * The career objective text of one resume profile; tag is always 0.
 */
public class CareerObjective {

    long id;
    String career_obj_info;
    int tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCareer_obj_info() {
        return career_obj_info;
    }

    public void setCareer_obj_info(String career_obj_info) {
        this.career_obj_info = career_obj_info;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
