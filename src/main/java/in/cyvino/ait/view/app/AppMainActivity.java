/*
 * Shows the signed-in user's name and phone on a dashboard with three section cards and a logout
 * button, using the profile read from preference storage in onCreate. The EDEX and SORT cards open
 * their screens directly when online. The AIT card first posts the user's id to the server, and
 * the reply arrives in onResponse, matched by trigger id. ProcessJsonAitCheck then opens the AIT
 * home screen when the server reports success, or the registration screen otherwise. A progress
 * dialog covers the request and is hidden when the reply is parsed or an error is reported.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.eduera.HomeEduedraActivity;
import in.cyvino.ait.view.sort.fragment.SortHomeActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class AppMainActivity extends AppCompatActivity implements View.OnClickListener, NetworkCallback {

    private int ID_TO_CHECK_REGISTRATION = 2255;
    private ItemUser itemUser;
    private MyPreferenceManager manager;
    private TextView mTvUserName, mTvUniversity;
    private ProgressDialog mProgressWindow;
    private CardView card_ait,card_edu,card_sort;
    private FloatingActionButton logoutFab;
    /**
     * Trigger id sent with the AIT check and compared in onResponse to recognize that reply.
     */
    private int ID_TO_CHECK_AIT=9990;
    View included;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);
        // The cards live inside the included layout, so they are looked up through that view
        // rather than through the activity root.
        included = findViewById(R.id.included);
        card_ait = included.findViewById(R.id.card_ait);
        card_edu = included.findViewById(R.id.card_eduera);
        card_sort = included.findViewById(R.id.card_sort);

        mTvUserName = findViewById(R.id.user_name);
        mTvUniversity = findViewById(R.id.university);
        logoutFab=findViewById(R.id.fab);
        manager = new MyPreferenceManager(this);
        itemUser = manager.getUserProfile();

        mTvUserName.setText(itemUser.getfName() + " " + itemUser.getlName());
        mTvUniversity.setText(itemUser.getPhone());

        card_ait.setOnClickListener(this);
        card_edu.setOnClickListener(this);
        card_sort.setOnClickListener(this);
        logoutFab.setOnClickListener(this);

        progressConfigurations();
    }


    @Override
    public void onClick(View v) {
        // Each card checks connectivity before acting, so an offline tap only shows a toast; the
        // logout button is the last case and needs no check.
        switch (v.getId()) {
            case R.id.card_ait:
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(this, "Sorry, No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    doCheckAitAlreadyRegistered();
                }
                break;

            case R.id.card_eduera:
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(this, "Sorry, No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent=new Intent(this, HomeEduedraActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.card_sort:
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(this, "Sorry, No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent=new Intent(this, SortHomeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.fab: logOut();
        }
    }

    /**
     * The request carries the stored user id under "id". The progress dialog appears right after
     * the request is handed off and is hidden in ProcessJsonAitCheck or in the error branches of
     * onResponse.
     */
    private void doCheckAitAlreadyRegistered() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", itemUser.getuId());
        new NetworkManager(this).doPost(params, "http://203.0.113.10:8081/ait_check", "REQUEST_TO_CHECK_AIT", ID_TO_CHECK_AIT, this);
        showProgress();
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user cannot dismiss it and tap another card while
        // the check is pending.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        // hide keeps the dialog instance, so showProgress shows the same dialog again on the next
        // check.
        mProgressWindow.hide();
    }

    @Override
    public void onResponse(int resultCode, String response, int triggerId) {
        // Only a successful result carrying ID_TO_CHECK_AIT is parsed; HTTP and network failures
        // both hide the progress and show the same message.
        if (resultCode == NetworkManager.STATUS_OK) {
            if (triggerId == ID_TO_CHECK_AIT) {

                ProcessJsonAitCheck(response);

            }

        } else if (resultCode == NetworkManager.STATUS_HTTP_ERROR) {
            hideProgress();
            Toast.makeText(this, "Couldn't load data. The network got interrupted", Toast.LENGTH_LONG).show();

        } else if (resultCode == NetworkManager.STATUS_NETWORK_ERROR) {
            hideProgress();
            Toast.makeText(this, "Couldn't load data. The network got interrupted", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onJsonResponse(int resultCode, String response, int triggerId) {

    }

    private void ProcessJsonAitCheck(String response) {
        hideProgress();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString turns a JSON boolean into text, so both true and "true" pass this check. A
            // missing status gives an empty string and leads to the registration screen.
            if (jsonObject.optString("status").equals("true")) {

                JSONArray jsonArray = jsonObject.optJSONArray("data");

                JSONArray detailsJsonArray = jsonObject.optJSONArray("details");



                // getJSONObject throws JSONException when the array has no object at index 0. The
                // catch below only prints the trace, so the user stays on this screen.
                JSONObject detailsObject = detailsJsonArray.getJSONObject(0);

                String ait_student_id = detailsObject.optString("id");
                String ait_student_fname = detailsObject.optString("ait_student_fname");
                String ait_student_lname = detailsObject.optString("ait_student_lname");
                String ait_student_mobile = detailsObject.optString("ait_student_mobile");
                String ait_student_email = detailsObject.optString("ait_student_email");
                String ait_student_dob = detailsObject.optString("ait_student_dob");
                // Numeric fields fall back to -1 when missing or not numeric, and membership falls
                // back to 0.
                int ait_student_gender = detailsObject.optInt("ait_student_gender", -1);
                String ait_student_city = detailsObject.optString("ait_student_city");
                String ait_student_state = detailsObject.optString("ait_student_state");

                // University, college, course and semester arrive as [id, title] pairs, which
                // getItemTitle and getItemId split apart.
                String ait_student_university = getItemTitle(detailsObject, "ait_student_university");
                int ait_student_university_id = getItemId(detailsObject, "ait_student_university");

                String ait_student_college = getItemTitle(detailsObject, "ait_student_college");
                int ait_student_college_id = getItemId(detailsObject, "ait_student_college");

                String ait_student_course = getItemTitle(detailsObject, "ait_student_course");
                int ait_student_course_id = getItemId(detailsObject, "ait_student_course");

                int ait_student_ongoing = detailsObject.optInt("ait_student_ongoing", -1);

                String ait_student_sem = getItemTitle(detailsObject, "ait_student_sem");
                int ait_student_sem_id = getItemId(detailsObject, "ait_student_sem");

                String ait_student_passingyear = detailsObject.optString("ait_student_passingyear");

                int ait_student_membership = detailsObject.optInt("ait_student_membership", 0);

                // The profile written back is the itemUser read in onCreate; this dashboard stays
                // in the stack beneath the AIT home screen.
                manager.addUserProfile(itemUser);
                manager.getUserProfile();
                Intent intent = new Intent(this, AppHomeActivity.class);
                startActivity(intent);

            } else {
                Intent intent=new Intent(this,RegisterActivity.class);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a two-element array of id and title and returns the title, so ["12","Science"] yields
     * "Science". A missing or non-array key shows a toast and yields an empty string, so one reply
     * can raise several toasts.
     */
    private String getItemTitle(JSONObject jsonObject, String key) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null) {
            int id = jsonArray.optInt(0);
            String name = jsonArray.optString(1);
            return jsonArray.optString(1);
        } else {
            Toast.makeText(this, "Sorry, couldn't load data", Toast.LENGTH_SHORT).show();

            return "";
        }
    }

    /**
     * Returns the first element of the same pair as an int; optInt parses numeric strings, so
     * ["12","Science"] yields 12. A missing key yields -1, while a non-numeric first element
     * yields 0.
     */
    private int getItemId(JSONObject jsonObject, String key) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null) {
            return jsonArray.optInt(0);
        } else {
            return -1;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Applies the library's slide-down transition each time this screen pauses, including when
        // it starts another activity.
        Bungee.slideDown(this);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; "no" has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_help)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the user to the launcher home screen and finishes this
                        // activity. System.exit then ends the whole process, so no other activity
                        // of the app stays alive.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        finish();
                        System.exit(0);
                    }

                }).setNegativeButton("no",null).show();
    }
    private void logOut(){
        // Clears the logged-in flag in stored preferences before opening login; finish removes
        // this dashboard so back from login does not return to it.
        MyPreferenceManager manager=new MyPreferenceManager(this);
        manager.setLogIn(false);
        Intent intent=new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
