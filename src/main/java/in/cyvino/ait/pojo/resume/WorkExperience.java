/*
 * Mutable record of one job: company, title, description, from and to years as strings, a long id
 * and an int flag. Nothing here links the flag to to_year; both are stored exactly as given.
 */
package in.cyvino.ait.pojo.resume;

public class WorkExperience {

    String company_name;
    /**
     * The years stay strings, so nothing checks that from_year comes before to_year.
     */
    String from_year;
    long id;
    String job_description;
    String job_title;
    int still_work__flag;
    String to_year;

    public String getCompany_name() {
        return company_name;
    }

    public String getFrom_year() {
        return from_year;
    }

    public long getId() {
        return id;
    }

    public String getJob_description() {
        return job_description;
    }

    public String getJob_title() {
        return job_title;
    }

    /**
     * This getter name has one underscore while the field and setter use two; both still reach the
     * same still_work__flag value.
     */
    public int getStill_work_flag() {
        return still_work__flag;
    }

    public String getTo_year() {
        return to_year;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setFrom_year(String from_year) {
        this.from_year = from_year;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setStill_work__flag(int still_work__flag) {
        this.still_work__flag = still_work__flag;
    }

    public void setTo_year(String to_year) {
        this.to_year = to_year;
    }
}
