/*
 * Shows one job's details. It reads the job id and title from the launching intent, shows the
 * title at once, then posts the device id and job id to the job-details endpoint. The reply
 * arrives in onResponse, which clears the progress dialog and the refresh spinner and, on success,
 * fills the six text views from the first element of the "data" array. Pull-to-refresh sends the
 * same request again. progressConfigurations must run before any request, because showProgress
 * uses the dialog it builds.
 */
package in.cyvino.ait.view.career;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailsActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NetworkCallback {
    /**
     * Passed to NetworkManager and compared in onResponse, so only the job-details reply is
     * parsed.
     */
    private static final int REQUEST_JOB_DETAILS = 1474;
    private static final String TAG_JOB_DETAILS = "tag_job_details";
    private static final String TAG_PROJECT_DETAILS = "tag_pr";
    private String TAG = JobDetailsActivity.class.getSimpleName();

    private ProgressDialog mProgressWindow;
    private Context mContext;

    private String id;
    private String title;

    private TextView mTVTitle, mTVPlace, mTVDate, mTVSummary, mTVSalary, mTVInterview;
    private Button mBttnApply;

    private SwipeRefreshLayout mSRLContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Job Details");

        // Both extras come from the row tapped in JobsActivity. If KEY_ID is absent,
        // String.valueOf(id) later sends the text "null" as job_id.
        id = getIntent().getStringExtra("KEY_ID");
        title = getIntent().getStringExtra("KEY_TITLE");

        mContext = this;
        mTVTitle = findViewById(R.id.tv_job_title);
        mTVPlace = findViewById(R.id.tv_job_company);
        mTVDate = findViewById(R.id.tv_job_post_date);
        mTVSummary = findViewById(R.id.tv_job_summary);
        mTVSalary = findViewById(R.id.tv_job_salary);
        mTVInterview = findViewById(R.id.tv_job_interview_details);
        mBttnApply = findViewById(R.id.bttn_job_apply);

        mSRLContainer = findViewById(R.id.srl_container_job_details);

        mBttnApply.setOnClickListener(this);
        mSRLContainer.setOnRefreshListener(this);

        // Must come before doGetJobDetails, which calls showProgress on mProgressWindow.
        progressConfigurations();
        // Gives the screen a heading before the reply arrives; setValues later overwrites it with
        // the server's title.
        mTVTitle.setText(title);

        // Shows the spinner for the first load; onResponse or the offline branch turns it off.
        mSRLContainer.setRefreshing(true);
        doGetJobDetails();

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
        // Dialog.hide keeps the dialog object, so a later refresh can show it again.
        mProgressWindow.hide();
    }

    private void doGetJobDetails() {
        // When offline no request goes out, so the spinner must be stopped here or it would keep
        // spinning.
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("job_id",String.valueOf(id));
            Log.d(TAG, "doGetProjectDetails: "+title);
            // The reply comes back through this activity's onResponse, tagged with
            // REQUEST_JOB_DETAILS.
            new NetworkManager(this).doPost(params, "http://203.0.113.10:8081/job_details", TAG_JOB_DETAILS, REQUEST_JOB_DETAILS, this);
        } else {
            mSRLContainer.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like Back, finishing this screen and returning to the list.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        doGetJobDetails();
    }

    @Override
    public void onResponse(int status, String response, int requestCode) {
        // Both indicators are cleared before the status check, so they stop on failure as well as
        // on success.
        hideProgress();
        mSRLContainer.setRefreshing(false);
        if (status == NetworkManager.STATUS_OK) {
            // Json data is available in response parameter now
            if (requestCode == REQUEST_JOB_DETAILS) {
                doProcessJobDetailsJson(response);
            }
        } else {
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    private void doProcessJobDetailsJson(String rawJsonString) {
        if (rawJsonString != null) {

            try {
                JSONObject jsonDataObject = new JSONObject(rawJsonString);
                // A missing or false "status" leaves the views unchanged and shows no message.
                if (jsonDataObject.optBoolean("status")) {
                    JSONArray jsonData = jsonDataObject.getJSONArray("data");
                    // Only the first element is used. An empty array throws JSONException, which
                    // is caught below and shown as "Server error".
                    JSONObject obj = jsonData.getJSONObject(0);
                    // optString returns "" for an absent key, so a missing field blanks its view
                    // instead of failing.
                    String details = obj.optString("details");
                    String date = obj.optString("date");
                    String interview = obj.optString("interview");
                    String location = obj.optString("place");
                    String salary = obj.optString("salary");
                    String title = obj.optString("title");
                    setValues(details, date, interview, location, salary, title);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Parameter order is summary, date, interview, place, salary, title, matching the call above;
     * for example "details" ends up in mTVSummary.
     */
    private void setValues(String summary, String postDate, String interview, String location, String salary, String title) {
        mTVTitle.setText(title);
        mTVPlace.setText(location);
        mTVDate.setText(postDate);
        mTVSummary.setText(summary);
        mTVSalary.setText(salary);
        mTVInterview.setText(interview);
    }


    @Override
    public void onJsonResponse(int status, String response, int requestCode) {

    }


}
