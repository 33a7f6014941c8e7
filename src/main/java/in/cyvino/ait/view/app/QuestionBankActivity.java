/*
 * Lets the user pick a subject and then a year, and opens the matching question paper. On start it
 * shows the university from the stored profile and posts for the subject list. Picking a subject
 * in a searchable dialog posts for that subject's years, and picking a year posts for the paper.
 * The paper arrives Base64-encoded, is written to a PDF in the app's downloads directory and
 * opened in PdfViewActivity. All three replies return through onResponse, which dispatches by
 * request id. Later requests read the chosen subject from a field, so the order must be subject,
 * then year.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.component.searchdialog.OnSearchItemSelected;
import in.cyvino.ait.component.searchdialog.SearchListItem;
import in.cyvino.ait.component.searchdialog.SearchableDialog;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.pojo.YearDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBankActivity extends AppCompatActivity implements View.OnClickListener,NetworkCallback {

    TextView university,year,subject;
    Button selectYear,selectsub;
    int subId;

    private ProgressDialog mProgressWindow;

    //request ids
    private int REQUEST_SUBJECTS_ID = 2255;

    //request ids
    private int REQUEST_GET_YEAR_ID = 5522;


    /**
     * Request id for the paper download, matched in onResponse to route the reply to
     * processPaperJSONString.
     */
    private static final int REQUEST_QB_PAPERS = 1196;
    private static final String TAG_QB_PAPERS = "TAG_QB_PAPERS";

    //university id and course id from the user profile
    private int unId;
    /**
     * Both ids are assigned in getSubjectDetails and reused by doGetYear and doGetQuestionPaper.
     */
    private int courseId;

    /**
     * These start empty and are replaced only after a successful parse. The select buttons refuse
     * to open a dialog while their list is empty.
     */
    private List<SearchListItem> mSubjectsDataModelList;
    private List<SearchListItem> mYearDataModelList;

    /**
     * The chosen subject and year. doGetYear and doGetQuestionPaper both read mSubjectObj's id.
     */
    private SearchListItem mSubjectObj,mYearObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Question Bank");

        university=findViewById(R.id.tv_qb_university);
        year=findViewById(R.id.txt_year);
        subject=findViewById(R.id.txt_sub);

        selectYear=findViewById(R.id.btn_select_year) ;
        selectsub=findViewById(R.id.btn_qb_select_sub);
        mSubjectsDataModelList = new ArrayList<>();

        mYearDataModelList = new ArrayList<>();

        selectsub.setOnClickListener(this);
        selectYear.setOnClickListener(this);



        // The dialog is built before getSubjectDetails, which shows it when online.
        progressConfigurations();

        getSubjectDetails();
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
     * The university name is shown from the stored profile even when offline. The subject request
     * runs only when connected, and its reply lands in ProcessJSon through REQUEST_SUBJECTS_ID.
     */
    private void getSubjectDetails() {

        MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
        ItemUser itemUser = preferenceManager.getUserProfile();

        university.setText(itemUser.getUniversity());


        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);
            unId=itemUser.getUniversityId();
            courseId=itemUser.getCourseId();
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("device_id", String.valueOf(deviceId));
            requestParams.put("university_id", String.valueOf(unId));
            requestParams.put("course_id", String.valueOf(courseId));


            NetworkManager manager = new NetworkManager(this);
            manager.doPost(requestParams, "http://203.0.113.10:8081/question_bank",
                    "REQUEST_SUBJECTS_TAG", REQUEST_SUBJECTS_ID,
                    this);

        } else {

            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_qb_select_sub:
                // The subject list stays empty until the subject reply parses, or when offline, so
                // this toast also covers the not-yet-loaded case.
                if (mSubjectsDataModelList.size()<=0){
                    Toast.makeText(this, "No Papers Available", Toast.LENGTH_SHORT).show();
                    return;
                }

                SearchableDialog sd = new SearchableDialog(this, mSubjectsDataModelList, "Subject");

                sd.setOnItemSelected(new OnSearchItemSelected() {
                    @Override
                    public void onClick(int position, SearchListItem SearchListItem) {
                        subject.setText(SearchListItem.getTitle());
                        mSubjectObj = SearchListItem;
                        // Choosing a subject immediately requests its years. mYearDataModelList is
                        // replaced only when that reply is parsed.
                        doGetYear(mSubjectObj);
                    }
                });
                sd.show();

                break;
            case R.id.btn_select_year:

                // The year list is empty until a subject has been picked and its year reply
                // parsed.
                if (mYearDataModelList.size()<=0){
                    Toast.makeText(this, "No Papers Available", Toast.LENGTH_SHORT).show();
                    return;
                }

                SearchableDialog searchableDialog = new SearchableDialog(this, mYearDataModelList, "Title");
                searchableDialog.setOnItemSelected(new OnSearchItemSelected() {
                    @Override
                    public void onClick(int position, SearchListItem SearchListItem) {
                        year.setText(SearchListItem.getTitle());
                        mYearObj = SearchListItem;
                        // Choosing a year triggers the paper download for the current subject and
                        // this year entry.
                        doGetQuestionPaper(mYearObj);
                    }
                });
                searchableDialog.show();
                break;

        }
    }

    /**
     * Sends the stored university and course ids, the chosen subject id, and the year entry's id
     * under "q_id".
     */
    private void doGetQuestionPaper(SearchListItem mYearObj) {
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);

            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("device_id", String.valueOf(deviceId));
            requestParams.put("university_id", String.valueOf(unId));
            requestParams.put("course_id", String.valueOf(courseId));
            requestParams.put("subject_id", String.valueOf(mSubjectObj.getId()));
            requestParams.put("q_id", String.valueOf(mYearObj.getId()));


            NetworkManager manager = new NetworkManager(this);
            manager.doPost(requestParams, "http://203.0.113.10:8081/question_paper",
                    TAG_QB_PAPERS, REQUEST_QB_PAPERS,
                    this);

        } else {

            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onResponse(int responseCode, String result, int requestId) {
        hideProgress();
        if (responseCode == NetworkManager.STATUS_OK) {

            if (requestId == REQUEST_SUBJECTS_ID) {
                ProcessJSon(result);
            }else if (requestId == REQUEST_GET_YEAR_ID){
                processJSONString(result);
            }else if (requestId==REQUEST_QB_PAPERS){
                processPaperJSONString(result);
            }

        } else {
            Toast.makeText(this, "Server not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onJsonResponse(int i, String s, int i1) {

    }

    /**
     * Only the first element of "data" is used. A missing or empty array makes getJSONArray or
     * getJSONObject(0) throw, which is caught below. A false or missing "status" shows "no data".
     */
    private void processPaperJSONString(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isStat = jsonObject.optBoolean("status");
            if (isStat) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                JSONObject eachObj = jsonArray.getJSONObject(0);

                String questionPaper = eachObj.optString("question_paper");
                int id = eachObj.optInt("id");

                // An empty string means no paper content came back, so a warning dialog is shown
                // instead of writing a file.
                if (!questionPaper.isEmpty()){
                    // The file name is built from the paper id, e.g. id 42 is written as
                    // question_42.pdf.
                    downloadAndOpenQPaper(questionPaper,"question_"+id);
                }else{
                    Const.dialogWarning(this,"Couldn't download book, need a better connectivity");
                }


            } else {
                Toast.makeText(this, "no data", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void downloadAndOpenQPaper(String questionPaper, String name) {

        // The file sits in the app-specific external downloads directory, and the same name is
        // reused for the same paper id.
        File path = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/"+name+".pdf");

        byte[] decodedBytes = Base64.decode(questionPaper, Base64.DEFAULT);

        Intent intent = null;
        try {
            // Opening with append set to false overwrites any earlier copy of the same paper.
            FileOutputStream fos = new FileOutputStream(path, false);
            // The inner finally closes the stream even if write fails. The outer catch then logs
            // the error and skips opening the viewer.
            try {
                fos.write(decodedBytes);
                fos.flush();
            } finally {
                fos.close();
            }

            intent = new Intent(this, PdfViewActivity.class);
            // The viewer receives the absolute file path under KEY_PATH.
            intent.putExtra("KEY_PATH", path.getAbsolutePath());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one SearchListItem per entry from its "id" and "year". getInt and getString throw on
     * a missing key, which aborts the whole parse and leaves the previous year list in place.
     */
    private void processJSONString(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            boolean isStat = jsonObject.optBoolean("status");
            if (isStat) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<SearchListItem> mYearDataModelList = new ArrayList<>();
                for (int idx = 0; idx < jsonArray.length(); idx++) {

                    JSONObject eachObj = jsonArray.getJSONObject(idx);
                    YearDataModel model = new YearDataModel();
                    model.setQusId(eachObj.getInt("id"));
                    model.setYear(eachObj.getString("year"));
                    SearchListItem searchListItem = new SearchListItem(eachObj.getInt("id"),eachObj.getString("year"));
                    mYearDataModelList.add(searchListItem);

                }
                // The field is swapped only after every entry parsed, so a failed parse never
                // leaves a half-filled list.
                this.mYearDataModelList = mYearDataModelList;
            } else {
                Toast.makeText(this, "no data", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each "data" entry carries a "qsubject" array whose index 0 is the subject id and index 1 its
     * title.
     */
    private void ProcessJSon(String result) {

        try {
            List<SearchListItem> mSubjectsDataModelList = new ArrayList<>();

            JSONObject object = new JSONObject(result);
            boolean isStatus = object.optBoolean("status");
            if (isStatus) {
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){

                    JSONObject eachObj = jsonArray.getJSONObject(i);
                    JSONArray xArray = eachObj.optJSONArray("qsubject");
                    SearchListItem objPojo = new SearchListItem(xArray.getInt(0),xArray.getString(1));
                    mSubjectsDataModelList.add(objPojo);

                }

                // Replaced only on a successful parse; on a false status the old list stays.
                this.mSubjectsDataModelList = mSubjectsDataModelList;


            } else {
                Toast.makeText(this, "no data found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException exe) {
            exe.printStackTrace();
        }

    }

    /**
     * Posts the university, course and selected subject ids. The reply returns as
     * REQUEST_GET_YEAR_ID and fills the year list in processJSONString.
     */
    private void doGetYear(SearchListItem UniSearchListItem) {
        if (ConnectivityReceiver.isConnected()) {
            showProgress();

            String deviceId = Const.getDeviceId(this);
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("device_id", String.valueOf(deviceId));
            requestParams.put("university_id", String.valueOf(unId));
            requestParams.put("course_id", String.valueOf(courseId));
            requestParams.put("subject_id", String.valueOf(mSubjectObj.getId()));

            NetworkManager manager = new NetworkManager(this);
            manager.doPost(requestParams, "http://203.0.113.10:8081/question_bank_year",
                    "REQUEST_GET_YEAR_TAG", REQUEST_GET_YEAR_ID,
                    this);


        } else {

            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the visible screen. onResponse will
        // dismiss it again when the reply arrives.
        hideProgress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back.
        onBackPressed();
        return true;
    }
}
