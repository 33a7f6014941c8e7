/*
 * Shows the syllabus for the stored user's university and course. It posts both ids to the server
 * and keeps a non-cancelable progress dialog up until onResponse. The reply is then parsed into
 * SyllabusDataModel entries shown in a two-column grid RecyclerView. A no-data label appears when
 * no entries are shown, and the progress dialog is also dismissed in onPause.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.pojo.SyllabusDataModel;
import in.cyvino.ait.view.adapter.DefaultGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusActivity extends AppCompatActivity implements NetworkCallback {
    GridView gridView;
    private TextView mTVNoData;
    private RecyclerView mRVSyllabusList;
    private GridLayoutManager mGridLayoutManager;
    private ProgressDialog mProgressWindow;
    List<SyllabusDataModel> syllabusDataModelList = new ArrayList<>();
    /**
     * Tag for the syllabus request; onResponse parses the body only when the returned request code
     * matches it.
     */
    private int REQUEST_SYLLABUS_ID = 2255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Syllabus");

        gridView = findViewById(R.id.grid_view);
        // The grid view from the layout stays hidden; entries go to the RecyclerView instead.
        gridView.setVisibility(View.GONE);

        mTVNoData = findViewById(R.id.tv_no_data);
        mRVSyllabusList = findViewById(R.id.rv_syllabus_list);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mRVSyllabusList.setLayoutManager(mGridLayoutManager);
        mRVSyllabusList.setNestedScrollingEnabled(false);
        mRVSyllabusList.hasFixedSize();
        progressConfigurations();
        getSyllabusData();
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

    private void getSyllabusData() {
        // Offline skips the request entirely and only warns; nothing retries when the connection
        // returns.
        if (ConnectivityReceiver.isConnected()) {
            MyPreferenceManager preferenceManager;
            preferenceManager = new MyPreferenceManager(SyllabusActivity.this);
            ItemUser itemUser = preferenceManager.getUserProfile();

            String url = "http://203.0.113.10:8081/syllabus";

            int university_idd = itemUser.getUniversityId();
            int course_idd = itemUser.getCourseId();

            HashMap<String, String> params = new HashMap<>();
            params.put("university_id", String.valueOf(university_idd));
            params.put("course_id", String.valueOf(course_idd));

            NetworkManager networkManager;
            networkManager = new NetworkManager(this);

            networkManager.doPost(params, url, "REQUEST_SYLLABUS_TAG", REQUEST_SYLLABUS_ID, this);
            // Progress is shown after the post is issued and hidden first thing in onResponse, on
            // both success and failure.
            showProgress();
        } else {
            Const.dialogWarning(this, "No network connected");
        }
    }

    @Override
    public void onResponse(int status_code, String resultJson, int requestCode) {
        hideProgress();
        if (status_code == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_SYLLABUS_ID) {
                ProcessJSONString(resultJson);
            }
        } else {
            Const.dialogWarning(this, "Server not available try later");
        }
    }

    @Override
    public void onJsonResponse(int status_code, String resultJson, int requestCode) {

    }

    private void ProcessJSONString(String resultJson) {
        // Parsing runs only while the list is empty; if it already holds entries, the reply is
        // ignored and the no-data label is shown.
        if (syllabusDataModelList.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                if (jsonObject.optBoolean("status")) {
                    // getJSONArray, getInt and getString throw on a missing or mistyped field, so
                    // one bad element sends the whole parse to the catch below. No adapter is then
                    // set, even for elements already added.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSyllabusList = jsonArray.getJSONObject(i);
                        // For data [{"id":3,"ssection":1,"ssyllabus":"Unit 1"}], one model with id
                        // 3, section 1 and text "Unit 1" is added.
                        SyllabusDataModel syllabusDataModel = new SyllabusDataModel();
                        syllabusDataModel.setId(jsonSyllabusList.getInt("id"));
                        syllabusDataModel.setSection(jsonSyllabusList.getInt("ssection"));
                        syllabusDataModel.setSyllabus(jsonSyllabusList.getString("ssyllabus"));
                        syllabusDataModelList.add(syllabusDataModel);
                    }

                    // An empty data array leaves the list empty and shows the no-data label.
                    if (!syllabusDataModelList.isEmpty() ) {
                        DefaultGridAdapter syllabusAdapter = new DefaultGridAdapter(this, syllabusDataModelList);
                        mRVSyllabusList.setAdapter(syllabusAdapter);
                    } else {
                        mTVNoData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(this, "no network", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            mTVNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, closing this screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the visible activity.
        hideProgress();
    }
}
