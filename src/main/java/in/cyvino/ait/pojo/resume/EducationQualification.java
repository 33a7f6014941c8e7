/*
 * Mutable record of one education entry: institute, university, qualification, starting and
 * passing years, a percentage and two int flags. Years and the percentage are stored as strings,
 * with no parsing or range checks, so any text can be stored. Without a constructor, the id and
 * flags start at 0 and the strings at null.
 */
package in.cyvino.ait.pojo.resume;

public class EducationQualification {

    long id;
    String institute;
    String passing_year;
    /**
     * An int flag paired with passing_year; the code here only stores it and gives it no meaning.
     */
    int passing_year_flag;
    String percentage;
    /**
     * Likewise paired with percentage and only stored here.
     */
    int percentage_flag;
    String qualification;
    String starting_year;
    String university;

    public long getId() {
        return id;
    }

    public String getInstitute() {
        return institute;
    }

    public String getPassing_year() {
        return passing_year;
    }

    public int getPassing_year_flag() {
        return passing_year_flag;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getPercentage_flag() {
        return percentage_flag;
    }

    public String getQualification() {
        return qualification;
    }

    public String getUniversity() {
        return university;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public void setPassing_year(String passing_year) {
        this.passing_year = passing_year;
    }

    public void setPassing_year_flag(int passing_year_flag) {
        this.passing_year_flag = passing_year_flag;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setPercentage_flag(int percentage_flag) {
        this.percentage_flag = percentage_flag;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getStarting_year() {
        return starting_year;
    }

    public void setStarting_year(String starting_year) {
        this.starting_year = starting_year;
    }
}
