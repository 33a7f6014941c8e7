/*
 * Holds one job listing as seven Strings set once by the constructor; there are no setters, and
 * getters exist for id, title, company and postDate.
 */
package in.cyvino.ait.pojo.resume;

/**
 * A job listing row.
 */
public class ItemJob {
    private String id;
    private String title;
    private String company;
    private String description;
    private String postDate;
    private String salary;
    private String experience;

    /**
     * Takes the values in field order, all Strings, so swapped arguments compile and land in the
     * wrong fields.
     */
    public ItemJob(String id, String title, String company, String description, String postDate,
                   String salary, String experience) {
        this.id = id;
        this.title = title;
        this.company = company;
        this.description = description;
        this.postDate = postDate;
        this.salary = salary;
        this.experience = experience;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getPostDate() {
        return postDate;
    }
}
