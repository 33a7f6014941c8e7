/*
 * Signs a student in with a mobile number and a one-time code, in two steps. The first login tap
 * validates the number and posts it to a login check. A true status flips the submit flag,
 * relabels the button VERIFY and reveals the code field, so the next tap posts the number, code
 * and device id instead. A successful verification stores the returned profile in preferences and
 * opens the home screen. All requests share one modal progress dialog, and onResponse routes each
 * reply by request code.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Tags passed with each post; the request codes below, not these tags, decide how onResponse
     * handles a reply.
     */
    private static final String TAG_LOGIN = "tag_login";
    private static final String TAG_LOGIN_OTP = "tag_login_otp";
    private static final String TAG_LOGIN_RESEND = "tag_login_resend";
    /**
     * Request codes echoed back to onResponse: login and resend replies share processLoginMobile,
     * and the OTP reply goes to processLogin.
     */
    private static final int REQUEST_LOGIN = 1201;
    private static final int REQUEST_LOGIN_OTP = 1202;
    private static final int REQUEST_LOGIN_RESEND = 1203;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private LoginActivity mContext;
    private Button mBttnLogin, mBttnResend, mBttnToRegister;
    private EditText mETMobile, mETOTP;
    private MyPreferenceManager mPreferenceManager;
    private LinearLayout mLLOTPContainer;
    /**
     * True until the number is accepted, and it decides whether the login button sends the number
     * or verifies the code. Nothing in this class sets it back to true.
     */
    private boolean submit = true;
    private ProgressDialog mProgressWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setUpView();
        startProcess();

    }

    /**
     * To set up views
     */
    private void setUpView() {
        // The activity serves as the Context for preferences, toasts and dialogs.
        mContext = LoginActivity.this;
        mPreferenceManager = new MyPreferenceManager(mContext);

        mETMobile = findViewById(R.id.et_login_mobile);
        mETOTP = findViewById(R.id.et_login_otp);
        mBttnResend = findViewById(R.id.bttn_login_otp_resend);
        mBttnLogin = findViewById(R.id.bttn_login_login);
        mBttnToRegister = findViewById(R.id.bttn_login_to_register);
        mLLOTPContainer = findViewById(R.id.ll_login_otp_container);
        mBttnResend.setOnClickListener(this);
        mBttnLogin.setOnClickListener(this);
        mBttnToRegister.setOnClickListener(this);
        progressConfigurations();
    }


    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        mProgressWindow.dismiss();
    }

    /**
     * Method to control and handle the steps involved in initial stage of the app
     */
    private void startProcess() {
        // Clears the first-launch flag as soon as the login screen is created, before any sign-in
        // succeeds.
        MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
        preferenceManager.setFirstLaunch(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String mobile = mETMobile.getText().toString();
        // Going to registration needs no connection, so it is handled before the connectivity
        // check and closes this screen.
        if (id == R.id.bttn_login_to_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            return;
        }
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, "Sorry, No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (id) {
            case R.id.bttn_login_login:
                if (isSubmit()) doSubmit(mobile);
                else doLogin(mobile);
                break;
            case R.id.bttn_login_otp_resend:
                doResendOTP(mobile);
                break;
        }
    }

    /**
     * Method to resend otp E.g: return from back
     *
     * @param mobile mobile number
     */
    private void doResendOTP(String mobile) {
        boolean cancel = false;
        View focusView = null;
        mETMobile.setError(null);
        // Same validation and request as doSubmit; only the tag and request code differ, and the
        // reply is handled the same way.
        if (!isDataValid(mobile)) {
            mETMobile.setError("Field can't be empty");
            focusView = mETMobile;
            cancel = true;
        }
        if (!isMobileValidNumber(mobile)) {
            mETMobile.setError("Enter valid number");
            focusView = mETMobile;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "https://203.0.113.10:8081/login_check", TAG_LOGIN_RESEND, REQUEST_LOGIN_RESEND, this);
            showProgress();
        }
    }

    /**
     * To show OTP container and proceed to the second step
     *
     * @param mobile - mobile number
     */
    private void doSubmit(String mobile) {
        boolean cancel = false;
        View focusView = null;
        mETMobile.setError(null);

        if (!isDataValid(mobile)) {
            mETMobile.setError("Field can't be empty");
            focusView = mETMobile;
            cancel = true;
        }
        // Both checks run, so an empty number first gets the empty-field error and then, also
        // failing the pattern, ends up showing "Enter valid number".
        if (!isMobileValidNumber(mobile)) {
            mETMobile.setError("Enter valid number");
            focusView = mETMobile;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "https://203.0.113.10:8081/login_check", TAG_LOGIN, REQUEST_LOGIN, this);
            showProgress();
        }
    }

    /**
     * Method to login
     *
     * @param mobile - mobile number
     */
    private void doLogin(String mobile) {
        String otp = mETOTP.getText().toString();
        boolean cancel = false;
        View focusView = null;
        mETMobile.setError(null);
        mETOTP.setError(null);

        // The code is checked before the number, so when both are wrong the focus ends on the
        // mobile field, the last one flagged.
        if (!isDataValid(otp)) {
            mETOTP.setError("Field can't be empty");
            focusView = mETOTP;
            cancel = true;
        }
        if (!isDataValid(mobile)) {
            mETMobile.setError("Field can't be empty");
            focusView = mETMobile;
            cancel = true;
        }
        if (!isMobileValidNumber(mobile)) {
            mETMobile.setError("Enter valid number");
            focusView = mETMobile;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("otp", otp);
            params.put("device_id", Const.getDeviceId(mContext));
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "https://203.0.113.10:8081/login", TAG_LOGIN_OTP, REQUEST_LOGIN_OTP, this);
            showProgress();
        }
    }

    /**
     * To check whether the entered entity is empty or not
     *
     * @param data - entity 'll be mobile || otp as string
     * @return boolean - true for valid
     */
    public boolean isDataValid(String data) {
        // An empty field gives "" and is invalid; spaces count as content, so "  " passes.
        return !data.equals("") && !data.isEmpty();
    }

    /**
     * Methods to validate phone number
     *
     * @param mobile
     * @return
     */
    public boolean isMobileValidNumber(String mobile) {
        // Accepts an optional +91 with an optional dash or space, an optional 0, an optional 91,
        // then ten digits starting with 7, 8 or 9. For example, "9876543210", "+91 9876543210" and
        // "09876543210" match, while "6876543210" and "987654321" don't.
        String regEx = "^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$";
        return mobile.matches(regEx);
    }

    /**
     * Method to check if the app is in first screen or second screen
     * E.g: signing in or verifying OTP
     *
     * @return boolean
     */
    public boolean isSubmit() {
        return submit;
    }

    @Override
    public void onResponse(int statusCode, String result, int requestCode) {
        // The dialog is closed for every reply before its status is checked. Empty bodies are
        // skipped without a message, and a status other than OK or network error shows nothing.
        hideProgress();
        if (statusCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_LOGIN) {
                if (!result.equals("") && !result.isEmpty()) {
                    Log.d(TAG, "onResponseOnLogin: " + result);
                    processLoginMobile(result);
                }
            }
            if (requestCode == REQUEST_LOGIN_OTP) {
                if (!result.equals("") && !result.isEmpty()) {
                    Log.d(TAG, "onResponseOnLoginOTP: " + result);
                    processLogin(result);
                }
            }
            if (requestCode == REQUEST_LOGIN_RESEND) {
                if (!result.equals("") && !result.isEmpty()) {
                    Log.d(TAG, "onResponseOnLoginResend: " + result);
                    processLoginMobile(result);
                }
            }
        } else if (statusCode == NetworkManager.STATUS_NETWORK_ERROR) {
            Toast.makeText(mContext, "Couldn't load data. The network got interrupted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * To process mobile number login response
     *
     * @param result - response
     */
    private void processLoginMobile(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getBoolean throws when status is missing or not a boolean, which leads to the
            // server-error dialog; a false status means the number has no account.
            if (jsonObject.getBoolean("status")) {
                submit = false;
                mBttnLogin.setText("VERIFY");
                showOtpLayout();
            } else {
                showUserNotFoundAlert();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Const.dialogWarning(this, "Server error, Please try later");
        }
    }

    /**
     * To process otp response
     *
     * @param result response of otp
     */
    private void processLogin(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optBoolean treats a missing status as false, which gives the Invalid OTP dialog.
            boolean status = jsonObject.optBoolean("status");
            if (status) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // The profile comes from the first object of the details array; a details array
                // that exists but is empty throws JSONException here.
                JSONObject jsonObject1 = jsonObject.optJSONArray("details").getJSONObject(0);
                String userid = jsonObject1.optString("id");
                String fname = jsonObject1.optString("ait_student_fname");
                String lname = jsonObject1.optString("ait_student_lname");
                String mobile = jsonObject1.optString("ait_student_mobile");
                String mail = jsonObject1.optString("ait_student_email");
                String dob = jsonObject1.optString("ait_student_dob");
                int gender_key = jsonObject1.optInt("ait_student_gender", -1);
                String gender = "";
                // Only 0 means Male; 1, any other number and a missing field (default -1) all give
                // Female.
                if (gender_key == 0)
                    gender = "Male";
                else
                    gender = "Female";
                String city = jsonObject1.optString("ait_student_city");
                String state = jsonObject1.optString("ait_student_state");
                String show_status = jsonObject1.optString("is_true");
                // University, college, course and semester each arrive as an [id, title] array and
                // are split by the helpers below.
                String registered_university = getItemTitle(jsonObject1, "ait_student_university");
                int registered_university_id = getItemId(jsonObject1, "ait_student_university");
                String registered_college = getItemTitle(jsonObject1, "ait_student_college");
                int registered_college_id = getItemId(jsonObject1, "ait_student_college");
                String course = getItemTitle(jsonObject1, "ait_student_course");
                int course_id = getItemId(jsonObject1, "ait_student_course");
                int yearkey = jsonObject1.optInt("ait_student_ongoing", -1);
                String status_key = "";
                // Only 0 gives Passed Out; any other value, including the -1 used when the field
                // is missing, gives Ongoing.
                if (yearkey == 0)
                    status_key = "Passed Out";
                else
                    status_key = "Ongoing";

                String sem = getItemTitle(jsonObject1, "ait_student_sem");

                int sem_id = getItemId(jsonObject1, "ait_student_sem");
                String pass_year = jsonObject1.optString("ait_student_passingyear");
                // Membership arrives as text and is parsed to an int, so "2" becomes 2.
                int mem = Integer.parseInt(jsonObject1.optString("ait_student_membership"));
                ItemUser itemUser = new ItemUser(userid, mem, fname, lname, mail, mobile, dob, gender, city, state, status_key, pass_year, registered_university, registered_college, course, "", sem, show_status, registered_university_id, registered_college_id,
                        course_id, -1, sem_id, gender_key, yearkey);
                // The profile is saved and the register-first flag cleared before the home screen
                // opens; finish then removes the login screen from the back stack.
                mPreferenceManager.addUserProfile(itemUser);
                ItemUser itemUser1 = mPreferenceManager.getUserProfile();
                mPreferenceManager.setRegisterFirst(false);

                startActivity(new Intent(this, AppHomeActivity.class));
                finish();
            } else {
                Const.dialogWarning(mContext, "Invalid OTP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Const.dialogWarning(this, "Server error, Please try later");
        }
    }

    /**
     * Show OTP container
     */
    private void showOtpLayout() {
        // Only a GONE container is made visible, so a second accepted number or a resend leaves it
        // as it is.
        int visibility = mLLOTPContainer.getVisibility();
        if (visibility == View.GONE)
            mLLOTPContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Call Method to show User not found dialog
     */
    private void showUserNotFoundAlert() {
        Const.dialogWarning(this, "No user associated with this phone number.");
    }


    /**
     * Reads the title from an [id, title] array, so [4, "CSE"] gives "CSE". When the key is
     * missing or not an array, it shows a toast and returns an empty string.
     */
    private String getItemTitle(JSONObject jsonObject, String key) {
        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            int itemId = array.optInt(0);
            String itemTitle = array.optString(1);
            return array.optString(1);
        } else {
            Toast.makeText(mContext, "Sorry, couldn't load data", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Reads the id from the same pair, so [4, "CSE"] gives 4. A missing key gives -1, and optInt
     * gives 0 when the first element isn't a number.
     */
    private int getItemId(JSONObject jsonObject, String key) {
        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            return array.optInt(0);
        } else {
            return -1;
        }
    }


    /**
     * Required by NetworkCallback; this activity does nothing here and handles replies only in
     * onResponse.
     */
    @Override
    public void onJsonResponse(int statusCode, String result, int requestCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing is harmless when the dialog isn't showing, so this also runs safely on the
        // first resume after creation.
        hideProgress();
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation. Yes opens the home launcher, finishes this activity and ends
        // the process with System.exit, while no only closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_help)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }
                })

                .setNegativeButton("no", null).show();
    }
}
