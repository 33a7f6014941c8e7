/*
 * Holds six independent yes-or-no switches, one per optional resume section: achievements, hobby,
 * projects, references, skills and work experience. Each starts false until its setter runs, and
 * setting one leaves the others unchanged. The class only stores these values; nothing here checks
 * them against the lists in AllData.
 */
package in.cyvino.ait.pojo.resume;

public class FlagCheckResumeFields {

    private boolean achievements;
    private boolean hobby;
    private boolean projects;
    private boolean references;
    private boolean skills;
    private boolean work_experience;

    public boolean isAchievements() {
        return achievements;
    }

    public boolean isHobby() {
        return hobby;
    }

    public boolean isProjects() {
        return projects;
    }

    public boolean isReferences() {
        return references;
    }

    public boolean isSkills() {
        return skills;
    }

    public boolean isWork_experience() {
        return work_experience;
    }

    public void setAchievements(boolean achievements) {
        this.achievements = achievements;
    }

    public void setHobby(boolean hobby) {
        this.hobby = hobby;
    }

    public void setProjects(boolean projects) {
        this.projects = projects;
    }

    public void setReferences(boolean references) {
        this.references = references;
    }

    public void setSkills(boolean skills) {
        this.skills = skills;
    }

    public void setWork_experience(boolean work_experience) {
        this.work_experience = work_experience;
    }
}
