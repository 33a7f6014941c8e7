/*
 * Holds the signed-in student's profile in 25 mutable fields: personal details, where and what
 * they study, and int values kept beside several of the text values. It has no logic. Each setter
 * replaces only its own field, so nothing here keeps a text value and its partner in step, such as
 * university and universityId, or gender and genderVal. Objects come either empty from the
 * no-argument constructor or filled at once from the 25-argument one.
 */
package in.cyvino.ait.pojo;

/**
 * The signed-in student's profile as stored by MyPreferenceManager.
 */
public class ItemUser {

    /**
     * Kept as text, unlike the int ids below; its accessors keep the lower-case u in getuId and
     * setuId.
     */
    private String uId;
    /**
     * An int rather than a boolean, so any value fits; a user built with the no-argument
     * constructor holds 0 here until setPremium runs.
     */
    private int premium;
    private String fName;
    private String lName;
    private String mail;
    private String phone;
    /**
     * Kept as plain text; the class neither parses it nor checks its format.
     */
    private String dob;
    /**
     * The text form; genderVal holds an int beside it, and the two are set separately.
     */
    private String gender;
    private String city;
    private String state;
    /**
     * Paired with courseStateVal the same way gender is paired with genderVal; each is set on its
     * own.
     */
    private String courseState;
    private String passingYear;
    private String university;
    private String college;
    private String course;
    private String department;
    private String semester;
    /**
     * A String, not a boolean; the class gives it no meaning and does not check its value.
     */
    private String isTrue;
    /**
     * These ids, down to semesterId, sit beside the university, college, course, department and
     * semester texts above. After the no-argument constructor, an id can still be 0 beside a text
     * that was set.
     */
    private int universityId;
    private int collegeId;
    private int courseId;
    private int departmentId;
    private int semesterId;
    private int genderVal;
    private int courseStateVal;

    /**
     * Leaves every String null and every int 0; fill the fields through the setters.
     */
    public ItemUser() {
    }

    /**
     * Takes all 25 values in field order: 17 Strings and 8 ints, with long runs of adjacent
     * Strings, so two swapped arguments still compile and land in the wrong fields.
     */
    public ItemUser(String uId, int premium, String fName, String lName, String mail,
                    String phone, String dob, String gender, String city, String state,
                    String courseState, String passingYear, String university, String college, String course,
                    String department, String semester, String isTrue, int universityId, int collegeId,
                    int courseId, int departmentId, int semesterId, int genderVal, int courseStateVal) {
        this.uId = uId;
        this.premium = premium;
        this.fName = fName;
        this.lName = lName;
        this.mail = mail;
        this.phone = phone;
        this.dob = dob;
        this.gender = gender;
        this.city = city;
        this.state = state;
        this.courseState = courseState;
        this.passingYear = passingYear;
        this.university = university;
        this.college = college;
        this.course = course;
        this.department = department;
        this.semester = semester;
        this.isTrue = isTrue;
        this.universityId = universityId;
        this.collegeId = collegeId;
        this.courseId = courseId;
        this.departmentId = departmentId;
        this.semesterId = semesterId;
        this.genderVal = genderVal;
        this.courseStateVal = courseStateVal;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }

    public String getPassingYear() {
        return passingYear;
    }

    public void setPassingYear(String passingYear) {
        this.passingYear = passingYear;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public int getUniversityId() {
        return universityId;
    }

    public void setUniversityId(int universityId) {
        this.universityId = universityId;
    }

    public int getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(int semesterId) {
        this.semesterId = semesterId;
    }

    public int getGenderVal() {
        return genderVal;
    }

    public void setGenderVal(int genderVal) {
        this.genderVal = genderVal;
    }

    public int getCourseStateVal() {
        return courseStateVal;
    }

    public void setCourseStateVal(int courseStateVal) {
        this.courseStateVal = courseStateVal;
    }
}
