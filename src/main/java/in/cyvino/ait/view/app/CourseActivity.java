/*
 * Lists courses in a RecyclerView, reusing the static list in DataDummy when it already holds
 * items and otherwise fetching the list from the server. The fetch posts through NetworkManager
 * and the reply returns in onResponse. ProcessCourses then parses it, stores the list back into
 * DataDummy and sets a new adapter. Tapping a row opens the course details, with a shared-element
 * transition on API 21 and later.
 */
package in.cyvino.ait.view.app;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.view.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends AppCompatActivity implements NetworkCallback, MyAdapterClickListner{

    private RecyclerView mCourseRecyclerView;
    private CourseAdapter mAdapter;
    private ProgressDialog mProgressWindow;
    /**
     * Trigger id passed with the course request so onResponse can tell its reply apart.
     */
    private int REQUEST_COURSES_ID =4567;
    private List<CoursePojo> coursePojosList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setTitle("Courses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCourseRecyclerView=findViewById(R.id.courseRecycler);
        mCourseRecyclerView.setNestedScrollingEnabled(true);
        RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(this);
        mCourseRecyclerView.setLayoutManager(mLayoutManager);
        mCourseRecyclerView.setItemAnimator(new DefaultItemAnimator());

        progressConfigurations();
        // While the static list holds items, opening this screen makes no request at all; an empty
        // or null cache triggers a fetch.
        if (DataDummy.CoursePojoList !=null && DataDummy.CoursePojoList.size()!=0){
            mAdapter=new CourseAdapter(this, DataDummy.CoursePojoList,this);
            mCourseRecyclerView.setAdapter(mAdapter);

        }else {
            getCourses();
        }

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

    private void getCourses() {


        NetworkManager manager=new NetworkManager(this);
        // The request sends no parameters; the progress dialog stays up until onResponse hides it,
        // either through ProcessCourses or through the error branch.
        manager.doPost(null, "http://203.0.113.10:8081/course_list","REQUEST_COURSES", REQUEST_COURSES_ID,this);

        showProgress();
    }

    @Override
    public void onResponse(int resultCode, String response, int triggerId) {
        // Any result other than STATUS_OK is reported as a network error; an OK reply with another
        // trigger id is ignored.
        if (resultCode==NetworkManager.STATUS_OK){
            if (triggerId==REQUEST_COURSES_ID){
                ProcessCourses(response);
            }

        }else {
            hideProgress();
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    private void ProcessCourses(String response) {
        hideProgress();
        try {
            JSONObject jsonObject=new JSONObject(response);
            // optBoolean accepts a JSON true or the string "true" in any case. A false or missing
            // status shows a generic error and leaves the list as it was.
            if (jsonObject.optBoolean("status")){
                JSONArray orgArray = jsonObject.optJSONArray("data");

                // The list is cleared first, so a second fetch replaces the items instead of
                // appending duplicates.
                coursePojosList.clear();
                for (int i=0; i<orgArray.length(); i++){

                    JSONObject itemObj=orgArray.optJSONObject(i);

                    CoursePojo itemCoures =new CoursePojo();
                    itemCoures.setId(itemObj.optString("id"));
                    itemCoures.setDiscription(itemObj.optString("x_disc"));
                    itemCoures.setImage(itemObj.optString("x_image"));
                    itemCoures.setName(itemObj.optString("x_name"));
                    itemCoures.setRatings(itemObj.optString("x_reviews"));
                    itemCoures.setDetails(itemObj.optString("x_details"));
                    coursePojosList.add(itemCoures);
                }

                // The cache and the adapter now share this same list object, which clicked relies
                // on to map a row position to its item.
                DataDummy.CoursePojoList =coursePojosList;
                mAdapter=new CourseAdapter(this, coursePojosList, this);
                mCourseRecyclerView.setAdapter(mAdapter);
            }else {

                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void clicked(View view, int position) {
        // Positions index the cached list, which holds the adapter's items on both the cached and
        // the fetched paths.
        CoursePojo item =DataDummy. CoursePojoList.get(position);

        Intent intent = new Intent(this, CourseDetailsActivity.class);
        intent.putExtra("KEY_ITEM",item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The transition name from resources must also be set on the matching view in the details
        // screen for the shared-element animation to pair the two views.
        String transformationName = getString(R.string.product_icon_trans_name);

        // makeSceneTransitionAnimation exists only from API 21; older devices start the details
        // screen without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(this, view, transformationName);
            startActivity(intent,options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like back, and returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onJsonResponse(int resultCode, String response, int triggerId) {

    }
}
