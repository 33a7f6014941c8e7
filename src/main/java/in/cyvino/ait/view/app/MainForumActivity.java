/*
 * Shows one forum question passed in through the launching intent, lists the answers fetched for
 * it, and lets a member post a new answer. onCreate fills the header views from the question and
 * starts the answer request. NetworkManager reports back through onResponse, which uses the
 * request id to route the body either to the list parser, which builds the adapter, or to the
 * post-result parser, which refetches the list on success. One shared ProgressDialog is shown
 * before each request and hidden when any response arrives or the activity pauses. Posting goes
 * through the options menu, a premium check and an input dialog before the request is sent.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ForumAnswerListDataModel;
import in.cyvino.ait.pojo.ForumQuestionListDataModel;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.MainForumRecyclerAdapter;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainForumActivity extends AppCompatActivity implements NetworkCallback {
    /**
     * Request ids passed to NetworkManager and matched in onResponse to tell the answer-list reply
     * from the post-answer reply, so the two values must stay distinct.
     */
    private int REQUEST_FORUM_ANS_LIST_ID = 2255;
    private int REQUEST_ADD_ANSWER_ID = 2656;

    RecyclerView.LayoutManager recyclerViewLayoutManager;
    TextView user_name, qus, total_like, total_ans, time;
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerView_Adapter;
    /**
     * Question shown by this screen. It is read once from the intent in onCreate and used for the
     * header views and as question_id in both requests.
     */
    private ForumQuestionListDataModel mForumQuestion;
    private Dialog dialog;
    /**
     * Single non-cancelable progress window shared by every request. progressConfigurations must
     * create it before showProgress or hideProgress run.
     */
    private ProgressDialog mProgressWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_forum);
        setTitle("Forum");
        // get serialized question data from intent
        mForumQuestion = (ForumQuestionListDataModel) getIntent().getExtras().getSerializable("serialisedData");
        // Has to run before doGetAnswers, which calls showProgress on this window.
        progressConfigurations();
        user_name = findViewById(R.id.user_name);
        qus = findViewById(R.id.question_value);
        total_like = findViewById(R.id.total_like);
        total_ans = findViewById(R.id.total_ans);
        time = findViewById(R.id.time);
        recyclerView = findViewById(R.id.recycler_answers);
        doGetAnswers();
        recyclerViewLayoutManager = new LinearLayoutManager(MainForumActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setHasFixedSize(false);
        user_name.setText(mForumQuestion.getUsername());
// set question data to corresponding views
        total_ans.setText(String.valueOf(mForumQuestion.getAnsCount()));
        total_like.setText(String.valueOf(mForumQuestion.getViewCount()));
        qus.setText(mForumQuestion.getQustion());
        // The stored datetime is parsed with this pattern and turned into a relative label such as
        // 3 hours ago, measured against the current time.
        time.setText(getPastDuration(mForumQuestion.getDatetime(), "", "yyyy-MM-dd HH:mm:ss", true));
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Selecting the item with id logout opens the answer dialog for premium members and
        // otherwise starts the payment screen. Every item is reported as handled by returning
        // true.
        if (id == R.id.logout) {
            new PremiumManager(MainForumActivity.this).applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int privilege) {
                    ShowDialog(MainForumActivity.this, R.style.DialogAnimation_2);
                }

                @Override
                public void basicMember() {
                    Intent intent = new Intent(MainForumActivity.this, PrePaymentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        return true;
    }

    /**
     * Builds a relative age label from the gap between two dates, using the largest unit that is
     * non-zero: years, then days, hours, minutes, seconds. Years are counted as whole 365-day
     * blocks, and the plural word is used for every count except 1.
     */
    public static String getPastDuration(String startDate, String endDate, String dateFormat, boolean isEndDateCurrent) {
        SimpleDateFormat myFormat = new SimpleDateFormat(dateFormat);
        Date fromDate = null, toDate = null;
        try {
            fromDate = myFormat.parse(startDate);
            // shift the stored time by +5:30
            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);
            c.add(Calendar.HOUR_OF_DAY, 5);
            c.add(Calendar.MINUTE, 30);
            fromDate = c.getTime();
            // With isEndDateCurrent true the endDate argument is never parsed, which is why
            // onCreate can pass an empty string.
            if (isEndDateCurrent) {
                toDate = Calendar.getInstance().getTime();
            } else {
                toDate = myFormat.parse(endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a start 90 minutes before now gives diff 5400000 ms, so seconds 0, minutes 30,
        // hours 1 and days 0, and the result is 1 hour ago. Minutes and seconds are remainders
        // while hours is a full count, so a 50-hour gap gives days 2 and 2 days ago.
        long diff = toDate.getTime() - fromDate.getTime();
        long seconds = diff / 1000 % 60;
        long minutes = diff / (60 * 1000) % 60;
        long hours = diff / (60 * 60 * 1000);
        long days = hours / 24;
        long years = days / 365;
        if (years > 0) {
            if (years == 1) {
                return (years + " year ago");
            } else {
                return (years + " years ago");
            }
        } else if (days > 0) {
            if (days == 1) {
                return (days + " day ago");
            } else {
                return (days + " days ago");
            }
        } else if (hours > 0) {
            if (hours == 1) {
                return (hours + " hour ago");
            } else {
                return (hours + " hours ago");
            }
        } else if (minutes > 0) {
            if (minutes == 1) {
                return (minutes + " minute ago");
            } else {
                return (minutes + " minutes ago");
            }
        } else {
            if (seconds == 1) {
                return (seconds + " second ago");
            } else {
                return (seconds + " seconds ago");
            }
        }
    }

    /**
     * Scales a bitmap so its longer side is at most maxResolution while keeping the aspect ratio;
     * an image already within the limit is passed to createScaledBitmap at its own size. Example:
     * 2000x1000 with a limit of 500 gives rate 0.25, so 500x250. A square image takes the height
     * branch.
     */
    private Bitmap resizeBitmapImageFn(Bitmap bmpSource, int maxResolution) {
        int iWidth = bmpSource.getWidth();
        int iHeight = bmpSource.getHeight();
        int newWidth = iWidth;
        int newHeight = iHeight;
        float rate = 0.0f;
        if (iWidth > iHeight) {
            if (maxResolution < iWidth) {
                rate = maxResolution / (float) iWidth;
                newHeight = (int) (iHeight * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < iHeight) {
                rate = maxResolution / (float) iHeight;
                newWidth = (int) (iWidth * rate);
                newHeight = maxResolution;
            }
        }
        return Bitmap.createScaledBitmap(bmpSource, newWidth, newHeight, true);
    }

    /**
     * Builds and shows the answer dialog, writing the animation style id into the window
     * attributes before the content view is set. An empty answer only shows a toast and leaves the
     * dialog open. Any other text shows the progress window, starts the post and closes the
     * dialog.
     */
    private void ShowDialog(Activity mActivity, int animationFactor) {
        dialog = new Dialog(mActivity);
        // Hide the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the dialog slide animation
        dialog.getWindow().getAttributes().windowAnimations = animationFactor;
        // Set outside touchable
        dialog.setCancelable(true);
        // Set the view to layout
        dialog.setContentView(R.layout.post_issue_dialog);
        // Dialog field
        final EditText answerText = dialog.findViewById(R.id.text);
        TextView title = dialog.findViewById(R.id.title);
        ImageView mIssueSentButton = dialog.findViewById(R.id.sent_icon);
        title.setText("Add your Answer");
        answerText.setHint(" Your answer...!");
        // Button sent
        mIssueSentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ansText = answerText.getText().toString();
                if (ansText.equals("")) {
                    Toast.makeText(MainForumActivity.this, "please add your answer", Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    doPostAnswer(ansText);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the answer for the current question under the stored user's id. The caller has already
     * shown the progress window, so the early return for a user answering their own question must
     * dismiss it; otherwise it stays up until onResponse hides it.
     */
    private void doPostAnswer(String ansText) {
        MyPreferenceManager userDetail = new MyPreferenceManager(this);
        ItemUser mItemUser = userDetail.getUserProfile();
        // The stored user id is a string and is parsed to compare it with the question's numeric
        // owner id; a non-numeric value throws NumberFormatException here.
        if (mForumQuestion.getUid() == Integer.parseInt(mItemUser.getuId())) {
            Toast.makeText(MainForumActivity.this, "You can't answer for your own question", Toast.LENGTH_SHORT).show();
            if (mProgressWindow.isShowing()) {
                mProgressWindow.dismiss();
            }
            return;
        }
        String mAddAnswerAPI = "http://203.0.113.10:8081/answer";
        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(mForumQuestion.getId()));
        params.put("answer", ansText);
        params.put("user_id", mItemUser.getuId());
        NetworkManager mNetworkManager = new NetworkManager(this);
        mNetworkManager.doPost(params, mAddAnswerAPI, "REQUEST_ADD_ANSWER_TAG", REQUEST_ADD_ANSWER_ID, this);
    }

    /**
     * Requests the answer list for the question, sending the question's owner id as user_id rather
     * than the signed-in user's. It is called from onCreate and again after each successful post,
     * and each reply replaces the whole adapter.
     */
    private void doGetAnswers() {
        showProgress();
        String mForumQuestionListAPI = "http://203.0.113.10:8081/forum_details";
        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(mForumQuestion.getId()));
        params.put("user_id", String.valueOf(mForumQuestion.getUid()));
        NetworkManager mNetworkManager = new NetworkManager(this);
        mNetworkManager.doPost(params, mForumQuestionListAPI, "REQUEST_FORUM_ANS_LIST_TAG", REQUEST_FORUM_ANS_LIST_ID, this);
    }

    @Override
    public void onJsonResponse(int responseCode, String response, int requestID) {

    }

    /**
     * Progress is hidden for every reply before routing, so a request id other than the two known
     * ones only closes the window.
     */
    @Override
    public void onResponse(int responseCode, String response, int requestID) {
        hideProgress();
        if (requestID == REQUEST_FORUM_ANS_LIST_ID) {
            ProcessJson(response);
        } else if (requestID == REQUEST_ADD_ANSWER_ID) {
            processJSON(response);
        }
    }

    /**
     * Parses the post-answer reply. Status must be the string true for the list to be reloaded;
     * otherwise a toast is shown. A body that is not JSON is only logged.
     */
    private void processJSON(String str) {
        try {
            JSONObject jobj = new JSONObject(str);
            String status = jobj.optString("status");
            if (status.equals("true")) {
                doGetAnswers();
            } else {
                Toast.makeText(MainForumActivity.this, "Network interrupted", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the answer-list reply into models. The adapter is replaced only after the whole array
     * is read, so a missing field in any element throws JSONException and leaves the previous list
     * on screen. An empty array gives an empty list.
     */
    private void ProcessJson(String str) {
        List<ForumAnswerListDataModel> answers = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(str);
            String status = jobj.optString("status");
            if (status.equals("true")) {
                JSONArray jsonArray = jobj.getJSONArray("answer");
                for (int numberOfObject = 0; numberOfObject < jsonArray.length(); numberOfObject++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(numberOfObject);
                    ForumAnswerListDataModel answer = new ForumAnswerListDataModel();
                    answer.setAnsCount(jsonObject.getInt("child_count"));
                    answer.setDatetime(jsonObject.getString("create_date"));
                    answer.setId(jsonObject.getInt("id"));
                    answer.setAnswer(jsonObject.getString("name"));
                    // "user_name" holds [user id, user name]
                    JSONArray jArr = jsonObject.optJSONArray("user_name");
                    answer.setUid(jArr.getInt(0));
                    answer.setUserName(jArr.getString(1));
                    answers.add(answer);
                }
                recyclerView_Adapter = new MainForumRecyclerAdapter(MainForumActivity.this, answers);
                recyclerView.setAdapter(recyclerView_Adapter);
            } else {
                Toast.makeText(MainForumActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    public boolean onSupportNavigateUp() { // Add back button support
        onBackPressed();
        return true;
    }
}
