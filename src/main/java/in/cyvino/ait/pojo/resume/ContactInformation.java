/*
 * Holds one resume profile's contact details: a long id, thirteen text fields and two int choices,
 * all package-private with public accessors and no checks. The defaults described above come from
 * the field initializers alone. Each setter stores whatever it is given, null included, so "" is
 * guaranteed only for a field that was never set. Classes in this package can also assign the
 * fields directly, bypassing the setters.
 */
package in.cyvino.ait.pojo.resume;

/**
 * Contact details of one resume profile. id is -1 until the row is stored, and every text field
 * is "" until set (validation and the picture checks rely on that). gender and maritalStatus are
 * 0 or 1.
 */
public class ContactInformation {

    /**
     * Test for -1 rather than 0 to tell an unsaved profile; setId accepts any value.
     */
    long id = -1;
    String name = "";
    String phone = "";
    String email = "";
    String address = "";
    String pincode = "";
    String city = "";
    String state = "";
    String country = "";
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    String dob = "";
    String religion = "";
    String url = "";
    /**
     * SelectResumeActivity decodes picture and signature as Base64 image data and sends "" for one
     * that is empty or cannot be decoded.
     */
    String picture = "";
    String signature = "";
    /**
     * No initializer, so both start at 0; the setters do not hold them to 0 or 1.
     */
    int gender;
    int maritalStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
}
