/*
 * Keeps the signed-in user's session flags, profile fields and app settings in one private
 * SharedPreferences file named by PREF_NAME. All reads go through pref and all writes through the
 * one editor made in the constructor. Each setter puts its value and commits at once.
 * addUserProfile stores a whole profile, and the premium and login flags, in a single commit.
 * getUserProfile builds a fresh ItemUser from the same keys, using "" for a missing text field and
 * -1 for a missing number field. PremiumManager reads the premium flag through isPremiumMember.
 */
package in.cyvino.ait.managers;

import android.content.Context;
import android.content.SharedPreferences;

import in.cyvino.ait.pojo.ItemUser;

public class MyPreferenceManager {

    // Shared Preferences
    SharedPreferences pref;

    /**
     * One Editor is shared by every setter, so a value put without commit would still be written
     * by the next setter's commit.
     */
    SharedPreferences.Editor editor;
    Context _context;
    private Object user;

    private Object userProfile;
    private String userNotificationTocken;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name

    private static final String PREF_NAME = "ait_pref";

    /**
     * Read with a default of true, so a fresh install reports a first launch until
     * setFirstLaunch(false) is called.
     */
    private static final String IS_FIRST_LAUNCH = "first_launch";


    private static final String IS_REGISTER_FIRST = "key_register_first";


    private static final String KEY_USER_UID = "key_uid";
    private static final String KEY_USER_FNAME = "key_fname";
    private static final String KEY_USER_LNAME = "key_lname";
    private static final String KEY_USER_MAIL = "key_mail";
    private static final String KEY_USER_PHONE = "key_phone";
    private static final String KEY_USER_DOB = "key_dob";
    private static final String KEY_USER_GENDER = "key_gender";
    private static final String KEY_USER_CITY = "key_city";
    private static final String KEY_USER_STATE = "key_state";
    private static final String KEY_USER_COURSE_STATE = "key_course_state";
    private static final String KEY_USER_PASSING_YEAR = "key_passing_year";
    private static final String KEY_USER_UNIVERSIY = "key_university";
    private static final String KEY_USER_COLLEGE = "key_college";
    private static final String KEY_USER_COURSE = "key_course";
    private static final String KEY_USER_DEPARTMENT = "key_department";
    private static final String KEY_USER_SEMESTER = "key_semester";
    private static final String KEY_USER_IS_TRUE = "key_isTrue";

    /**
     * Numeric ids are stored beside the text names written by addUserProfile; getUserProfile
     * returns -1 for any id never saved.
     */
    private static final String KEY_USER_UNIVERSITY_ID = "key_university_id";
    private static final String KEY_USER_COLLEGE_ID = "key_college_id";
    private static final String KEY_USER_DEPATRMENT_ID = "key_department_id";
    private static final String KEY_USER_SEMESTER_ID = "key_semester_id";
    private static final String KEY_USER_COURSE_ID = "key_course_id";

    /**
     * Int codes for gender and course state, kept beside the text values under KEY_USER_GENDER and
     * KEY_USER_COURSE_STATE.
     */
    private static final String KEY_USER_GENDER_VALUE = "key_gender_value";
    private static final String KEY_USER_COURSE_STATE_VALUE = "key_course_state_value";

    private static final String KEY_INICIO_ID = "key_inicio_id";


    private static final String KEY_SEMESTER = "key_semester";
    private static final String KEY_IS_PREMIUM = "key_is_premium";
    private static final String KEY_IS_INICIO_PAYED = "key_inicio_payed";
    private static final String KEY_IS_EXAM_ATTENTED = "key_is_exam_attented";

    private static final String KEY_SORT_ID = "key_sort_id";
    private static final String KEY_FILTER_TYPE = "key_filter_type";
    private static final String KEY_PAYMENT = "key_payment";
    private static final String KEY_EARN_AMOUNT = "key_earn_amount";
    private static final String KEY_FIRSR_DEVICE_LOGIN = "key_devicel";
    private static final String KEY_IS_LOGIN="key_is_login";
    private static final String KEY_COLLEGE="college";
    private static final String KEY_DOB= "dob";
    private static final String KEY_PROF_IMG = "key_prof_img";
    private static final String KEY_BRANCH = "key_branch";
    private static final String KEY_NOTIFICATION_KEY = "notification_tocken";
    private static final String KEY_REFERRAL = "key_referral";
    private static final String KEY_COURSE = "key_course";
    private static final String KEY_UNIVERSITY = "key_university";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";
    private static final String KEY_AUTH_KEY = "auth_tocken";
    private static final String KEY_EMAIL= "email";
    private static final String KEY_ADDRESS = "key_address";

