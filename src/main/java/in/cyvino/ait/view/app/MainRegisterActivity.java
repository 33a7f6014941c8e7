/*
 * Runs the sign-up screen, where the user enters personal details, picks a birth date from a
 * limited date picker, picks a gender and then taps next. isFormOneValidated checks every field
 * and marks each one that fails. Only when all checks pass does it copy the values into the shared
 * ItemUser, which doRegisterUser turns into POST parameters. The request goes through
 * NetworkManager with this activity as its callback, and a progress dialog the user can't close
 * stays up until onResponse. A successful JSON reply opens the login screen with the mobile
 * number, and back asks before leaving the app.
 */
package in.cyvino.ait.view.app;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.component.searchdialog.SearchListItem;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainRegisterActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,NetworkCallback{

    private static final String TAG = MainRegisterActivity.class.getSimpleName();
    /**
     * Each request code is handed to NetworkManager with its call and comes back as requestCode in
     * onResponse, where it tells replies apart; a matching tag string is passed with the same
     * call.
     */
    private static final int REQUEST_REGISTER = 1105, REQUEST_UNIVERSITY = 1101,
            REQUEST_COLLEGE = 1102, REQUEST_COURSE = 1103, REQUEST_DEPARTMENT = 1104;
    private static final String TAG_REGISTER = "tag_register",TAG_UNIVERSITY = "tag_university",
            TAG_COLLEGE = "tag_college",TAG_COURSE = "tag_COURSE", TAG_DEPARTMENT = "tag_department";
    private boolean formValidated;
    private MainRegisterActivity mContext;
    private EditText mETFirstName,mETLastName,mETMobile,mETEmail,mETDOB, mETCity,mETState,
            mETUniversity, mETCollege, mETCourse, mETDepartment, mETGradYear,mETSemester;
    private RadioGroup mRGGenderGroup, mRGGradState;
    private Button mBttnNext, mBttnRegister;
    private Button mBttnGoToLogin;
    private CardView mCVFormOne, mCVFormSecond;
    private LinearLayout mLLContainerYear, mLLContainerSem;
    /**
     * onCheckedChanged writes the gender here as soon as a button is checked. A passing
     * isFormOneValidated overwrites every field, so doRegisterUser must only run after that
     * returns true.
     */
    private ItemUser mUser;
    private SearchListItem mUniversityObj, mCollegeObj, mCourseObj, mDepartmentObj;
    private List<SearchListItem> universityListItems = new ArrayList<>(), collegeListItems = new ArrayList<>(),
            courseListItems = new ArrayList<>(), departmentListItems = new ArrayList<>();
    private NetworkManager mNetworkManager;
    private ProgressDialog mProgressWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_register);
        setUpView();
    }

    private void setUpView() {
        // The activity itself, used wherever a Context is needed for toasts, preferences and the
        // device id.
        mContext = this;
        mUser = new ItemUser();
        mETFirstName = findViewById(R.id.et_reg_first_name);
        mETLastName = findViewById(R.id.et_reg_last_name);
        mETMobile = findViewById(R.id.et_reg_mobile_number);
        mETEmail = findViewById(R.id.et_reg_email);
        mETDOB = findViewById(R.id.et_reg_dob);
        mETCity = findViewById(R.id.et_reg_city);
        mETState = findViewById(R.id.et_reg_state);
        mRGGenderGroup = findViewById(R.id.rg_reg_gender);
        mBttnNext = findViewById(R.id.bttn_reg_next_page);
        mBttnGoToLogin = findViewById(R.id.bttn_reg_to_login);
        mCVFormOne = findViewById(R.id.cv_reg_container_first);
        mBttnNext.setOnClickListener(this);
        mBttnGoToLogin.setOnClickListener(this);
        mETDOB.setOnClickListener(this);
        mRGGenderGroup.setOnCheckedChangeListener(this);
        // The progress dialog is built once here, so showProgress and hideProgress must not run
        // before setUpView.
        progressConfigurations();
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // With this off, back and outside taps don't close the dialog, so only hideProgress
        // dismisses it while a request is in flight.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress()
    {
        mProgressWindow.show();
    }

    public void hideProgress()
    {
        mProgressWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.bttn_reg_next_page:
                // The request is sent only when every check passes; otherwise the errors are
                // already shown on the fields.
                if (isFormOneValidated()) {
                    doRegisterUser();
                }
                break;
            case R.id.et_reg_dob:
                showDOBPicker();
                break;
            case R.id.bttn_reg_to_login:
                goToLogin();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Female maps to 1 and male to 0, the same numbers getGenderVal returns; an id that
        // matches neither leaves mUser unchanged.
        switch (radioGroup.getCheckedRadioButtonId())
        {
            case R.id.rb_reg_female:
                mUser.setGender("Female");
                mUser.setGenderVal(1);
                break;
            case R.id.rb_reg_male:
                mUser.setGender("Male");
                mUser.setGenderVal(0);
                break;
        }
    }

    private void goToLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Passes an empty KEY_1 here, whereas a successful registration passes the mobile number
        // under the same key. finish() removes this screen, so back from login doesn't return to
        // it.
        loginIntent.putExtra("KEY_1", "");
        startActivity(loginIntent);
        finish();
    }

    private void doRegisterUser() {
        // All values come from mUser as filled by isFormOneValidated, and gender is sent as its
        // number, 0 or 1.
        Map<String,String> params = new HashMap<String, String>();
        params.put("deviceId", Const.getDeviceId(mContext));
        params.put("fname", mUser.getfName());
        params.put("lname", mUser.getlName());
        params.put("mobile", mUser.getPhone());
        params.put("email", mUser.getMail());
        params.put("dob", mUser.getDob());
        params.put("gender", String.valueOf(mUser.getGenderVal()));
        params.put("city", mUser.getCity());
        params.put("state", mUser.getState());
        new JSONObject(params);
        // The call returns before the reply arrives; the progress dialog shown next stays up until
        // onResponse hides it.
        new NetworkManager(this).doPost(params, "https://203.0.113.10:8081/register", TAG_REGISTER,
                REQUEST_REGISTER, this);
        showProgress();
    }

    private void showDOBPicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetLisnter = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker start_date,
                                  int selectedYear,
                                  int selectedMonth,
                                  int selectedDay) {
                // DatePicker months run 0 to 11, so one is added to give 1 to 12 before
                // formatting.
                MainRegisterActivity.this.updateDob(selectedDay, selectedMonth + 1, selectedYear);
            }
        };

        Calendar calender_minAge = Calendar.getInstance();
        Calendar calender_maxAge = Calendar.getInstance();

        // Selectable ages range from 12 to 45 years
        calender_minAge.add(Calendar.YEAR, -45);
        calender_maxAge.add(Calendar.YEAR, -12);

        // The picker opens on the date exactly 12 years back, which is the latest birth date
        // allowed.
        final DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetLisnter,
                calender_maxAge.get(Calendar.YEAR), calender_maxAge.get(Calendar.MONTH),
                calender_maxAge.get(Calendar.DAY_OF_MONTH));

        // Both limits are measured from today. If today is in year Y, the selectable births run
        // from the same day in Y-45 to the same day in Y-12.
        dateDialog.getDatePicker().setMinDate(calender_minAge.getTimeInMillis());
        dateDialog.getDatePicker().setMaxDate(calender_maxAge.getTimeInMillis());
        dateDialog.show();
    }

    private void updateDob(int selectedDay, int selectedMonth, int selectedYear) {

        Calendar selectedCalendar = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month from the listener is turned back
        // before building the date.
        selectedCalendar.set(selectedYear, selectedMonth - 1, selectedDay);
        Calendar currentCalendar = Calendar.getInstance();

        String strDay, strMonth;
        // Day and month are zero-padded to two digits with the month first, so day 5 and month 3
        // of 2010 become "03/05/2010".
        if(selectedDay < 10)
            strDay = "0" + selectedDay;
        else strDay = String.valueOf(selectedDay);
        if(selectedMonth < 10)
            strMonth = "0" + selectedMonth;
        else strMonth = String.valueOf(selectedMonth);

        String strDate = strMonth + "/" + strDay + "/" + String.valueOf(selectedYear);

        // The age only appears in the toast; the text field keeps just the formatted date.
        int age = getAge(selectedCalendar.getTime(), currentCalendar.getTime());

        mETDOB.setText(strDate);

        Toast.makeText(mContext, "Selected Age " + age + " Years", Toast.LENGTH_LONG).show();
    }

    /**
     * Writes both dates as yyyyMMdd integers and divides their difference by 10000, which counts
     * whole years and drops one while this year's birthday is still ahead. For example, 20240614
     * minus 20000615 is 239999, and 239999 / 10000 gives 23.
     */
    public static int getAge(Date dateOfBirth, Date currentDate) {

        DateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        int dobAsAnInt=Integer.parseInt(formatter.format(dateOfBirth));
        int currentDateAsAnInt=Integer.parseInt(formatter.format(currentDate));
        return ((currentDateAsAnInt-dobAsAnInt)/10000);
    }

    public boolean isFormOneValidated()
    {
        // cancel records whether any check failed. focusView ends as the last failing field in
        // check order, so an empty birth date always takes focus because it is checked last.
        boolean value = false, cancel = false;
        View focusView = null;
        String fName, lName, mobile, mail, dob, city, state, gender;
        int genderVal;

        fName = mETFirstName.getText().toString();
        lName = mETLastName.getText().toString();
        mobile = mETMobile.getText().toString();
        mail = mETEmail.getText().toString();
        dob = mETDOB.getText().toString();
        city = mETCity.getText().toString();
        state = mETState.getText().toString();

        int genderId = mRGGenderGroup.getCheckedRadioButtonId();
        gender = getGender(genderId);
        genderVal = getGenderVal(genderId);

        // Error marks from an earlier attempt on these fields are cleared before the checks run
        // again.
        mETFirstName.setError(null);
        mETLastName.setError(null);
        mETMobile.setError(null);
        mETEmail.setError(null);
        mETDOB.setError(null);

        if (!isDataValid(fName)) {
            mETFirstName.setError("Field can't be empty");
            focusView = mETFirstName;
            cancel = true;
        }
        if (!isDataValid(lName)) {
            mETLastName.setError("Field can't be empty");
            focusView = mETLastName;
            cancel = true;
        }
        if (!isDataValid(mobile)) {
            mETMobile.setError("Field can't be empty");
            focusView = mETMobile;
            cancel = true;
        }
        // An empty string also fails this pattern, so for an empty field this message replaces
        // "Field can't be empty".
        if (!isMobileValidNumber(mobile)) {
            mETMobile.setError("Enter valid number");
            focusView = mETMobile;
            cancel = true;
        }
        if (!isDataValid(mail)) {
            mETEmail.setError("Field can't be empty");
            focusView = mETEmail;
            cancel = true;
        }
        // As with the mobile number, an empty address fails this pattern too, and its message
        // replaces the empty-field one.
        if (!isValidEmail(mail)) {
            mETEmail.setError("Enter valid email");
            focusView = mETEmail;
            cancel = true;
        }
        if (!isDataValid(city)) {
            mETCity.setError("Field can't be empty");
            focusView = mETCity;
            cancel = true;
        }
        if (!isDataValid(state)) {
            mETState.setError("Field can't be empty");
            focusView = mETState;
            cancel = true;
        }
        // gender is null when no button is checked. This shows a warning dialog instead of a field
        // error.
        if (gender == null) {
            Const.dialogWarning(this, "Select Gender");
            focusView = mRGGenderGroup;
            cancel = true;
        }
        if (!isDataValid(dob)) {
            mETDOB.setError("Field can't be empty");
            focusView = mETDOB;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
            value = false;
        } else {
            value = true;
            // Values reach mUser only when every check succeeds, so a failed attempt leaves the
            // earlier values in place.
            mUser.setfName(fName);
            mUser.setlName(lName);
            mUser.setPhone(mobile);
            mUser.setMail(mail);
            mUser.setDob(dob);
            mUser.setGender(gender);
            mUser.setGenderVal(genderVal);
            mUser.setCity(city);
            mUser.setState(state);
        }
        return value;
    }

    public boolean isDataValid(String str)
    {
        // Both tests reject only the empty string, so a string of spaces counts as filled.
        return !((str.equals("")) || str.isEmpty());
    }

    public  boolean isMobileValidNumber(String str)
    {
        // Accepts ten digits starting with 7, 8 or 9. They may be preceded by "+91" with an
        // optional dash or space, then an optional 0 and an optional 91. matches() requires the
        // whole string to fit.
        String regx = "^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public boolean isValidEmail(String email) {
        // matches() tests the whole input, so any text before or after the address makes it fail.
        String regx = "^[(a-zA-Z-0-9-\\_\\+\\.)]+@([(a-z-A-z)]+\\.)+[(a-zA-z)]{2,}$";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onJsonResponse(int responseCode, String response, int requestCode) {

    }


    @Override
    public void onResponse(int responseCode, String response, int requestCode) {
        // The dialog is hidden before any check, so it closes for every reply, including errors.
        hideProgress();
        if (responseCode == NetworkManager.STATUS_OK)
        {
            // Only a registration reply with a non-empty body goes on to parsing; a network error
            // shows a toast, and other codes do nothing further.
            if (requestCode == REQUEST_REGISTER) {
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseRegister: " + response);
                    processRegisterRequest(response);
                }
            }
        }
        else if (responseCode == NetworkManager.STATUS_NETWORK_ERROR)
        {
            Toast.makeText(mContext, "Couldn't load data. The network got interrupted", Toast.LENGTH_LONG).show();
        }
    }

    private void processRegisterRequest(String response) {
        if(response == null)
            return;
        else {
            try {
                JSONObject parser = new JSONObject(response);
                // optBoolean gives false and optString gives "" when the key is missing. A reply
                // without "status" is therefore treated as a failure, and its "data" text,
                // possibly empty, is shown in a warning.
                boolean resSuccess = parser.optBoolean("status");
                String message = parser.optString("data");
                if (resSuccess)
                {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Stores setRegisterFirst(false) in preferences before switching screens;
                    // login then receives the registered mobile number under KEY_1.
                    new MyPreferenceManager(mContext).setRegisterFirst(false);
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("KEY_1", mUser.getPhone());
                    startActivity(loginIntent);
                    finish();
                }
                else
                {
                    Const.dialogWarning(this, message);
                }
            }
            catch(JSONException e)
            {
                // A body that isn't valid JSON lands here and shows a generic server message.
                e.printStackTrace();
                Const.dialogWarning(this, "Sorry ! Can't connect to server, try later");
            }
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_help)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Launches the home screen as a new task and finishes this activity.
                        // System.exit(0) then ends the whole process, not just this screen; "no"
                        // simply closes the dialog.
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);
                        MainRegisterActivity.this.finish();
                        System.exit(0);
                    }

                }).setNegativeButton("no", null).show();
    }

    /**
     * Maps the checked radio button id to a lower-case label, or null when no known button is
     * checked. getGenderVal gives 1 and 0 for the same ids and -1 otherwise.
     */
    private String getGender(int gender)
    {
        switch (gender)
        {
            case R.id.rb_reg_female:
                return "female";
            case R.id.rb_reg_male:
                return "male";
        }
        return null;
    }

    private int getGenderVal(int gender)
    {
        switch (gender)
        {
            case R.id.rb_reg_female:
                return 1;
            case R.id.rb_reg_male:
                return 0;
        }
        return -1;
    }
}
