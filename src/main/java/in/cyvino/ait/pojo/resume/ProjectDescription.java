/*
 * Mutable record of one project: name, detail, duration, role and team member, all free-form
 * strings, plus a long id. Duration and team member are stored as text, so no count or time span
 * is computed. Fields start as 0 and null, and because they are package-private, other classes in
 * this package can read them directly.
 */
package in.cyvino.ait.pojo.resume;

public class ProjectDescription {

    long id;
    String project_detail;
    String project_duration;
    String project_name;
    String role;
    String team_member;

    public long getId() {
        return id;
    }

    public String getProject_detail() {
        return project_detail;
    }

    public String getProject_duration() {
        return project_duration;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getRole() {
        return role;
    }

    public String getTeam_member() {
        return team_member;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProject_detail(String project_detail) {
        this.project_detail = project_detail;
    }

    public void setProject_duration(String project_duration) {
        this.project_duration = project_duration;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTeam_member(String team_member) {
        this.team_member = team_member;
    }
}
