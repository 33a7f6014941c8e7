/*
 * Loads the list of interview questions from the server while a blocking progress dialog is shown,
 * then displays them in a vertical RecyclerView. onCreate configures the list and the dialog, then
 * calls doGetInterviewTips. That method sends the device id only when ConnectivityReceiver reports
 * a connection. NetworkManager calls back onResponse, which hides the dialog and parses OK bodies
 * into question-only InterviewDataModel items for IVQuestionsAdapter.
 */
package in.cyvino.ait.view.career;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.InterviewDataModel;
import in.cyvino.ait.view.adapter.IVQuestionsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IVQuestionActivity extends AppCompatActivity implements NetworkCallback {

    private static final String TAG = IVQuestionActivity.class.getSimpleName();

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    IVQuestionsAdapter recyclerView_Adapter;
    List<InterviewDataModel> interviewDataModelList = new ArrayList<>();
    private ProgressDialog mProgressWindow;

    /**
     * Request id passed to doPost; onResponse does not check it.
     */
    private int REQUEST_INTERVIEW_TIPS_ID = 2255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivquestion);
        getSupportActionBar().setTitle("Interview Questions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_view_question);
        recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(true);

        // Must run before doGetInterviewTips, because showProgress uses the dialog built here.
        progressConfigurations();
        doGetInterviewTips();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hiding on pause keeps the non-cancelable dialog from staying up when the screen leaves
        // the foreground before the reply arrives.
        hideProgress();
    }

    /**
     * PROGRESS BAR CONFIGURATIONS
     */
    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until hideProgress runs from onResponse or onPause.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    /**
     * ENABLES PROGRESSBAR
     */
    public void showProgress() {
        mProgressWindow.show();
    }

    /**
     * DISABLES PROGRESSBAR
     */
    public void hideProgress() {
        mProgressWindow.hide();
    }

    private void doGetInterviewTips() {
        // Without a connection, no request is sent and the dialog is never shown. Only a toast
        // appears, and the list has no adapter.
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String device_id = Const.getDeviceId(this);
            Map<String, String> params = new HashMap<>();
            // The server receives the device id as the deviceId form parameter.
            params.put("deviceId", device_id);
            Log.d(TAG, "device_id: " + device_id);
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "http://203.0.113.10:8081/interview_question", "REQUEST_INTERVIEW_TIPS",
                    REQUEST_INTERVIEW_TIPS_ID, this);
        }
        else {
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(int status, String response, int requestCode) {
        // The dialog is hidden for every status; only STATUS_OK bodies are parsed.
        hideProgress();
        if (status == NetworkManager.STATUS_OK) {
            processJSONString(response);
        }

    }
    @Override
    public void onJsonResponse(int resultCode, String jsonString, int requestId) {

    }

    private void processJSONString(String jsonResponse) {
        // This local list shadows the field; only the local list reaches the adapter.
        List<InterviewDataModel> interviewDataModelList = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(jsonResponse);

            // node "data"
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                InterviewDataModel interviewDataModelToAdd = new InterviewDataModel();
                interviewDataModelToAdd.setId(jsonObject.getInt("id"));
                // Only id and question are read, so each item's answer is left unset.
                interviewDataModelToAdd.setIVQue(jsonObject.getString("question"));

                interviewDataModelList.add(interviewDataModelToAdd);
            }

            // Set on the RecyclerView only after the whole array parses; a JSONException leaves
            // the list without an adapter.
            recyclerView_Adapter = new IVQuestionsAdapter(this, interviewDataModelList,"local");
            recyclerView.setAdapter(recyclerView_Adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
