/*
 * Shows one course handed over by the launching screen and lets the signed-in user apply for it.
 * onCreate reads the course from the intent and the user profile from preferences. It fills the
 * title, renders the HTML details and decodes a Base64 image. The apply button builds a form from
 * both objects and posts it through NetworkManager with this activity as callback. The reply comes
 * back in onResponse, which passes it by request code to ProcessCourses. A modal progress dialog
 * covers the screen from the post until the reply is handled.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.pojo.ItemUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends AppCompatActivity implements NetworkCallback {
    private TextView mTvCourseTitle;
    private TextView mTvCourseDetails;
    private ImageView mTvCourseImage;
    private MyPreferenceManager manager;
    private Button mBtnApply;
    private ProgressDialog mProgressWindow;

    /**
     * Course shown on screen; set once from the intent extra and read again when applying.
     */
    private CoursePojo coursePojo;
    /**
     * Saved profile of the current user, taken from preferences; its fields fill the application
     * form.
     */
    private ItemUser itemUser;
    /**
     * Request code sent with the post and matched in onResponse to recognise the course reply.
     */
    private int REQUEST_COURSE_ID = 8909;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        setTitle("Course Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        manager = new MyPreferenceManager(this);
        progressConfigurations();
        mTvCourseTitle = findViewById(R.id.course_title);
        mTvCourseDetails = findViewById(R.id.details);
        mTvCourseImage = findViewById(R.id.course_image);
        mBtnApply = findViewById(R.id.btn);
        // The caller must put a Serializable CoursePojo under KEY_ITEM, because the title, details
        // and image below are all read from it.
        coursePojo = (CoursePojo) getIntent().getSerializableExtra("KEY_ITEM");
        itemUser = new ItemUser();
        itemUser = manager.getUserProfile();
        mTvCourseTitle.setText(coursePojo.getName());

        // Android N added the mode flag to Html.fromHtml; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvCourseDetails.setText(Html.fromHtml(coursePojo.getDetails(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            mTvCourseDetails.setText(Html.fromHtml(coursePojo.getDetails()));
        }

         String image= coursePojo.getImage();
         Log.d("imageeee",String.valueOf(image));
        // A null image leaves the ImageView as the layout defines it. Otherwise the Base64 text is
        // decoded to bytes and then to a Bitmap, and BitmapFactory returns null for bytes it can't
        // decode.
        if (image!=null) {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mTvCourseImage.setImageBitmap(decodedByte);
        }

        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doApplyForCourse();
            }


        });
    }


    private void progressConfigurations() {
        // Non-cancelable, so the user can't dismiss it while a request is pending; it is built
        // once here and reused by showProgress and hideProgress.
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
     * The name field is the first and last name joined by one space; no_students and date_visit
     * are sent empty. The dialog is shown after the post is queued and closed when the reply is
     * handled.
     */
    private void doApplyForCourse() {
        Map<String,String> params=new HashMap<>();
        params.put("name", itemUser.getfName() + " " + itemUser.getlName());
        params.put("college_name", itemUser.getCollege());
        params.put("email", itemUser.getMail());
        params.put("mobile", itemUser.getPhone());
        params.put("course", coursePojo.getName());
        params.put("message_subject", "Course");
        params.put("user_id", itemUser.getuId());
        params.put("no_students","");
        params.put("date_visit","");
        NetworkManager manager=new NetworkManager(this);
        manager.doPost(params, "https://203.0.113.10:8081/ait_lead_create","REQUEST_COURSE",REQUEST_COURSE_ID,this);
        showProgress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResponse(int statusCode, String result, int requestCode) {
        // Any non-OK status closes the dialog and shows a generic toast; an OK reply is passed on
        // only when its request code matches the course request.
        if (statusCode == NetworkManager.STATUS_OK) {
            if(requestCode == REQUEST_COURSE_ID){
                ProcessCourses(result);
            }
        }else{
            hideProgress();
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To process the course application response
     *
     * @param result
     */
    private void ProcessCourses(String result) {
        // The dialog is closed first so it goes away whether parsing succeeds or fails. A true
        // status disables the apply button so the course can't be requested again from this
        // screen; false is reported as an earlier request.
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean status = jsonObject.optBoolean("status");
            if (status) {
                Toast.makeText(this,"You have successfully applied the course",Toast.LENGTH_SHORT).show();
                mBtnApply.setEnabled(false);
            } else {
               Toast.makeText(this,"Sorry you have already requested.", Toast.LENGTH_SHORT).show();
                }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reply text that isn't a JSON object ends up here.
            Toast.makeText(this, "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Required by NetworkCallback; this activity does nothing here and handles replies only in
     * onResponse.
     */
    @Override
    public void onJsonResponse(int statusCode, String result, int requestCode) {

    }
}
