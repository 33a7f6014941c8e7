/*
 * Mutable record of one referee: name, designation, organization, email and phone, plus a long id.
 * Email and phone are plain strings with no format check, so any text passes through the setters
 * unchanged. With no constructor, fields start at 0 and null, and because they are
 * package-private, classes in this package can bypass the setters.
 */
package in.cyvino.ait.pojo.resume;

public class References {

    long id;
    String refer_designation;
    String refer_email;
    String refer_name;
    String refer_organization;
    String refer_phone;

    public long getId() {
        return id;
    }

    public String getRefer_designation() {
        return refer_designation;
    }

    public String getRefer_email() {
        return refer_email;
    }

    public String getRefer_name() {
        return refer_name;
    }

    public String getRefer_organization() {
        return refer_organization;
    }

    public String getRefer_phone() {
        return refer_phone;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRefer_designation(String refer_designation) {
        this.refer_designation = refer_designation;
    }

    public void setRefer_email(String refer_email) {
        this.refer_email = refer_email;
    }

    public void setRefer_name(String refer_name) {
        this.refer_name = refer_name;
    }

    public void setRefer_organization(String refer_organization) {
        this.refer_organization = refer_organization;
    }

    public void setRefer_phone(String refer_phone) {
        this.refer_phone = refer_phone;
    }
}
