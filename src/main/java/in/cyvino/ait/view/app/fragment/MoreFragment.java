/*
 * Shows a "more" screen: a header with the stored user's name and phone, and a menu list whose
 * taps are routed by position to other screens, bundled help pages, a premium check or logout. For
 * the Internship and Workshop entries it first fetches a course list over the network and keeps it
 * in coursePojosList, then opens a form dialog for course, date and count; submitting posts a lead
 * request. Both network replies return through onResponse, which dispatches on the request id to
 * processCourses or processApplyCourses. selectedType must be set before the dialog opens, because
 * the dialog's layout, its validation and the posted parameters all read it.
 */
package in.cyvino.ait.view.app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.component.MyDividerItemDecoration;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.component.searchdialog.OnSearchItemSelected;
import in.cyvino.ait.component.searchdialog.SearchListItem;
import in.cyvino.ait.component.searchdialog.SearchableDialog;
import in.cyvino.ait.dummy.DataDummy;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.pojo.ItemMenu;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.MoreMenusAdapter;
import in.cyvino.ait.view.app.CourseActivity;
import in.cyvino.ait.view.app.EventsActivity;
import in.cyvino.ait.view.app.LoginActivity;
import in.cyvino.ait.view.app.NotificationActivity;
import in.cyvino.ait.view.app.OnlineSemActivity;
import in.cyvino.ait.view.app.ProfileActivity;
import in.cyvino.ait.view.app.ProjectsActivity;
import in.cyvino.ait.view.app.QuestionBankActivity;
import in.cyvino.ait.view.app.ReferenceActivity;
import in.cyvino.ait.view.app.SeminarActivity;
import in.cyvino.ait.view.app.SyllabusActivity;
import in.cyvino.ait.view.app.TutorialActivity;
import in.cyvino.ait.view.app.WebViewActivity;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements MyAdapterClickListner,NetworkCallback{


    /**
     * Root view inflated in onCreateView and returned to the framework; the other views are looked
     * up inside it.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MoreMenusAdapter mMoreMenuAdapter;
    private ArrayList<ItemMenu> mMenuItems;
    private RelativeLayout mRLPremiumContainer;
    private ImageView mIVPremium;
    private LinearLayout mLLProfileContainer;
    /**
     * The list that hosts the menu adapter; it is the one configured in onCreateView.
     */
    private RecyclerView recyclerView;
    private TextView mTVUsername;
    private TextView mTVPhone;
    /**
     * Profile read from preferences in onCreateView; it fills the header and decides which seminar
     * screen position 1 opens.
     */
    private ItemUser mItemUser;
    /**
     * Course, date and count fields of the form dialog; showDailog reassigns all three on each
     * opening, so listeners always read the dialog currently shown.
     */
    private EditText editText;
    private EditText editText1;
    private EditText editText2;
    /**
     * The form dialog currently shown; the submit button dismisses it only after the input passes
     * validation.
     */
    private AlertDialog mADialogLog;
    /**
     * Courses from the last successful fetch; while it is non-empty ClickedAnyOption skips the
     * network call and opens the dialog directly.
     */
    private List<CoursePojo>coursePojosList=new ArrayList<>();
    /**
     * Tag for the course-list request; onResponse compares it with REQUEST_COURSE_ID, so the two
     * values must stay different.
     */
    private int REQUEST_COURSES_ID=8765;
    /**
     * Blocking progress dialog, shown only while the apply request is pending.
     */
    private ProgressDialog mProgressWindow;
    /**
     * Searchable items rebuilt from coursePojosList each time the form opens.
     */
    private List<SearchListItem> courseList=new ArrayList<>();
    private int REQUEST_COURSE_ID=6543;
    private MyPreferenceManager manager;
    /**
     * Second copy of the stored profile, used to fill the name, college, email, phone and user id
     * of the apply request.
     */
    private ItemUser itemUser;
    /**
     * Values captured when submit is pressed and read afterwards by doApplyForCourse.
     */
    private String courseName;
    private String date=null;
    private String count=null;
    /**
     * Subject of the current form; compared with "Industrial visit" to choose which fields are
     * shown, required and sent.
     */
    private String selectedType;


    public MoreFragment() {
        // Required empty public constructor
    }


    /**
     * Builds a fresh fragment with no arguments bundle on every call.
     */
    public static MoreFragment getInstance() {
        return new MoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_more,container,false);
        manager=new MyPreferenceManager(getActivity());
        itemUser=manager.getUserProfile();
        // The progress dialog needs the activity as its context, so it is built here, before any
        // request can call showProgress.
        progressConfigurations();
        recyclerView = mView.findViewById(R.id.my_recycler_view);
        mRLPremiumContainer = mView.findViewById(R.id.rl_more_go_premium_container);
        mIVPremium = mView.findViewById(R.id.iv_more_premium);
        mLLProfileContainer = mView.findViewById(R.id.ll_more_profile);
        // Vertical, not reversed, so the first menu item sits at the top.
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);

        mMoreMenuAdapter = new MoreMenusAdapter(getActivity(),this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 0));

        recyclerView.setAdapter(mMoreMenuAdapter);

        mTVUsername = mView.findViewById(R.id.tv_more_user_name);
        mTVPhone = mView.findViewById(R.id.tv_more_user_mobile);

        // Reads the profile through a new preference manager; the header shows first name, a
        // space, then last name.
        mItemUser = new MyPreferenceManager(getActivity()).getUserProfile();
        mTVUsername.setText(mItemUser.getfName()+" "+ mItemUser.getlName());
        mTVPhone.setText(mItemUser.getPhone());

        // Tapping the profile header opens the profile screen.
        mLLProfileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                goToProfile();

            }
        });

        return mView;
    }

    private void goToProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivity(intent);
    }




    /**
     * Maps adapter positions to actions by fixed numbers, so reordering the menu items changes
     * what each tap does; positions 9, 13 and any above 18 fall to the default branch and do
     * nothing.
     */
    @Override
    public void clicked(View view, int position) {
        mItemUser.getPremium();
        switch (position) {

            case 0:
                Intent PA = new Intent(getActivity(), ProjectsActivity.class);
                PA.putExtra("KEY_ONE","");
                PA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(PA);

                break;
            case 1:
                // Calls equals on the stored flag, so it must be non-null; only the exact text
                // "true" opens OnlineSemActivity, any other value opens SeminarActivity.
                Intent intent = new Intent(getActivity(), mItemUser.getIsTrue().equals("true") ? OnlineSemActivity.class : SeminarActivity.class);
                intent.putExtra("KEY_ONE", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case 2:
                Intent Ca = new Intent(getActivity(), CourseActivity.class);
                Ca.putExtra("KEY_ONE", "");
                Ca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Ca);

                break;
            case 3:
                Intent RK = new Intent(getActivity(), ReferenceActivity.class);
                RK.putExtra("KEY_ONE", "");
                RK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(RK);

                break;
            case 4:
                Intent Tut = new Intent(getActivity(), TutorialActivity.class);
                Tut.putExtra("KEY_ONE", "");
                Tut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Tut);

                break;


            case 5:
                Intent QB=new Intent(getActivity(),QuestionBankActivity.class);
                QB.putExtra("KEY_ONE", "");
                QB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(QB);
                break;
            case 6:
                // PremiumManager decides the membership; premium users go to the syllabus screen
                // whatever level is reported, basic users go to the payment screen.
                new PremiumManager(getActivity()).applyPremium(new PremiumManager.PremiumCallback() {
                    @Override
                    public void premiumMember(int level) {
                        Intent intent = new Intent(getActivity(), SyllabusActivity.class);
                        intent.putExtra("KEY_ONE", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void basicMember() {
                        Intent intent = new Intent(getActivity(), PrePaymentActivity.class);
                        intent.putExtra("KEY_ONE", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                break;


            case 7:
                // Internship and Workshop both go through the course fetch and form flow,
                // differing only in the subject sent.
                ClickedAnyOption("Internship");

                break;
            case 8:
                ClickedAnyOption("Workshop");

                break;

            case 10:
                Intent an = new Intent(getActivity(), EventsActivity.class);
                an.putExtra("KEY_ONE", "");
                an.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(an);
                break;

            case 11:
                Toast.makeText(getActivity(), "Comming Soon", Toast.LENGTH_SHORT).show();

                break;


            case 12:
                Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_SHORT).show();
                break;

            case 14:

                Intent noti = new Intent(getActivity(), NotificationActivity.class);
                noti.putExtra("KEY_ONE", "");
                noti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(noti);

                break;

            case 15:
                //Faq
                Intent faq = new Intent(getActivity(), WebViewActivity.class);
                faq.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each help entry opens the same web view screen with a bundled HTML asset and its
                // own title.
                faq.putExtra("KEY_URL", "file:///android_asset/extra/faq.html");
                faq.putExtra("KEY_TITLE", "FAQ");
                startActivity(faq);
                break;
            case 16:
                Intent privacy = new Intent(getActivity(), WebViewActivity.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                privacy.putExtra("KEY_URL", "file:///android_asset/extra/privacy.html");
                privacy.putExtra("KEY_TITLE", "Terrms and Privacy");
                startActivity(privacy);

                break;
            case 17:
                //help

                Intent help = new Intent(getActivity(), WebViewActivity.class);
                help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                help.putExtra("KEY_URL","file:///android_asset/extra/help.html");
                help.putExtra("KEY_TITLE", "Help");
                startActivity(help);

                break;

            case 18:
                // Clears the login flag before leaving, so the app starts at the login screen next
                // time.
                logOut();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the subject first, because the dialog opened now, or later after the fetch, reads it.
     */
    private void ClickedAnyOption(String option) {

        selectedType=option;

        // With an empty cache the dialog is not shown here; processCourses opens it once the
        // course list has arrived.
        if(coursePojosList.size()==0 || coursePojosList==null){
            getCourses();
        }else{
            showDailog(getActivity());
        }

    }


    /**
     * Not cancelable, so the user cannot dismiss it while the apply request is pending.
     */
    private void progressConfigurations() {
        mProgressWindow=new ProgressDialog(getActivity());
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    /**
     * Paired with hideProgress: doApplyForCourse shows it, and the apply reply, or a failed reply
     * for that request, hides it.
     */
    public void showProgress(){
        mProgressWindow.show();
    }
    public void hideProgress(){
        mProgressWindow.dismiss();
    }
    /**
     * Sends no parameters; the reply arrives in onResponse under REQUEST_COURSES_ID, and no
     * progress dialog is shown for it.
     */
    private void getCourses() {

        NetworkManager networkManager=new NetworkManager(getActivity());
        networkManager.doPost(null, "http://203.0.113.10:8081/course_list","REQUEST_COURSES",REQUEST_COURSES_ID,this);

    }

    private void logOut() {
        MyPreferenceManager preferenceManager=new MyPreferenceManager(getActivity());
        preferenceManager.setLogIn(false);
        // Opens login and finishes this activity and the ones below it in the task with the same
        // affinity, so back does not return to the menu.
        Intent intent=new Intent(getActivity(),LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finishAffinity();

    }
    /**
     * Left empty; this screen handles only string replies through onResponse.
     */
    @Override
    public void onJsonResponse(int code, String response, int requestId) {

    }

    @Override
    public void onResponse(int code, String response, int requestId) {
        // A reply can arrive after the fragment is detached; with no activity there is nothing to
        // show a toast or dialog on, so it is dropped.
        if(getActivity()==null){
            return;
        }

        if(code==NetworkManager.STATUS_OK){

            if(requestId==REQUEST_COURSES_ID){
                processCourses(response);
            }else if(requestId==REQUEST_COURSE_ID){
                processApplyCourses(response);
            }
        }else {
            // Only the apply request shows the progress dialog, so only its failure needs to hide
            // it; the course-list failure only shows the toast.
            if(requestId==REQUEST_COURSE_ID){
                hideProgress();
            }
            Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides progress first, so every outcome, including a parse failure, releases the blocking
     * dialog.
     */
    private void processApplyCourses(String response) {
        hideProgress();
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(response);
            // optBoolean gives false when "status" is missing or not a boolean, so such a reply
            // shows the already-requested message.
            if(jsonObject.optBoolean("status")){
                Toast.makeText(getActivity(), "You have successfully applied.", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), "Sorry you have already requested.", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException je){
            je.printStackTrace();
            Toast.makeText(getActivity(), "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success it replaces the cache with the parsed courses and opens the form; a false status
     * or malformed JSON only shows a toast.
     */
    private void processCourses(String response) {

        JSONObject jsonObject=null;

        try{
            jsonObject=new JSONObject(response);
            boolean status=jsonObject.optBoolean("status");
            if(status){
                JSONArray dataArray=jsonObject.optJSONArray("data");
                // Cleared before filling so a repeated fetch does not append duplicates.
                coursePojosList.clear();

                for(int i=0;i<dataArray.length();i++){

                    JSONObject  object=dataArray.optJSONObject(i);
                    CoursePojo coursePojo=new CoursePojo();
                    // optString gives an empty string for a missing key, so absent fields become
                    // "" rather than failing the parse.
                    coursePojo.setId(object.optString("id"));
                    coursePojo.setDiscription(object.optString("x_disc"));
                    coursePojo.setImage(object.optString("x_image"));
                    coursePojo.setName(object.optString("x_name"));
                    coursePojo.setRatings(object.optString("x_reviews"));
                    coursePojo.setDetails(object.optString("x_details"));
                    coursePojosList.add(coursePojo);
                }

               // Assigns the same list object, not a copy, so later clears and adds here are also
               // seen through DataDummy.
               DataDummy.CoursePojoList=coursePojosList;

                showDailog(getActivity());
            }else{
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException jsonException){

            jsonException.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * Builds and shows the request form, refreshing the searchable course list first so the picker
     * matches coursePojosList.
     */
    private void showDailog(final Context context){

        loadCourseData();

        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_layout_get_functions, null);

        editText=view.findViewById(R.id.course);
        editText1=view.findViewById(R.id.date);
        editText2=view.findViewById(R.id.count);

        final TextView textView=view.findViewById(R.id.txxt);
        Button button=view.findViewById(R.id.submit);
        // Date and count start hidden and are shown in both branches below; only the course field
        // depends on the subject and is hidden for "Industrial visit".
        editText1.setVisibility(View.GONE);
        editText2.setVisibility(View.GONE);

        textView.setText("Let us know more about you.");
        if(selectedType.equals("Industrial visit")){
            editText.setVisibility(View.GONE);
            editText1.setVisibility(View.VISIBLE);
            editText2.setVisibility(View.VISIBLE);
        }else {
            editText.setVisibility(View.VISIBLE);
            editText1.setVisibility(View.VISIBLE);
            editText2.setVisibility(View.VISIBLE);
        }

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the searchable course picker; the chosen title is written into the course
                // field, which is not typed into directly.
                createLanguagesDialog(courseList,"null","Select Course");
            }
        });
        editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date.
                final Calendar calendar = Calendar.getInstance();

                DatePickerFragmentDialog datePickerFragmentDialog =
                        DatePickerFragmentDialog.newInstance(
                                new DatePickerFragmentDialog.OnDateSetListener() {
                                    @Override public void onDateSet(DatePickerFragmentDialog fragmentDialog, int year, int monthOfYear, int dayOfMonth) {

                                        Calendar calendar=Calendar.getInstance();
                                        // The month goes straight into Calendar.set, which takes a
                                        // zero-based month, so month index 2 and day 5 print as
                                        // "05-03" followed by the year.
                                        calendar.set(year,monthOfYear,dayOfMonth);
                                        String dateFormat="dd-MM-yyyy";
                                        SimpleDateFormat sdf=new SimpleDateFormat(dateFormat, Locale.getDefault());

                                        editText1.setText(sdf.format(calendar.getTime()));

                                    }
                                },
                                calendar.get(Calendar.YEAR), /** Initial Year */
                                calendar.get(Calendar.MONTH), /** Initial Month */
                                calendar.get(Calendar.DAY_OF_MONTH) /** Initial Day */
                        );
                datePickerFragmentDialog.show(getActivity().getSupportFragmentManager(), "tag");

            }
        });



        // Copies the three fields into instance fields before validating, because doApplyForCourse
        // reads those fields rather than the views.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courseName=editText.getText().toString();
                date=editText1.getText().toString();
                count=editText2.getText().toString();


                // "Industrial visit" requires only date and count; every other subject also
                // requires a course, and a failed check leaves the dialog open with a toast.
                if(selectedType.equals("Industrial visit")){
                    if(date.isEmpty() || date.equals(null) || date.equals("")  || count.isEmpty() || count.equals(null) || count.equals("")){
                        Toast.makeText(context, "Please fill all the fields!!", Toast.LENGTH_SHORT).show();
                    }else{
                        // The request is sent before the dialog is dismissed; the progress dialog
                        // then covers the screen until the reply.
                        doApplyForCourse();
                        mADialogLog.dismiss();
                    }

                }else{

                    if(courseName.isEmpty() || courseName.equals(null) || courseName.equals("") || date.isEmpty() || date.equals(null) || date.equals("")  || count.isEmpty() || count.equals(null) || count.equals("")){
                        Toast.makeText(context, "Please fill all the fields!!", Toast.LENGTH_SHORT).show();
                    }else{
                        doApplyForCourse();
                        mADialogLog.dismiss();
                    }
                }

            }
        });

        mAlertDialogBuilder.setView(view);
        mADialogLog= mAlertDialogBuilder.create();
        // Touching outside does not close the form, so input is not lost by a stray tap.
        mADialogLog.setCanceledOnTouchOutside(false);
        mADialogLog.show();
    }
    /**
     * Converts each cached course into a searchable item keyed by its id; ids must be numeric
     * strings, for example "12" becomes 12, otherwise Integer.valueOf throws
     * NumberFormatException.
     */
    private void loadCourseData() {

        courseList.clear();
        for(int i=0;i<coursePojosList.size();i++){
            SearchListItem searchListItem=new SearchListItem(Integer.valueOf(coursePojosList.get(i).getId()),coursePojosList.get(i).getName());
            courseList.add(searchListItem);
        }
    }

    private void doApplyForCourse(){
        Map<String,String> params=new HashMap<>();

        // Both branches send the same keys, name, college, email, mobile, subject, user id, count
        // and date; they differ only in "course", which is empty for an industrial visit.
        if(selectedType.equals("Industrial visit")){
            params.put("name",itemUser.getfName()+" "+itemUser.getlName());
            params.put("college_name",itemUser.getCollege());
            params.put("email",itemUser.getMail());
            params.put("mobile",itemUser.getPhone());
            params.put("course","");
            params.put("message_subject",selectedType);
            params.put("user_id",itemUser.getuId());
            params.put("no_students",count);
            params.put("date_visit",date);
        }else{
            params.put("name",itemUser.getfName()+" "+itemUser.getlName());
            params.put("college_name",itemUser.getCollege());
            params.put("email",itemUser.getMail());
            params.put("mobile",itemUser.getPhone());
            params.put("course",courseName);
            params.put("message_subject",selectedType);
            params.put("user_id",itemUser.getuId());
            params.put("no_students",count);
            params.put("date_visit",date);
        }


        NetworkManager nm=new NetworkManager(getActivity());
        nm.doPost(params,"https://203.0.113.10:8081/ait_lead_create","REQUEST_COURSE",REQUEST_COURSE_ID ,this);
        // Shown after the call is issued; onResponse hides it through processApplyCourses on
        // success or the failure branch otherwise.
        showProgress();
    }

    /**
     * Shows a searchable list with the given title; picking an item puts its title in the course
     * field, where the submit button reads it.
     */
    private void createLanguagesDialog(final List<SearchListItem> language, final String selectedLanguage, String title){

        SearchableDialog searchableDialog=new SearchableDialog(getActivity(),language,title);
        searchableDialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem item) {
                editText.setText(item.getTitle());

            }
        });

        searchableDialog.show();
    }
}
