/*
 * Lists organizational studies fetched from the server and lets the user apply to one of them.
 * onCreate sets up the list and sends a POST with no parameters. The single onResponse callback
 * tells replies apart by request code: it either parses the list into coursePojosList and a new
 * adapter, or reports the result of an application. Tapping a row stores its index in position and
 * opens a confirm dialog; choosing Apply posts the stored user profile with that row's course
 * name. One progress dialog is shown after each post and hidden when the reply is handled.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.dummy.DataDummy;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSemActivity extends AppCompatActivity implements NetworkCallback, MyAdapterClickListner {
    private RecyclerView mOragaRecyclerView;

    /**
     * Filled from the list reply. doApplyForCourse reads it through position, so row positions
     * index into this list. The same object is also handed to DataDummy.StudyPojoList.
     */
    private List<CoursePojo> coursePojosList = new ArrayList<>();
    private ProgressDialog mProgressWindow;
    private MyPreferenceManager manager;
    /**
     * Request code for the list fetch, matched in onResponse. It must differ from
     * REQUEST_ORGANIZATIONAL_STUDY so the two kinds of reply go to different handlers.
     */
    private int REQUEST_ORGANIZATIONAL_STUDY_ID = 7865;
    private CourseAdapter mAdapter;
    private ItemUser itemUser;
    /**
     * Index of the last tapped row. clicked sets it before the dialog opens, and doApplyForCourse
     * uses it to pick the course.
     */
    private int position;
    /**
     * Request code for an application post, routed to ProcessOrganizationStudy by onResponse.
     */
    private int REQUEST_ORGANIZATIONAL_STUDY = 7612;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sem);
        setTitle("Organization Study");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        manager = new MyPreferenceManager(this);
        // Must run before getOrganizationalStudy, because that fetch calls showProgress on
        // mProgressWindow.
        progressConfigurations();
        // Read once here; doApplyForCourse later sends this profile's fields.
        itemUser = manager.getUserProfile();
        mOragaRecyclerView = findViewById(R.id.organizationalRecycler);
        mOragaRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mOragaRecyclerView.setLayoutManager(mLayoutManager);
        mOragaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        getOrganizationalStudy();
    }


    private void getOrganizationalStudy() {
        NetworkManager mNetworkManager = new NetworkManager(this);
        // Null params means the fetch sends no body fields. The reply comes back to this
        // activity's onResponse tagged with REQUEST_ORGANIZATIONAL_STUDY_ID.
        mNetworkManager.doPost(null,
                "http://203.0.113.10:8081/organizational_study",
                "REQUEST_ORGANIZATIONAL_STUDY",
                REQUEST_ORGANIZATIONAL_STUDY_ID,
                this);
        showProgress();
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it while a request is pending; only
        // hideProgress dismisses it.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        mProgressWindow.dismiss();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onResponse(int responseCode, String responseText, int requestCode) {
        // Any status other than OK takes the else branch whatever the request code, hiding the
        // dialog and showing one generic toast.
        if (responseCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_ORGANIZATIONAL_STUDY_ID) {
                ProcessOrganizationStudyData(responseText);
            }
            else if(requestCode==REQUEST_ORGANIZATIONAL_STUDY){
                ProcessOrganizationStudy(responseText);
            }
        } else {
            hideProgress();
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    private void ProcessOrganizationStudy(String responseText) {
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            // optBoolean gives false when "status" is missing or not a boolean, so such a reply is
            // shown as an earlier request.
            if (jsonObject.optBoolean("status")) {
                Toast.makeText(this, "You have successfully applied the study", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sorry you have already requested.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }

    private void ProcessOrganizationStudyData(String responseText) {
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            // A missing or false "status" shows "Something went wrong" and leaves the current list
            // on screen.
            if (jsonObject.optBoolean("status")) {
                JSONArray data = jsonObject.optJSONArray("data");

                // Cleared before refilling, so a repeated fetch replaces the rows instead of
                // appending to them.
                coursePojosList.clear();
                for (int i = 0; i < data.length(); i++) {
                    // optString returns an empty string for an absent key, so missing fields
                    // become "" instead of throwing.
                    JSONObject singleObj = data.optJSONObject(i);
                    CoursePojo coursePojo = new CoursePojo();
                    coursePojo.setId(singleObj.optString("id"));
                    coursePojo.setDiscription(singleObj.optString("x_disc"));
                    coursePojo.setImage(singleObj.optString("x_image"));
                    coursePojo.setName(singleObj.optString("x_name"));
                    coursePojo.setRatings(singleObj.optString("x_reviews"));
                    coursePojo.setDetails(singleObj.optString("x_details"));
                    coursePojosList.add(coursePojo);
                }
                DataDummy.StudyPojoList=coursePojosList;
                // A new adapter is built for each successful reply rather than notifying the old
                // one.
                mAdapter=new CourseAdapter(this,coursePojosList,this);
                mOragaRecyclerView.setAdapter(mAdapter);

            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; this screen's replies arrive through onResponse.
     */
    @Override
    public void onJsonResponse(int responseCode, String responseText, int requestCode) {

    }

    @Override
    public void clicked(View view, int position) {
        this.position=position;
        showDialogForApply(this);
    }

    private void showDialogForApply(Context context) {
        // Only a positive button is set. Closing the dialog any other way sends nothing, and
        // position keeps the tapped index.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Apply for study");
        builder.setMessage("If you wish to be a part of this study, do apply here");
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doApplyForCourse();
            }
        });
        builder.create().show();
    }

    private void doApplyForCourse() {
        Map<String ,String > params=new HashMap<>();
        // Joins first and last name with one space; for example "A" and "B" become "A B".
        params.put("name",itemUser.getfName() + " " + itemUser.getlName());
        params.put("college_name",itemUser.getCollege());
        params.put("email",itemUser.getMail());
        params.put("mobile",itemUser.getPhone());
        // Uses the index stored by clicked, which must still fit the current coursePojosList.
        params.put("course",coursePojosList.get(position).getName());
        params.put("message_subject","Organizational Study");
        params.put("user_id",itemUser.getuId());
        // These two keys are sent as empty strings so they are present in the form.
        params.put("no_students","");
        params.put("date_visit","");
        NetworkManager mNetworkManager = new NetworkManager(this);
        // Tagged with REQUEST_ORGANIZATIONAL_STUDY, so the reply goes to ProcessOrganizationStudy.
        mNetworkManager.doPost(params,
                "https://203.0.113.10:8081/ait_lead_create",
                "REQUEST_ORGANIZATIONAL_STUDY",
                REQUEST_ORGANIZATIONAL_STUDY,
                this);
        showProgress();
    }
}
