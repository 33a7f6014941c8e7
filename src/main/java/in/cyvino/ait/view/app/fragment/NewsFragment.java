/*
 * Builds the home screen: a horizontal menu row, an auto-scrolling event slider and a vertical
 * news list, plus a form dialog for sending an application request. onCreateView loads the stored
 * user profile and sets up the views. startProcess then fills the menu and a placeholder slider
 * and starts the news and events requests. Every network result comes back through onResponse,
 * which picks a parser by request id. Tapping a menu item fetches the course list if none is held
 * yet, then opens the form; submitting it posts the user's profile with the form values and shows
 * a blocking progress dialog until the reply arrives.
 */
package in.cyvino.ait.view.app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.MyInicioAdapterClickListner;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.component.searchdialog.OnSearchItemSelected;
import in.cyvino.ait.component.searchdialog.SearchListItem;
import in.cyvino.ait.component.searchdialog.SearchableDialog;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.dummy.DataDummy;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.pojo.ItemMenu;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.ItemMenuAdapter;
import in.cyvino.ait.view.adapter.NewsHomeAdapter;
import in.cyvino.ait.view.adapter.SliderInfiniteAdapter;
import in.cyvino.ait.view.adapter.SliderStringInfiniteAdapter;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsFragment extends Fragment implements NetworkCallback, SwipeRefreshLayout.OnRefreshListener, MyInicioAdapterClickListner {

    /**
     * Each request is sent with an integer id and a string tag; onResponse tells the replies apart
     * only by the integer id.
     */
    private static final int REQUEST_GET_HOME_NEWS = 1122;
    private static final String TAG_GET_HOME_NEWS = "tag_home_news";
    private static final int REQUEST_EVENTS_LIST = 1895;
    private static final String TAG_EVENTS_LIST = "tag_evens_list1";

    /**
     * Set in setUpView to the host activity and used as the context for adapters, network calls
     * and toasts.
     */
    private Context mContext;
    private View mView;
    private LoopingViewPager mLVPSlider;
    private RecyclerView mRecyclerView, mRVNews;
    private ItemMenuAdapter mAdapter;
    private LinearLayoutManager mLayoutManager, mLayoutManagerNews;
    private ArrayList<ItemMenu> mData;
    private SwipeRefreshLayout mSTRParentContainer;
    private ProgressDialog mProgressWindow;
    private PageIndicatorView mPIVindication;
    private MyPreferenceManager myPreferenceManager;
    private ItemUser itemUser;
    private ItemMenuAdapter createMenuItems;
    private String selectedType;
    /**
     * Request id for the course list; its reply goes to processCourses.
     */
    private int REQUEST_COURSES_ID = 7654;
    /**
     * Courses from the last successful course-list reply; an empty list makes onView fetch them
     * before opening the form.
     */
    private List<CoursePojo> coursePojosList = new ArrayList<>();
    /**
     * Search-dialog items rebuilt from coursePojosList by loadCourseData each time the form opens.
     */
    private List<SearchListItem> courseList = new ArrayList<>();
    private AlertDialog mADialogLog;
    /**
     * Request id for submitting the form; its reply, or its failure, is what hides the progress
     * dialog.
     */
    private int REQUEST_COURSE_ID = 7896;
    /**
     * Set when a menu tap had to wait for the course list, so processCourses knows to open the
     * form once the list arrives.
     */
    private boolean isRequested = false;
    /**
     * Filled from the form on submit and read by doApplyForCourse to build the request.
     */
    private String count = null;
    private String date = null;
    private String courseName;
    /**
     * Reassigned to the fields of each newly inflated form, so listeners and doApplyForCourse
     * always read the latest dialog.
     */
    private EditText editText, editText1, editText2;


    public NewsFragment() {
    }

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: the profile must be loaded before startProcess builds the menu
        // from it, and the views must exist before any adapter is set.
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        myPreferenceManager = new MyPreferenceManager(getActivity());
        itemUser = myPreferenceManager.getUserProfile();

        // Builds the progress dialog ahead of time so showProgress and hideProgress can be called
        // at any point later.
        progressConfigurations();
        setUpView();
        startProcess();

        return mView;
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(getActivity());
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        mProgressWindow.dismiss();
    }

    private void setUpView() {
        mContext = getActivity();
        mSTRParentContainer = mView.findViewById(R.id.str_home_news_container);
        mRecyclerView = mView.findViewById(R.id.rv_top_item_list);
        mRVNews = mView.findViewById(R.id.rv_news_list);
        mLVPSlider = mView.findViewById(R.id.lvp_news_slider);
        mPIVindication = mView.findViewById(R.id.pageIndicatorView);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManagerNews = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Nested scrolling is turned off so this list does not scroll on its own inside its parent
        // layout.
        mRVNews.setNestedScrollingEnabled(false);
        mRVNews.setLayoutManager(mLayoutManagerNews);
        mRVNews.setItemAnimator(new DefaultItemAnimator());
        // A pull-to-refresh gesture calls onRefresh on this fragment.
        mSTRParentContainer.setOnRefreshListener(this);
    }

    private void startProcess() {
        // The fragment is passed as the click listener, so menu taps arrive in onView.
        mAdapter = new ItemMenuAdapter(getCreateMenuItems(), mContext, this);
        mRecyclerView.setAdapter(mAdapter);
        doGetNewsData();
        // Shows placeholder images until processEventsJson replaces this adapter with the real
        // events.
        SliderInfiniteAdapter pagerAdapter = new SliderInfiniteAdapter(mContext, getCreateSliderItems(), true);
        mLVPSlider.setAdapter(pagerAdapter);
        doGetEvents();
        mSTRParentContainer.setRefreshing(false);
    }

    private void doGetNewsData() {
        // When offline, no request is sent and no reply will clear the spinner, so it is stopped
        // here.
        if (ConnectivityReceiver.isConnected()) {
            NetworkManager networkManager = new NetworkManager(mContext);
            networkManager.doGet(null, "https://newsapi.org/v2/top-headlines?sources=techcrunch&apiKey=YOUR_NEWSAPI_KEY",
                    TAG_GET_HOME_NEWS, REQUEST_GET_HOME_NEWS, this);
        } else {
            mSTRParentContainer.setRefreshing(false);
            Toast.makeText(mContext.getApplicationContext(), "No Network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    private void doGetEvents() {
        // Turns on the refresh spinner while events load; onResponse turns it off on any reply.
        if (!mSTRParentContainer.isRefreshing()) {
            mSTRParentContainer.setRefreshing(true);
        }
        if (ConnectivityReceiver.isConnected()) {
            NetworkManager networkManager = new NetworkManager(mContext);
            Map<String, String> params = new HashMap<String, String>();
            // The device id is the only parameter of the events request.
            params.put("deviceId", Const.getDeviceId(mContext));
            networkManager.doPost(params, "http://203.0.113.10:8081/event_list",
                    TAG_EVENTS_LIST, REQUEST_EVENTS_LIST, this);
        } else {
            Toast.makeText(mContext.getApplicationContext(), "No Network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<ItemMenu> getCreateMenuItems() {
        mData = new ArrayList<>();
        // The profile flag is compared as the string "true" to choose between two name arrays.
        // Both branches index iconArray with the same counter, so iconArray must be at least as
        // long as whichever name array is chosen.
        if (itemUser.getIsTrue().equals("true")) {

            for (int i = 0; i < DataDummy.nameArray1.length; i++) {
                mData.add(new ItemMenu(DataDummy.nameArray1[i], DataDummy.iconArray[i]));
            }
        } else {
            for (int i = 0; i < DataDummy.nameArray.length; i++) {
                mData.add(new ItemMenu(DataDummy.nameArray[i], DataDummy.iconArray[i]));
            }
        }
        return mData;
    }

    public ArrayList<Integer> getCreateSliderItems() {
        ArrayList<Integer> data = new ArrayList<Integer>();
        // Four copies of one header drawable fill the slider until the events reply arrives.
        for (int i = 0; i < 4; i++) {
            data.add(R.drawable.img_header_project);
        }
        return data;
    }

    @Override
    public void onResponse(int statusCode, String response, int taskId) {
        // A reply can arrive after the fragment has left its activity; with no activity there is
        // no UI to update, so it is dropped.
        if (getActivity() == null) {
            return;
        }
        // Any reply, whether success or failure and for any request, stops the pull-to-refresh
        // spinner.
        if (mSTRParentContainer.isRefreshing()) {
            mSTRParentContainer.setRefreshing(false);
        }
        if (statusCode == NetworkManager.STATUS_OK) {
            if (taskId == REQUEST_GET_HOME_NEWS) {
                processNewsJson(response);
            } else if (taskId == REQUEST_EVENTS_LIST) {
                processEventsJson(response);
            } else if (taskId == REQUEST_COURSES_ID) {
                processCourses(response);
            } else if (taskId == REQUEST_COURSE_ID) {
                processApplyCourses(response);
            }
        } else if (taskId == REQUEST_COURSE_ID) {
            hideProgress();
        } else if (taskId == REQUEST_GET_HOME_NEWS) {
            // news failures are ignored silently
        } else {
            // Failures of the events, course-list and any other request share this generic toast.
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    private void processApplyCourses(String response) {
        // Hidden first so the progress dialog goes away even when the reply cannot be parsed.
        hideProgress();
        try {
            JSONObject obj = new JSONObject(response);
            // optBoolean gives false when the key is missing or not a boolean, so such a reply
            // shows the "already requested" message.
            boolean status = obj.optBoolean("status");
            if (status) {
                Toast.makeText(getActivity(), "You have successfully applied.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Sorry you have already requested.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Can't connect to the server", Toast.LENGTH_SHORT).show();
        }
    }

    private void processCourses(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean status = obj.optBoolean("status");
            if (status) {
                JSONArray jsonArray = obj.optJSONArray("data");
                // Cleared before refilling so that a repeated reply replaces the courses rather
                // than adding to them.
                coursePojosList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    CoursePojo coursePojo = new CoursePojo();
                    coursePojo.setId(jsonObject1.optString("id"));
                    coursePojo.setDiscription(jsonObject1.optString("x_disc"));
                    coursePojo.setImage(jsonObject1.optString("x_image"));
                    coursePojo.setName(jsonObject1.optString("x_name"));
                    coursePojo.setRatings(jsonObject1.optString("x_reviews"));
                    coursePojo.setDetails(jsonObject1.optString("x_details"));
                    coursePojosList.add(coursePojo);
                }
                // Assigns the same list object, so a later clear and refill here is also seen
                // through DataDummy.CoursePojoList.
                DataDummy.CoursePojoList = coursePojosList;
                // Opens the form that a menu tap was waiting for, then clears the flag so later
                // course replies do not open it again.
                if (isRequested) {
                    showDailog(getActivity());
                    isRequested = false;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slider auto-scrolls only while the fragment is resumed; onPause stops it.
        mLVPSlider.resumeAutoScroll();
    }

    @Override
    public void onPause() {
        mLVPSlider.pauseAutoScroll();
        super.onPause();

    }

    @Override
    public void onJsonResponse(int statusCode, String response, int taskId) {
    }

    @Override
    public void onRefresh() {
        // A refresh fetches only the news again; the slider and menu are left as they are.
        doGetNewsData();
    }

    @Override
    public void onView(View v, int position, String selectedType) {
        // Stored because both the form layout and the request body depend on the chosen menu
        // entry.
        this.selectedType = selectedType;
        if (coursePojosList.size() == 0 || coursePojosList == null) {
            getCourses();
            isRequested = true;
        } else {
            showDailog(getActivity());
        }

    }

    private void showDailog(Context context) {
        // Rebuilds the search items first so the course picker lists the current courses.
        loadCourseData();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_layout_get_functions, null);
        editText = dialogView.findViewById(R.id.course);
        editText1 = dialogView.findViewById(R.id.date);
        editText2 = dialogView.findViewById(R.id.count);
        TextView textView = dialogView.findViewById(R.id.txxt);
        Button btnSubmit = dialogView.findViewById(R.id.submit);
        textView.setText("Let us know more about you.");
        // For "Industrial visit" the course field is hidden, and the submit check and request body
        // leave the course out.
        if (selectedType.equals("Industrial visit")) {
            editText.setVisibility(View.GONE);
            editText1.setVisibility(View.VISIBLE);
            editText2.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.VISIBLE);
            editText1.setVisibility(View.VISIBLE);
            editText2.setVisibility(View.VISIBLE);
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLanguagesDialog(courseList, "null", "Select Course");
            }
        });

        editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectedDate = Calendar.getInstance();
                        // Calendar months are zero-based and the picker's monthOfYear is passed
                        // straight through, so month 0 with day 5 is shown as "05-01-" followed by
                        // the year.
                        selectedDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        editText1.setText(dateFormat.format(selectedDate.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                        .show(getActivity().getSupportFragmentManager(), "tag");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseName = editText.getText().toString();
                date = editText1.getText().toString();
                count = editText2.getText().toString();
                // An "Industrial visit" needs only a date and a count; every other type also needs
                // a course name.
                if (selectedType.equals("Industrial visit")) {
                    if (date.isEmpty() || date.equals(null) || date.equals("") || count.isEmpty() || count.equals(null) || count.equals("")) {
                        Toast.makeText(context, "Please fill all the fields!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog closes only after a valid submit; on missing fields it stays
                        // open and a toast is shown.
                        doApplyForCourse();
                        mADialogLog.dismiss();
                    }
                } else if (courseName.isEmpty() || courseName.equals(null) || courseName.equals("") || date.isEmpty() || date.equals(null) || date.equals("") || count.isEmpty() || count.equals(null) || count.equals("")) {
                    Toast.makeText(context, "Please fill all the fields!!", Toast.LENGTH_SHORT).show();
                } else {
                    doApplyForCourse();
                    mADialogLog.dismiss();
                }
            }
        });
        alertDialog.setView(dialogView);
        mADialogLog = alertDialog.create();
        // Touches outside the form do not close it.
        mADialogLog.setCanceledOnTouchOutside(false);
        mADialogLog.show();
    }


    private void loadCourseData() {
        courseList.clear();
        for (int i = 0; i < coursePojosList.size(); i++) {
            // Each course id must be an integer string, or Integer.valueOf throws
            // NumberFormatException while the form is opening.
            SearchListItem searchListItem = new SearchListItem(Integer.valueOf(coursePojosList.get(i).getId()),
                    coursePojosList.get(i).getName());

            courseList.add(searchListItem);
        }
    }

    @Override
    public void onDelete(View v, int position, int dealId) {

    }

    private void doApplyForCourse() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both branches send the same keys; they differ only in the course value, which is an
        // empty string for an industrial visit.
        if (selectedType.equals("Industrial visit")) {
            // The name is built as first name, one space, last name from the stored profile.
            params.put("name", itemUser.getfName() + " " + itemUser.getlName());
            params.put("college_name", itemUser.getCollege());
            params.put("email", itemUser.getMail());
            params.put("mobile", itemUser.getPhone());
            params.put("course", "");
            params.put("message_subject", selectedType);
            params.put("user_id", itemUser.getuId());
            params.put("no_students", count);
            params.put("date_visit", date);
        } else {
            params.put("name", itemUser.getfName() + " " + itemUser.getlName());
            params.put("college_name", itemUser.getCollege());
            params.put("email", itemUser.getMail());
            params.put("mobile", itemUser.getPhone());
            params.put("course", courseName);
            params.put("message_subject", selectedType);
            params.put("user_id", itemUser.getuId());
            params.put("no_students", count);
            params.put("date_visit", date);
        }

        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.doPost(params, "https://203.0.113.10:8081/ait_lead_create", "REQUEST_COURSE", REQUEST_COURSE_ID, this);
        // The progress dialog cannot be cancelled and stays until onResponse gets the reply to
        // this request.
        showProgress();
    }


    private void createLanguagesDialog(List<SearchListItem> stringList, String selectedString, String dialogHeader) {
        SearchableDialog searchableDialog = new SearchableDialog(getActivity(), stringList, dialogHeader);
        searchableDialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int pos, SearchListItem item) {
                // The chosen course's title goes into the course field, which is what submit
                // reads.
                editText.setText(item.getTitle());
            }
        });
        searchableDialog.show();
    }

    private void processNewsJson(String response) {
        try {
            ArrayList<ItemNews> newsList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            // Articles are read only when the status string is exactly "ok"; otherwise the news
            // list shown before stays as it was.
            if (status.equals("ok")) {
                JSONArray jsonArray = jsonObject.optJSONArray("articles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newsObject = jsonArray.optJSONObject(i);
                    // The source name is nested inside each article's own "source" object.
                    String source = newsObject.optJSONObject("source").optString("name");
                    String title = newsObject.optString("title");
                    String author = newsObject.optString("author");
                    String description = newsObject.optString("description");
                    String url = newsObject.optString("url");
                    String imageUrl = newsObject.optString("urlToImage");
                    newsList.add(new ItemNews(title, description, source, imageUrl, url, author));
                }
                // Each successful reply sets a new adapter, replacing the whole news list.
                NewsHomeAdapter newsHomeAdapter = new NewsHomeAdapter(newsList, mContext);
                mRVNews.setAdapter(newsHomeAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processEventsJson(String response) {
        // A null reply shows a retry toast instead of being parsed.
        if (response != null) {
            try {
                ArrayList<ItemNews> eventList = new ArrayList<>();
                ArrayList<String> eventIcons = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.optBoolean("status");
                if (status) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.optJSONObject(i);
                        String eventImage = dataObject.optString("event_image");
                        String eventUrl = dataObject.optString("event_url");
                        // Only the image and link are used for slider entries; the other item
                        // fields are left as empty strings.
                        eventList.add(new ItemNews("", "", "", eventImage, eventUrl, ""));
                    }
                    SliderStringInfiniteAdapter pagerAdapter = new SliderStringInfiniteAdapter(mContext, eventList, true);
                    // Replaces the placeholder slider; the page indicator is attached and styled
                    // only once real events have loaded.
                    mLVPSlider.setAdapter(pagerAdapter);
                    mPIVindication.setViewPager(mLVPSlider);
                    mPIVindication.setAnimationType(AnimationType.THIN_WORM);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "No response, try again", Toast.LENGTH_SHORT).show();
        }
    }


    private void getCourses() {
        NetworkManager networkManager = new NetworkManager(getActivity());
        // The course list is requested with no parameters.
        networkManager.doPost(null, "http://203.0.113.10:8081/course_list", "REQUEST_COURSES", REQUEST_COURSES_ID, this);
    }
}
