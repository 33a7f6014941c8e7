/*
 * Shows a project listing screen with four horizontal carousels. Three of them (most requested,
 * most viewed, recently added) are filled from one POST response, and the fourth comes from the
 * local database of viewed products. onCreate wires the views, starts the swipe spinner and sends
 * the request; onResponse clears both progress indicators and hands the JSON to the parser, which
 * attaches a fresh ProductEventAdapter per section. The "project_list" array is kept only in
 * itemprojectList, which every "more" button copies into ProductGridActivity's static gridItems
 * before opening that screen.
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

public class ProjectsActivity extends AppCompatActivity implements NetworkCallback,
        SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    private ProjectsActivity mContext;
    /**
     * Each carousel is given its own adapter, and these adapters are replaced on every parse or
     * refresh.
     */
    public RecyclerView mRVMostViewed, mRVRecentlyViewed, mRVMostRequested, mRVRecentlyAdded;
    public RecyclerView.Adapter mProductCardListAdapter;
    private Button mBttnMostViewMore, mBttnRecentViewMore, mBttnMostRequestMore, mBttnRecentAddedMore;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private MyPreferenceManager mPreferenceManager;
    private DatabaseManager mDatabaseManager;
    private LinearLayout mLLContainerRecentlyViewed;

    /**
     * Full project list from the last successful parse. It starts empty so a "more" click before
     * any response opens the grid with no items.
     */
    private ArrayList<ItemProduct> itemprojectList;

    private ProgressDialog mProgressWindow;

    private static final String TAG = ProjectsActivity.class.getSimpleName();


    /**
     * Request id handed to NetworkManager and echoed back to onResponse, where it selects the
     * project-list parser.
     */
    private static final int REQUEST_PROJECT_LIST = 1144;
    private static final String TAG_PROJECT_LIST = "tag_project_list";


    /**
     * Per-section lists, reassigned by doProcessProjectListJson to the lists it builds.
     */
    private List<ItemProduct> itemMostViewed,itemRecentlyAddeds,itemMostRequested,itemRecentlyViewed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is routed to onSupportNavigateUp, which behaves like back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Projects");

        mContext = this;
        mDatabaseManager = new DatabaseManager(this);
        mPreferenceManager = new MyPreferenceManager(this);



        mRVMostViewed = findViewById(R.id.rv_project_most_viewed);
        mRVRecentlyAdded = findViewById(R.id.rv_project_recently_added);
        mRVMostRequested = findViewById(R.id.rv_project_most_requested);
        mRVRecentlyViewed = findViewById(R.id.rv_project_recently_viewed);

        mBttnMostViewMore = findViewById(R.id.bttn_project_most_viewed_more);
        mBttnRecentAddedMore = findViewById(R.id.bttn_project_recently_added_more);
        mBttnMostRequestMore = findViewById(R.id.bttn_project_most_requested_more);
        mBttnRecentViewMore = findViewById(R.id.bttn_project_recently_viewed_more);

        mSwipeRefreshLayout = findViewById(R.id.srl_project_listing);
        mLLContainerRecentlyViewed = findViewById(R.id.ll_container_project_list_rv);

        // Each RecyclerView needs its own LayoutManager instance because one can be attached to
        // only a single RecyclerView, so the factory is called four times.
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


        // These are created before doGetProducts so that the fields are non-null while the request
        // is still in flight.
        itemMostViewed = new ArrayList<>();
        itemRecentlyAddeds = new ArrayList<>();
        itemMostRequested = new ArrayList<>();
        itemRecentlyViewed = new ArrayList<>();
        itemprojectList = new ArrayList<>();


        // The dialog must exist before doGetProducts, which calls showProgress on it.
        progressConfigurations();
        // The spinner is turned off either by onResponse or by the offline branch of
        // doGetProducts.
        mSwipeRefreshLayout.setRefreshing(true);
        doGetProducts();

        // The recently viewed row is read from the local database, so it fills even when there is
        // no network.
        List<ItemProduct> recentItems = mDatabaseManager.getProductViewInfo(0);
        setUpRecentView(recentItems);
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a request runs; onResponse dismisses it.
     */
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
     * When connected, shows the dialog and posts the device id and stored course id; the reply
     * arrives in onResponse tagged REQUEST_PROJECT_LIST. When offline, only the spinner is stopped
     * and a toast shown; the dialog is never opened in that branch.
     */
    private void doGetProducts() {

        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);

            NetworkManager manager = new NetworkManager(this);
            // The course id comes from the saved user profile and is sent as text, e.g. 7 becomes
            // "7".
            int course_id = new MyPreferenceManager(this).getUserProfile().getCourseId();
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("course_id", String.valueOf(course_id));

            manager.doPost(params, "http://203.0.113.10:8081/project_list", TAG_PROJECT_LIST, REQUEST_PROJECT_LIST, this);

        } else {

            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Returns a new horizontal, non-reversed manager on each call.
     */
    public LinearLayoutManager getHorizontalLayoutManager() {

        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }


    @Override
    public void onResponse(int responseCode, String result, int requestId) {
        // Both indicators are cleared on every response, success or not, before any parsing.
        hideProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        if (responseCode == NetworkManager.STATUS_OK) {

            if (requestId==REQUEST_PROJECT_LIST){
                doProcessProjectListJson(result);
            }

        } else {

            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onJsonResponse(int i, String s, int i1) {

    }

    /**
     * Expects one object with four arrays. getJSONArray throws on a missing key, so sections
     * parsed before it keep their new adapters while the later ones are skipped. A null result
     * does nothing.
     */
    private void doProcessProjectListJson(String result) {

        /*
        * json key names
        * id, name,project_year,project_date,project_type,project_image,pieee,paper_request_count
        * */
        if (result!=null){

            try {
                JSONObject object = new JSONObject(result);
                List<ItemProduct> productList = new ArrayList<>();

                JSONArray jsonArray1 = object.getJSONArray("most_requested");
                for (int i=0;i<jsonArray1.length();i++){

                    JSONObject eachObj = jsonArray1.getJSONObject(i);
                    // optInt and optString return 0 and "" for missing keys instead of throwing,
                    // so a sparse entry still yields an item.
                    int id = eachObj.optInt("id");
                    String name = eachObj.optString("name");
                    int request_count = eachObj.optInt("paper_request_count");
                    String project_image = eachObj.optString("project_image");
                    // The boolean flag is mapped to an int: true gives 1, while false or a missing
                    // key gives 0.
                    int project_type = eachObj.optBoolean("project_type") ? 1 : 0;
                    String project_year = eachObj.optString("project_year");
                    String pieee = eachObj.optString("pieee");
                    Log.d("ID", String.valueOf(name));

                    ItemProduct itemProduct;
                    itemProduct = new ItemProduct(
                            id,
                            name,
                            "",
                            0,
                            project_image,
                            project_type,
                            project_year,
                            "",
                            0,
                            pieee
                    );
                    productList.add(itemProduct);
                    // After the loop the field refers to productList itself. An empty array never
                    // enters the loop, so the field keeps its previous list.
                    itemMostRequested = productList;
                }
                // A new adapter replaces whatever the carousel showed before, which is how a
                // refresh updates it.
                ProductEventAdapter mAdapter = new ProductEventAdapter(this, productList);
                mRVMostRequested.setAdapter(mAdapter);

                List<ItemProduct> productList1 = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray("most_viewed");
                for (int i=0;i<jsonArray.length();i++){

                    JSONObject eachObj = jsonArray.getJSONObject(i);
                    int id = eachObj.optInt("id");
                    String name = eachObj.optString("name");
                    int request_count = eachObj.optInt("paper_request_count");
                    String project_image = eachObj.optString("project_image");
                    int project_type = eachObj.optBoolean("project_type") ? 1 : 0;
                    String project_year = eachObj.optString("project_year");
                    String pieee = eachObj.optString("pieee");
                    Log.d("ID", String.valueOf(name));

                    ItemProduct itemProduct;
                    itemProduct = new ItemProduct(
                            id,
                            name,
                            "",
                            0,
                            project_image,
                            project_type,
                            project_year,
                            "",
                            0,
                            pieee
                    );
                    productList1.add(itemProduct);
                    itemMostViewed = productList1;
                }
                ProductEventAdapter mAdapter1 = new ProductEventAdapter(this, productList1);
                mRVMostViewed.setAdapter(mAdapter1);

                List<ItemProduct> productList2 = new ArrayList<>();
                JSONArray jsonArray2 = object.getJSONArray("recently_added");
                for (int i=0;i<jsonArray2.length();i++){

                    JSONObject eachObj = jsonArray2.getJSONObject(i);
                    int id = eachObj.optInt("id");
                    String name = eachObj.optString("name");
                    String project_image = eachObj.optString("project_image");
                    int project_type = eachObj.optBoolean("project_type") ? 1 : 0;
                    // This section reads project_date and passes it in the slot the other sections
                    // fill with project_year.
                    String project_date = eachObj.optString("project_date");
                    String pieee = eachObj.optString("pieee");
                    Log.d("ID", String.valueOf(name));

                    ItemProduct itemProduct;
                    itemProduct = new ItemProduct(
                            id,
                            name,
                            "",
                            0,
                            project_image,
                            project_type,
                            project_date,
                            "",
                            0,
                            pieee
                    );
                    productList2.add(itemProduct);
                    itemRecentlyAddeds = productList2;
                }
                ProductEventAdapter mAdapter2 = new ProductEventAdapter(this, productList2);
                mRVRecentlyAdded.setAdapter(mAdapter2);

                ArrayList<ItemProduct> productList3 = new ArrayList<>();
                // This array is not shown in any carousel; it is stored only for the grid screen
                // opened by the "more" buttons.
                JSONArray jsonArray3 = object.getJSONArray("project_list");
                for (int i=0;i<jsonArray3.length();i++){

                    JSONObject eachObj = jsonArray3.getJSONObject(i);
                    int id = eachObj.optInt("id");
                    String name = eachObj.optString("name");
                    int request_count = eachObj.optInt("paper_request_count");
                    String project_image = eachObj.optString("project_image");
                    int project_type = eachObj.optBoolean("project_type") ? 1 : 0;
                    String project_year = eachObj.optString("project_year");
                    String pieee = eachObj.optString("pieee");
                    Log.d("ID", String.valueOf(name));

                    ItemProduct itemProduct;
                    itemProduct = new ItemProduct(
                            id,
                            name,
                            "",
                            0,
                            project_image,
                            project_type,
                            project_year,
                            "",
                            0,
                            pieee
                    );
                    productList3.add(itemProduct);
                    itemprojectList = productList3;
                }
            }catch (JSONException e){

                // A parse error is only printed; carousels set earlier in this call keep their new
                // data.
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
        List<ItemProduct> recentItems = mDatabaseManager.getProductViewInfo(0);
        setUpRecentView(recentItems);
    }

    /**
     * An empty list hides the whole recently viewed container and returns without setting an
     * adapter. Otherwise the container is made visible and gets a new adapter. The visibility
     * checks only avoid setting a state that is already in place.
     */
    public void setUpRecentView(List<ItemProduct> recentItems) {
        Log.d(TAG, "setUpRecentView: Hi "+recentItems.size());
        if (recentItems.size()==0){

            if (mLLContainerRecentlyViewed.getVisibility()==View.VISIBLE){
                mLLContainerRecentlyViewed.setVisibility(View.GONE);
            }
            return;
        }else if (mLLContainerRecentlyViewed.getVisibility()!=View.VISIBLE){
            mLLContainerRecentlyViewed.setVisibility(View.VISIBLE);
        }

        ProductEventAdapter mAdapter = new ProductEventAdapter(this, recentItems);
        mRVRecentlyViewed.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        // The static list is rebuilt on every click, before the id is checked, so it always
        // mirrors the latest itemprojectList.
        ProductGridActivity.gridItems = new ArrayList<>();
        ProductGridActivity.gridItems.addAll(itemprojectList);
        switch (view_id)
        {
            case R.id.bttn_project_most_viewed_more:
            case R.id.bttn_project_recently_added_more:
            case R.id.bttn_project_most_requested_more:
            // All four buttons share one branch: the same grid screen, the same data and KEY_SRC
            // 0.
            case R.id.bttn_project_recently_viewed_more:{
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SRC",0);

                Intent gridIntent = new Intent(this, ProductGridActivity.class);
                gridIntent.putExtras(bundle);
                startActivity(gridIntent);
            }
        }
    }
}
