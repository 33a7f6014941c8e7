/*
 * Shows the answer to one interview question. onCreate takes the question list and index from the
 * intent extras and keeps the chosen InterviewDataModel. checkDetails then posts the device id and
 * that question's id to the answer endpoint. onResponse hides the progress dialog. For a
 * successful answer request, doProcessAnswerJson stores the answer on the question and shows it as
 * a single-item list in IVQuestionsAdapter.
 */
package in.cyvino.ait.view.career;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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

public class IVQuestionDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        NetworkCallback{

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    List<InterviewDataModel> interviewDataModelList = new ArrayList<>();

    private static final String TAG = IVQuestionDetailsActivity.class.getSimpleName();
    private static final String TAG_INTERVIEW_QUES_ANSWER = "tag_ivq_answer";
    /**
     * Request id checked in onResponse, so that only the answer reply is parsed.
     */
    private static final int REQUEST_INTERVIEW_QUES_ANSWER = 1698;

    /**
     * The question picked by position. Its id is sent to the server, and its answer is filled in
     * from the reply.
     */
    private InterviewDataModel interviewData;
    private ProgressDialog mProgressWindow;

    int position;
    int count;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivquestion_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Interview Question Answer");

        position = getIntent().getIntExtra("position", 0);
        interviewDataModelList = (List<InterviewDataModel>) getIntent().getSerializableExtra("serialize_data");
        // position must be within the list, or get throws IndexOutOfBoundsException before the
        // screen is built.
        interviewData = interviewDataModelList.get(position);

        recyclerView = findViewById(R.id.recycler_iv_question_details);
        recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(true);
        // Built before checkDetails, because that method shows the dialog.
        progressConfigurations();
        checkDetails();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the non-cancelable dialog when the screen is paused before the reply arrives.
        hideProgress();
    }

    /**
     * PROGRESS BAR CONFIGURATIONS
     */
    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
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

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onClick(View view) {
    }

    private void checkDetails() {
        // Without a connection, only a toast appears; no request is made and the list stays empty.
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String device_id = Const.getDeviceId(this);
            int question_id = interviewData.getId();
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", device_id);
            // The question id is sent as text; for example, id 42 becomes q_id "42".
            params.put("q_id", String.valueOf(question_id));
            Log.d(TAG, "device_id: " + device_id);
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "http://203.0.113.10:8081/interview_answer", TAG_INTERVIEW_QUES_ANSWER,
                    REQUEST_INTERVIEW_QUES_ANSWER, this);
        }
        else {
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(int resultCode, String response, int requestCode) {
        hideProgress();
        // Any non-OK status shows a toast; an OK reply carrying another request code is ignored.
        if(resultCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_INTERVIEW_QUES_ANSWER) {
                doProcessAnswerJson(response);
            }
        } else {
            Toast.makeText(IVQuestionDetailsActivity.this,"Network error", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onJsonResponse(int resultCode, String jsonString, int requestId) {

    }

    private void doProcessAnswerJson(String response) {
        // A null body opens a warning dialog instead of being parsed.
        if (response != null) {
            try {
                JSONObject serverResponse = new JSONObject(response);
                // optBoolean gives false when "status" is absent or cannot be read as a boolean,
                // so nothing is shown in that case.
                boolean status = serverResponse.optBoolean("status");
                if (status == true) {
                    JSONArray jsonArray = serverResponse.getJSONArray("answer");
                    // Only the first element of "answer" is used. An empty array throws
                    // JSONException, which is caught below, and the list stays empty.
                    JSONObject answerObject = jsonArray.getJSONObject(0);
                    interviewData.setIVAns(answerObject.getString("option"));
                    List<InterviewDataModel> ivQuestionsDataList = new ArrayList<InterviewDataModel>();
                    // The list holds only the chosen question, so the horizontal RecyclerView
                    // shows one item.
                    ivQuestionsDataList.add(interviewData);
                    recyclerView_Adapter = new IVQuestionsAdapter(this, ivQuestionsDataList,"main");
                    recyclerView.setAdapter(recyclerView_Adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Const.dialogWarning(this, "Server out of reach! try later");
        }
    }
}
