/*
 * Shows the user profile stored by MyPreferenceManager in a set of text views, with the first name
 * as the toolbar title. A course state value of 1 shows "Pursuing" with the semester; any other
 * value shows "Completed" with the passing year. Also holds a helper that scales a bitmap so its
 * longer side fits a maximum size.
 */
package in.cyvino.ait.view.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

public class ProfileActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView mTVName,mTVMobile,
            mTVMail,mTVDOB, mTVGender,mTVCity,mTVState,mTVCourse,mTVCourseState,mTVUniversity,mTVCollege,mTVSemOrYear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("References");
        MyPreferenceManager pm = new MyPreferenceManager(this);
        ItemUser user = pm.getUserProfile();
        // Replaces the title set just above with the user's first name.
        actionBar.setTitle(user.getfName());

        mTVName=findViewById(R.id.tv_profle_name);
        mTVMobile=findViewById(R.id.tv_profle_mobile);
        mTVMail=findViewById(R.id.tv_profle_mail);
        mTVDOB=findViewById(R.id.tv_profle_dob);
        mTVGender=findViewById(R.id.tv_profle_gender);
        mTVCity=findViewById(R.id.tv_profle_city);
        mTVState=findViewById(R.id.tv_profle_state);
        mTVCourse=findViewById(R.id.tv_profle_course);
        mTVCourseState=findViewById(R.id.tv_profle_course_state);
        mTVUniversity=findViewById(R.id.tv_profle_university);
        mTVCollege=findViewById(R.id.tv_profle_college);
        mTVSemOrYear=findViewById(R.id.tv_profle_semoryear);

        // Full name is first and last name joined by one space.
        mTVName.setText(user.getfName()+" "+user.getlName());
        mTVMobile.setText(user.getPhone());
        mTVMail.setText(user.getMail());
        mTVDOB.setText(user.getDob());
        mTVGender.setText(user.getGender());
        mTVCity.setText(user.getCity());
        mTVState.setText(user.getState());
        mTVCourse.setText(user.getCourse());

        String semOrYear="";
        // The same course state value drives both this field and the "Pursuing"/"Completed" label
        // below, so the two always agree.
        if(user.getCourseStateVal()==1){
            semOrYear=user.getSemester();
        }
        else{
            semOrYear=user.getPassingYear();
        }
        mTVSemOrYear.setText(semOrYear);

        String stateOfCourse="";
        if(user.getCourseStateVal()==1){
            stateOfCourse="Pursuing";
        }
        else{
            stateOfCourse="Completed";
        }
        mTVCourseState.setText(stateOfCourse);
        mTVUniversity.setText(user.getUniversity());
        mTVCollege.setText(user.getCollege());


    }
    // Scales the bitmap so its longer side is at most maxSize, keeping the aspect ratio
    private Bitmap resizeBitmapImageFn(Bitmap bitmap, int maxSize) {
        // Example: 2000×1000 with maxSize 500 takes the width branch, so height becomes 1000×0.25
        // = 250 and width becomes 500. A bitmap already within maxSize keeps its size but still
        // goes through createScaledBitmap.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A square bitmap falls to the height branch, which gives the same result as the width
        // branch would.
        if (width > height) {
            if (maxSize < width) {
                // The float division keeps the ratio from truncating to 0; the int cast then
                // rounds the new side down.
                height = (int) (height * ((float) maxSize / width));
                width = maxSize;
            }
        } else if (maxSize < height) {
            width = (int) (width * ((float) maxSize / height));
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
