/*
 * Downloads interview tips and lists them vertically. onCreate posts the request through
 * NetworkManager with no parameters. The reply arrives in onResponse, which passes only STATUS_OK
 * bodies to processJSONString. There each element of the "data" array becomes an
 * InterviewDataModel, and the RecyclerView is built with that list.
 */
package in.cyvino.ait.view.career;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.InterviewDataModel;
import in.cyvino.ait.view.adapter.ITipsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITipsActivity extends AppCompatActivity implements NetworkCallback{

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    List<InterviewDataModel> interviewDataModelList = new ArrayList<>();

    /**
     * Request id handed to doPost and echoed back as requestCode; onResponse here does not check
     * it.
     */
    private int REQUEST_INTERVIEW_TIPS_ID = 2255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itips);
        getSupportActionBar().setTitle("Interview Tips");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        doGetInterviewTips();
    }

    private void doGetInterviewTips() {
        NetworkManager networkManager = new NetworkManager(this);
        networkManager.doPost(null, "http://203.0.113.10:8081/interview_tips", "REQUEST_INTERVIEW_TIPS",
                REQUEST_INTERVIEW_TIPS_ID, this);
    }

    @Override
    public void onResponse(int status, String response, int requestCode) {
        if (status == NetworkManager.STATUS_OK) {
            // Responses with any other status are dropped without a message, and the screen stays
            // empty.
            processJSONString(response);
        }
    }

    @Override
    public void onJsonResponse(int resultCode, String jsonString, int requestId) {

    }

    private void processJSONString(String jsonResponse) {
        // Shadows the field of the same name, so the field list stays empty; the adapter gets this
        // local list.
        List<InterviewDataModel> interviewDataModelList = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(jsonResponse);

            // node "data"
            JSONArray jsonArray = response.getJSONArray("data");
            // Every element needs id, interview_title and interview_ans. A missing or mistyped key
            // throws JSONException, which skips the rest of the method, including the RecyclerView
            // setup, so nothing is shown instead of a partial list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                InterviewDataModel interviewDataModelToAdd = new InterviewDataModel();
                interviewDataModelToAdd.setId(jsonObject.getInt("id"));
                interviewDataModelToAdd.setIVQue(jsonObject.getString("interview_title"));
                interviewDataModelToAdd.setIVAns(jsonObject.getString("interview_ans"));

                interviewDataModelList.add(interviewDataModelToAdd);
            }

            recyclerView = findViewById(R.id.recycler_view_tips);
            recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            // The adapter receives the mode string "local"; ITipsDetailsActivity builds the same
            // adapter with "main".
            recyclerView_Adapter = new ITipsRecyclerAdapter(this, interviewDataModelList,"local");
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(true);
            recyclerView.setAdapter(recyclerView_Adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }

}
