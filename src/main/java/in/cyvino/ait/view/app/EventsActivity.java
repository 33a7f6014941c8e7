/*
 * Lists events fetched from the server in a vertical RecyclerView that can be refreshed by swiping
 * down. onCreate wires the list and the swipe listener and starts the first fetch. Each fetch
 * posts the device id through NetworkManager, and the reply returns to onResponse, which hands it
 * to processEventsJson. Parsing builds one ItemNews per event and installs a fresh EventsAdapter,
 * so every successful load replaces the whole list.
 */
package in.cyvino.ait.view.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.view.adapter.EventsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkCallback {

    private static final String TAG_EVENTS_LIST = "tag_evens_list";
    /**
     * The activity itself, used as the Context for toasts, the layout manager, the device id and
     * the adapter.
     */
    private EventsActivity mContext;
    private RecyclerView mRVEventsList;

    private LinearLayoutManager mLayoutManagerNews;
    private SwipeRefreshLayout mSTRParentContainer;

    //    Request codes here
    private final static int REQUEST_EVENTS_LIST = 1896;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Events");
        mContext = this;
        mRVEventsList = findViewById(R.id.rv_events_list);
        mSTRParentContainer = findViewById(R.id.str_events_list_container);
        mLayoutManagerNews = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRVEventsList.setNestedScrollingEnabled(false);
        mRVEventsList.setLayoutManager(mLayoutManagerNews);
        mRVEventsList.setItemAnimator(new DefaultItemAnimator());
        mSTRParentContainer.setOnRefreshListener(this);
        doGetEvents();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped before the new fetch starts; onResponse clears it again
        // only if it is still showing.
        mSTRParentContainer.setRefreshing(false);
        doGetEvents();
    }

    /**
     * To retrieve Events
     */
    private void doGetEvents() {
        // Without a connection no request is sent and the current list stays as it was.
        if (ConnectivityReceiver.isConnected()) {
            NetworkManager networkManager = new NetworkManager(this);
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", Const.getDeviceId(mContext));
            networkManager.doPost(params, "http://203.0.113.10:8081/event_list", TAG_EVENTS_LIST, REQUEST_EVENTS_LIST, this);
        } else {
            Toast.makeText(mContext.getApplicationContext(), "No Network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(int statusCode, String result, int requestCode) {
        // The spinner is cleared before the status is checked, so it stops on success and on error
        // alike.
        if (mSTRParentContainer.isRefreshing()) {
            mSTRParentContainer.setRefreshing(false);
        }
        // Replies carrying another request code are ignored.
        if (statusCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_EVENTS_LIST) {
                processEventsJson(result);
            }
        } else {
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To process events
     *
     * @param result
     */
    private void processEventsJson(String result) {
        // A null result and a body that isn't valid JSON both give the retry toast; a false status
        // leaves the current list untouched.
        if (result != null) {
            try {
                ArrayList<ItemNews> newsList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                boolean status = jsonObject.optBoolean("status");
                if (status) {
                    JSONArray jsonArrayData = jsonObject.optJSONArray("data");
                    for (int j = 0; j < jsonArrayData.length(); j++) {
                        JSONObject eventDetails = jsonArrayData.optJSONObject(j);
                        String event_image = eventDetails.optString("event_image");
                        String event_url = eventDetails.optString("event_url");
                        // Only the image and URL slots of ItemNews are filled, and the other four
                        // are empty strings. For example, a data array of three objects yields
                        // three items in server order, and optString gives "" for a missing field.
                        ItemNews item = new ItemNews("", "", "", event_image, event_url, "");
                        newsList.add(item);
                    }
                    // A new adapter replaces any earlier one, which is how a refresh swaps the
                    // whole list.
                    EventsAdapter newsAdapter = new EventsAdapter(newsList, mContext);
                    mRVEventsList.setAdapter(newsAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "No response, try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "No response, try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Required by NetworkCallback; this activity does nothing here and handles replies only in
     * onResponse.
     */
    @Override
    public void onJsonResponse(int statusCode, String result, int requestCode) {

    }
}
