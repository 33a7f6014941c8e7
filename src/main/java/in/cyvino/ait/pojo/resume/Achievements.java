/*
 * Mutable record of one achievement with an id, a title and a detail; with no constructor, the id
 * starts at 0 and the strings at null until their setters run.
 */
package in.cyvino.ait.pojo.resume;

public class Achievements {

    long id;
    String achievement_detail;
    String achievement_title;

    public String getAchievement_detail() {
        return achievement_detail;
    }

    public String getAchievement_title() {
        return achievement_title;
    }

    public long getId() {
        return id;
    }

    public void setAchievement_detail(String achievement_detail) {
        this.achievement_detail = achievement_detail;
    }

    public void setAchievement_title(String achievement_title) {
        this.achievement_title = achievement_title;
    }

    public void setId(long id) {
        this.id = id;
    }
}
