/*
 * Mutable record of one skill with a title, a detail and a long id; fields start as 0 and null
 * until set.
 */
package in.cyvino.ait.pojo.resume;

public class Skills {

    long id;
    String skill_detaile;
    String skill_title;

    public long getId() {
        return id;
    }

    public String getSkill_detaile() {
        return skill_detaile;
    }

    public String getSkill_title() {
        return skill_title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSkill_detaile(String skill_detaile) {
        this.skill_detaile = skill_detaile;
    }

    public void setSkill_title(String skill_title) {
        this.skill_title = skill_title;
    }
}