    /**
     * Android hands back the same SharedPreferences object for a given file name within a process,
     * so separate instances of this class see each other's committed values.
     */
    public MyPreferenceManager(Context context) {
        this._context = context;
        // A mode of 0 is the same as Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    public int getAppPermissionCount() {
        return 0;
    }

    public void setFirstLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_LAUNCH, isFirstTime);
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here.
        editor.commit();
    }
    public void updateAppPermissionCount() {
    }
    public boolean isFirstLaunch() {
        return pref.getBoolean(IS_FIRST_LAUNCH,true);
    }

    public boolean isRegisterFirst() {
        // Defaults to true, like isFirstLaunch, until setRegisterFirst(false) is saved.
        return pref.getBoolean(IS_REGISTER_FIRST, true);
    }

    public void setRegisterFirst(boolean isRegisterFirst) {
        editor.putBoolean(IS_REGISTER_FIRST, isRegisterFirst);
        editor.commit();
    }


    public boolean isLogin(){
        // Defaults to false, so a user counts as logged out until setLogIn(true) or addUserProfile
        // runs.
        return pref.getBoolean(KEY_IS_LOGIN,false);
    }

    public void setLogIn(boolean loginState){
        editor.putBoolean(KEY_IS_LOGIN,loginState);
        editor.commit();
    }

    /**
     * Marks the user as logged in and saves the premium flag along with the profile. If a getter
     * returns null, putString removes that key, so getUserProfile later yields "" for it; for
     * example, a null city reads back as "".
     */
    public void addUserProfile(ItemUser user){

        editor.putBoolean(KEY_IS_LOGIN,true);
        editor.putInt(KEY_IS_PREMIUM,user.getPremium());

        editor.putString(KEY_USER_UID,user.getuId());
        editor.putString(KEY_USER_FNAME,user.getfName());
        editor.putString(KEY_USER_LNAME,user.getlName());
        editor.putString(KEY_USER_MAIL,user.getMail());
        editor.putString(KEY_USER_PHONE,user.getPhone());
        editor.putString(KEY_USER_DOB,user.getDob());
        editor.putString(KEY_USER_GENDER,user.getGender());
        editor.putString(KEY_USER_CITY,user.getCity());
        editor.putString(KEY_USER_STATE,user.getState());
        editor.putString(KEY_USER_COURSE_STATE,user.getCourseState());
        editor.putString(KEY_USER_PASSING_YEAR,user.getPassingYear());
        editor.putString(KEY_USER_UNIVERSIY,user.getUniversity());
        editor.putString(KEY_USER_COLLEGE,user.getCollege());
        editor.putString(KEY_USER_COURSE,user.getCourse());
        editor.putString(KEY_USER_DEPARTMENT,user.getDepartment());
        editor.putString(KEY_USER_SEMESTER,user.getSemester());
        editor.putString(KEY_USER_IS_TRUE,user.getIsTrue());

        editor.putInt(KEY_USER_UNIVERSITY_ID,user.getUniversityId());
        editor.putInt(KEY_USER_COLLEGE_ID,user.getCollegeId());
        editor.putInt(KEY_USER_COURSE_ID,user.getCourseId());
        editor.putInt(KEY_USER_DEPATRMENT_ID,user.getDepartmentId());
        editor.putInt(KEY_USER_SEMESTER_ID,user.getSemesterId());
        editor.putInt(KEY_USER_GENDER_VALUE,user.getGenderVal());
        editor.putInt(KEY_USER_COURSE_STATE_VALUE,user.getCourseStateVal());

        // One commit for the whole batch means readers see either the previous profile or the
        // complete new one.
        editor.commit();

    }

    public void updatePremium(int premium){

        editor.putInt(KEY_IS_PREMIUM,premium);
        editor.commit();
    }

    public void updateExamAtttent(boolean attent){

        editor.putBoolean(KEY_IS_EXAM_ATTENTED,attent);
        editor.commit();
    }

    /**
     * Defaults to false until updateExamAtttent(true) is saved.
     */
    public boolean isExamAttentedMember(){
        return pref.getBoolean(KEY_IS_EXAM_ATTENTED,false);
    }

    /**
     * Returns the raw int, 0 when never set; PremiumManager counts only a value of 1 as premium.
     */
    public int isPremiumMember(){
        return pref.getInt(KEY_IS_PREMIUM,0);
    }

    /**
     * Defaults to 0 until updateInicioPayment stores a value.
     */
    public int isInicioPaidMember(){
        return pref.getInt(KEY_IS_INICIO_PAYED,0);
    }



    /**
     * Builds a new ItemUser on every call, so changes made to the returned object are not saved
     * until addUserProfile is called with it.
     */
    public ItemUser getUserProfile(){

        ItemUser user  = new ItemUser();

        user.setuId(pref.getString(KEY_USER_UID,""));
        // The premium value is read from the same key that updatePremium writes, so the returned
        // profile reflects later premium updates.
        user.setPremium(pref.getInt(KEY_IS_PREMIUM,0));
        user.setfName(pref.getString(KEY_USER_FNAME,""));
        user.setlName(pref.getString(KEY_USER_LNAME,""));
        user.setMail(pref.getString(KEY_USER_MAIL,""));
        user.setPhone(pref.getString(KEY_USER_PHONE,""));
        user.setDob(pref.getString(KEY_USER_DOB,""));
        user.setGender(pref.getString(KEY_USER_GENDER,""));
        user.setCity(pref.getString(KEY_USER_CITY,""));
        user.setState(pref.getString(KEY_USER_STATE,""));
        user.setCourseState(pref.getString(KEY_USER_COURSE_STATE,""));
        user.setPassingYear(pref.getString(KEY_USER_PASSING_YEAR,""));
        user.setUniversity(pref.getString(KEY_USER_UNIVERSIY,""));
        user.setCollege(pref.getString(KEY_USER_COLLEGE,""));
        user.setCourse(pref.getString(KEY_USER_COURSE,""));
        user.setDepartment(pref.getString(KEY_USER_DEPARTMENT,""));
        user.setSemester(pref.getString(KEY_USER_SEMESTER,""));
        user.setIsTrue(pref.getString(KEY_USER_IS_TRUE,""));


        // Number fields default to -1, so callers can tell an id that was never saved from a real
        // id.
        user.setUniversityId(pref.getInt(KEY_USER_UNIVERSITY_ID,-1));
        user.setCollegeId(pref.getInt(KEY_USER_COLLEGE_ID,-1));
        user.setDepartmentId(pref.getInt(KEY_USER_DEPATRMENT_ID,-1));
        user.setSemesterId(pref.getInt(KEY_USER_SEMESTER_ID,-1));
        user.setCourseId(pref.getInt(KEY_USER_COURSE_ID,-1));
        user.setGenderVal(pref.getInt(KEY_USER_GENDER_VALUE,-1));
        user.setCourseStateVal(pref.getInt(KEY_USER_COURSE_STATE_VALUE,-1));

        return user;
    }

    public void setUserNotificationTocken(String userNotificationTocken){
        editor.putString(KEY_NOTIFICATION_KEY,userNotificationTocken);
        editor.commit();
    }

    public String getUserNotificationTocken(){
        // Returns "" when no token has been saved.
        return  pref.getString(KEY_NOTIFICATION_KEY,"");
    }


    public void updateInicioPayment(int paid){

        editor.putInt(KEY_IS_INICIO_PAYED,paid);
        editor.commit();
    }

    public void setEarnAmount(String earnAmount){
        editor.putString(KEY_EARN_AMOUNT,earnAmount);
        editor.commit();
    }

    /**
     * Stores a String under its own key, separate from the boolean read by isLogin, so this call
     * does not change isLogin's result.
     */
    public void updateLoginState(String loginState){
        editor.putString(KEY_FIRSR_DEVICE_LOGIN,loginState);
        editor.commit();
    }

    /**
     * The amount is kept as a String, so any formatting is left to the caller.
     */
    public void setPaidAmount(String amount){
        editor.putString(KEY_PAYMENT,amount);
        editor.commit();
    }

    public void saveInicioId(int designId){
        editor.putInt(KEY_INICIO_ID,designId);
        editor.commit();
    }
    /**
     * Returns -1 when saveInicioId has not been called.
     */
    public int getInicioId(){
        return pref.getInt(KEY_INICIO_ID,-1);
    }

    public void saveFilterType(String type){
        editor.putString(KEY_FILTER_TYPE,type);
        editor.commit();
    }

    public String getFilterType(){
        // Returns "" when no filter type has been saved.
        return pref.getString(KEY_FILTER_TYPE,"");
    }
}
