/*
 * Builds a seminar home screen of horizontal carousels (most requested, most viewed, recently
 * added and recently viewed) from one POST to the seminar list endpoint and from locally stored
 * view history. doGetProducts sends the request, and onResponse routes a successful reply to
 * doProcessSeminarListJson. That handler fills three carousels and keeps the full seminar_list for
 * later. The recently viewed carousel comes from DatabaseManager through setUpRecentView, with no
 * network involved. Each "more" button hands the stored seminar_list to ProductGridActivity
 * through its static gridItems field before opening it, and swipe-to-refresh repeats both the
 * network load and the history read.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemProduct;
import in.cyvino.ait.view.adapter.ProductEventAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeminarActivity extends AppCompatActivity implements NetworkCallback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = SeminarActivity.class.getSimpleName();
    private static final String TAG_SEMINAR_LIST = "tag_seminar_list";
    /**
     * Returned with the reply in onResponse; it is the only request code this screen handles.
     */
    private static final int REQUEST_SEMINAR_LIST = 1145;
    private SeminarActivity mContext;
    private DatabaseManager mDatabaseManager;
    private MyPreferenceManager mPreferenceManager;
    /**
     * These lists are set from the last parsed reply, but only itemSeminarList is read elsewhere,
     * by onClick.
     */
    private List<ItemProduct> itemMostRequested;
    private List<ItemProduct> itemRecentlyAddeds;
    private List<ItemProduct> itemMostViewed;
    private List<ItemProduct> itemRecentlyViewed;
    /**
     * Starts empty in onCreate and is replaced only when a reply's seminar_list has at least one
     * entry; onClick copies it into the grid screen.
     */
    private ArrayList<ItemProduct> itemSeminarList;
    public RecyclerView mRVRecentlyAdded, mRVMostViewed, mRVMostRequested, mRVRecentlyViewed;
    public RecyclerView.Adapter mProductCardListAdapter;
    private Button mBttnRecentAddedMore, mBttnMostViewMore, mBttnMostRequestMore, mBttnRecentViewMore;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLLContainerRecentlyViewed;
    private ProgressDialog mProgressWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seminar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seminars");
        mContext = this;
        mDatabaseManager = new DatabaseManager(this);
        mPreferenceManager = new MyPreferenceManager(this);

        //Initializing UI Components
        mRVMostViewed = findViewById(R.id.rv_seminar_most_viewed);
        mRVRecentlyAdded = findViewById(R.id.rv_seminar_recently_added);
        mRVMostRequested = findViewById(R.id.rv_seminar_most_requested);
        mRVRecentlyViewed = findViewById(R.id.rv_seminar_recently_viewed);
        mBttnMostViewMore = findViewById(R.id.bttn_seminar_most_viewed_more);
        mBttnRecentAddedMore = findViewById(R.id.bttn_seminar_recently_added_more);
        mBttnMostRequestMore = findViewById(R.id.bttn_seminar_most_requested_more);
        mBttnRecentViewMore = findViewById(R.id.bttn_seminar_recently_viewed_more);
        mSwipeRefreshLayout = findViewById(R.id.srl_seminar_listing);
        // Wraps the recently viewed carousel so it can be hidden when there is no history.
        mLLContainerRecentlyViewed = findViewById(R.id.ll_container_seminar_list_rv);

        mRVMostViewed.setLayoutManager(getHorizontalLayoutManager());
        mRVRecentlyAdded.setLayoutManager(getHorizontalLayoutManager());
        mRVMostRequested.setLayoutManager(getHorizontalLayoutManager());
        mRVRecentlyViewed.setLayoutManager(getHorizontalLayoutManager());

        mRVMostViewed.setItemAnimator(new DefaultItemAnimator());
        mRVRecentlyAdded.setItemAnimator(new DefaultItemAnimator());
        mRVMostRequested.setItemAnimator(new DefaultItemAnimator());
        mRVRecentlyViewed.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mBttnMostViewMore.setOnClickListener(this);
        mBttnRecentAddedMore.setOnClickListener(this);
        mBttnMostRequestMore.setOnClickListener(this);
        mBttnRecentViewMore.setOnClickListener(this);

        itemMostViewed = new ArrayList<>();
        itemRecentlyAddeds = new ArrayList<>();
        itemMostRequested = new ArrayList<>();
        itemRecentlyViewed = new ArrayList<>();
        itemSeminarList = new ArrayList<>();

        progressConfigurations();

        // Spinner for the first load; onResponse clears it, or the offline branch of doGetProducts
        // does.
        mSwipeRefreshLayout.setRefreshing(true);
        doGetProducts();
        // Read from the database separately from the request above, so the recently viewed row can
        // appear even offline.
        setUpRecentView(mDatabaseManager.getProductViewInfo(1));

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
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posts the device id and the profile's course id, showing the dialog only when a request is
     * actually sent. Offline, it only clears the spinner and shows a toast, leaving the carousels
     * as they are.
     */
    private void doGetProducts() {
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);
            NetworkManager networkManager = new NetworkManager(this);
            MyPreferenceManager myPreferenceManager = new MyPreferenceManager(this);
            int course_id = myPreferenceManager.getUserProfile().getCourseId();
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("course_id", String.valueOf(course_id));

            networkManager.doPost(params, "http://203.0.113.10:8081/seminar_list", TAG_SEMINAR_LIST, REQUEST_SEMINAR_LIST, this);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A new manager is needed for each call because a RecyclerView's layout manager cannot be
     * attached to more than one view.
     */
    public LinearLayoutManager getHorizontalLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onResponse(int statusCode, String json, int requestCode) {
        // Both indicators are cleared before the status check, so they go away on success and
        // failure alike.
        hideProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        if (statusCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_SEMINAR_LIST) {
                doProcessSeminarListJson(json);
            }
        } else {
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onJsonResponse(int statusCode, String response, int requestCode) {

    }

    /**
     * Reads four arrays in order: most_requested, most_viewed, recently_added and seminar_list.
     * getJSONArray throws if a key is missing, and the catch then skips every later section.
     * Earlier carousels keep their new adapters while later ones keep their old content. Each
     * element's premium boolean becomes is_premium: true gives 1, and false or a missing key gives
     * 0.
     */
    private void doProcessSeminarListJson(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                List<ItemProduct> itemSeminarMostRequested = new ArrayList<>();
                JSONArray jsonMostRequestedArray = jsonObject.getJSONArray("most_requested");
                for (int i = 0; i < jsonMostRequestedArray.length(); i++) {
                    JSONObject objProduct = jsonMostRequestedArray.getJSONObject(i);
                    int id = objProduct.optInt("id");
                    String title = objProduct.optString("seminar_topic");
                    int viewCount = objProduct.optInt("seminar_paper_request");
                    String thumb = objProduct.optString("seminar_image");
                    String xSiee = objProduct.optString("x_siee");
                    boolean premium = objProduct.optBoolean("premium");
                    int is_premium = 0;
                    if (premium){
                        is_premium = 1;
                    }else {
                        is_premium = 0;
                    }
                    itemSeminarMostRequested.add(new ItemProduct(id, title, "", 0, thumb, is_premium, "", "", 1, xSiee));
                    // Assigned inside the loop, so the field only changes when the array has at
                    // least one element.
                    itemMostRequested = itemSeminarMostRequested;

                }

                ProductEventAdapter productEventAdapter = new ProductEventAdapter(this, itemSeminarMostRequested);
                mRVMostRequested.setAdapter(productEventAdapter);
                /*
                 * mostViewed
                 * */
                List<ItemProduct> itemSeminarMostViewed = new ArrayList<>();
                JSONArray jsonMostViewedArray = jsonObject.getJSONArray("most_viewed");
                for (int i = 0; i < jsonMostViewedArray.length(); i++) {
                    JSONObject objProduct = jsonMostViewedArray.getJSONObject(i);
                    int id = objProduct.optInt("id");
                    String title = objProduct.optString("seminar_topic");
                    int viewCount = objProduct.optInt("suser_count");
                    String thumb = objProduct.optString("seminar_image");
                    String xSiee = objProduct.optString("x_siee");
                    boolean premium = objProduct.optBoolean("premium");

                    int is_premium = 0;
                    if (premium){
                        is_premium = 1;
                    }else {
                        is_premium = 0;
                    }
                    itemSeminarMostViewed.add(new ItemProduct(id, title, "", 0, thumb, is_premium, "", "", 1, xSiee));
                    itemMostViewed = itemSeminarMostViewed;
                }

                ProductEventAdapter productMostViewAdapter = new ProductEventAdapter(this, itemSeminarMostViewed);
                mRVMostViewed.setAdapter(productMostViewAdapter);

                /*
                * JsonArray Recently Added
                * */
                List<ItemProduct> itemSeminarRecentlyAdded = new ArrayList<>();
                JSONArray jsonRecentlyAddedArray = jsonObject.getJSONArray("recently_added");
                for (int i = 0; i < jsonRecentlyAddedArray.length(); i++) {
                    JSONObject objProduct = jsonRecentlyAddedArray.getJSONObject(i);
                    int id = objProduct.optInt("id");
                    String title = objProduct.optString("seminar_topic");
                    String thumb = objProduct.optString("seminar_image");
                    String xSiee = objProduct.optString("x_siee");
                    boolean premium = objProduct.optBoolean("premium");
                    int is_premium = 0;
                    if (premium){
                        is_premium = 1;
                    }else {
                        is_premium = 0;
                    }
                    itemSeminarRecentlyAdded.add(new ItemProduct(id, title, "", 0, thumb, is_premium, "", "", 1, xSiee));
                    itemRecentlyAddeds = itemSeminarRecentlyAdded;
                }

                ProductEventAdapter productRecentlyAddedAdapter = new ProductEventAdapter(this, itemSeminarRecentlyAdded);
                mRVRecentlyAdded.setAdapter(productRecentlyAddedAdapter);

                /*
                * JsonArray list
                * */

                ArrayList<ItemProduct> itemSeminarList = new ArrayList<>();
                // No carousel is built from seminar_list; it is kept only for the grid opened by
                // the "more" buttons.
                JSONArray jsonListArray = jsonObject.getJSONArray("seminar_list");
                for (int i = 0; i < jsonListArray.length(); i++) {
                    JSONObject objProduct = jsonListArray.getJSONObject(i);
                    int id = objProduct.optInt("id");
                    String title = objProduct.optString("seminar_topic");
                    String thumb = objProduct.optString("seminar_image");
                    String xSiee = objProduct.optString("x_siee");
                    boolean premium = objProduct.optBoolean("premium");
                    int is_premium = 0;
                    if (premium){
                        is_premium = 1;
                    }else {
                        is_premium = 0;
                    }
                    itemSeminarList.add(new ItemProduct(id, title, "", 0, thumb, is_premium, "", "", 1, xSiee));
                    // The local list of the same name hides the field, so this. is needed to write
                    // the field.
                    this.itemSeminarList = itemSeminarList;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        doGetProducts();
        // Refresh also re-reads the view history, so items viewed since the last load show up.
        setUpRecentView(mDatabaseManager.getProductViewInfo(1));
    }

    /**
     * An empty list hides the container; otherwise the container is shown and given a fresh
     * adapter. Visibility is changed only when it differs. size() is called first, so the list
     * must not be null.
     */
    public void setUpRecentView(List<ItemProduct> itemProductList) {
        Log.d(TAG, "setUpRecentView: Hi " + itemProductList.size());
        if (itemProductList.size() == 0) {
            if (mLLContainerRecentlyViewed.getVisibility() == View.VISIBLE) {
                mLLContainerRecentlyViewed.setVisibility(View.GONE);
            }
        } else {
            if (mLLContainerRecentlyViewed.getVisibility() != View.VISIBLE) {
                mLLContainerRecentlyViewed.setVisibility(View.VISIBLE);
            }
            ProductEventAdapter productEventViewAdapter = new ProductEventAdapter(this, itemProductList);
            mRVRecentlyViewed.setAdapter(productEventViewAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A new list is made on each click so addAll does not pile items from earlier clicks into
        // the shared static field.
        ProductGridActivity.gridItems = new ArrayList<>();
        ProductGridActivity.gridItems.addAll(itemSeminarList);
        if (id == R.id.bttn_seminar_most_viewed_more || id == R.id.bttn_seminar_recently_added_more || id == R.id.bttn_seminar_most_requested_more || id == R.id.bttn_seminar_recently_viewed_more) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SRC", 1);
            Intent intent = new Intent(this, ProductGridActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
