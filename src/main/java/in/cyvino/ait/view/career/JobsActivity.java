/*
 * Lists jobs fetched from the job-list endpoint and lets the user filter them with text search.
 * onCreate wires up the toolbar, RecyclerView, refresh layout and search view, then starts the
 * first load. The reply reaches onResponse, which parses the "data" array into ItemJob entries,
 * replaces the list field, shows the entries through SimpleRVAdapter and feeds the job titles to
 * the search suggestions. A submitted query builds a filtered copy of the list, and an empty query
 * restores the full list. Tapping a row opens JobDetailsActivity with that job's id and title.
 */
package in.cyvino.ait.view.career;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.claudiodegio.msv.OnSearchViewListener;
import com.claudiodegio.msv.SuggestionMaterialSearchView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.resume.ItemJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsActivity extends AppCompatActivity implements OnSearchViewListener, SwipeRefreshLayout.OnRefreshListener, NetworkCallback {

    private static final String TAG_JOB_LIST = "tag_job_list";
    private static final int REQUEST_JOB_LIST = 1474;
    private ProgressDialog mProgressWindow;
    private Object mContext;
    private SuggestionMaterialSearchView mSearchView;
    private RecyclerView mRvItem;
    /**
     * Full job list from the last successful load. Filtering never changes it;
     * doProcessJobListJson replaces the reference.
     */
    private List<ItemJob> list;
    private SwipeRefreshLayout mSRFContainer;
    /**
     * Holds the last submitted query. It is put back into the search view when the view reopens.
     */
    private String queryString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);
        setUpView();
        // setUpView must run first, since startProcess uses mSRFContainer and the progress dialog.
        startProcess();
    }

    private void setUpView() {
        mContext = this;
        Toolbar toolbar = findViewById(R.id.tb_job_search);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Jobs");

        mSearchView = findViewById(R.id.sv_job_search);
        mRvItem = findViewById(R.id.rv_job_list);
        mSRFContainer = findViewById(R.id.srl_job_listing);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvItem.setLayoutManager(linearLayoutManager);

        mSRFContainer.setOnRefreshListener(this);
        mSearchView.setOnSearchViewListener(this);

        progressConfigurations();
        // Starts empty, so the search and close handlers work on an empty list before the first
        // reply.
        list = new ArrayList<>();
    }


    private void startProcess() {
        mSRFContainer.setRefreshing(true);
        doGetJobList();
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
        mProgressWindow.hide();
    }

    private void doGetJobList() {
        if (ConnectivityReceiver.isConnected()) {
            String deviceId = Const.getDeviceId(this);
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            // The reply arrives in onResponse, tagged with REQUEST_JOB_LIST.
            new NetworkManager(this).doPost(params, "http://203.0.113.10:8081/job_list", TAG_JOB_LIST, REQUEST_JOB_LIST, this);
            // The dialog is shown once the request has been issued; onResponse hides it.
            showProgress();
        } else {
            // Offline: stops the spinner started by startProcess or by a pull, since no reply will
            // come to stop it.
            mSRFContainer.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            mSearchView.showSearch(true);
        }

        // Passing the item on lets other menu items keep their default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jobs, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView.setMenuItem(item);

        return true;
    }

    @Override
    public void onSearchViewShown() {
        // Restores the last submitted query without submitting it again (false), then shows the
        // suggestions.
        mSearchView.setQuery(queryString, false);
        mSearchView.showSuggestion();
    }

    @Override
    public void onSearchViewClosed() {
        // After a submitted search, closing keeps the filtered list; the full list returns only
        // when the stored query is empty.
        if (queryString.equals("")) {
            mRvItem.setVisibility(View.VISIBLE);
            mRvItem.setAdapter(new SimpleRVAdapter(list));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        queryString = query;
        List<ItemJob> filteredList = new ArrayList<>();
        // An empty submission stores "" in queryString but changes nothing on screen.
        if (!query.equals("") && !query.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Uses case-sensitive String.contains on title or company. For example, "Dev"
                // matches "Android Developer", but "dev" does not.
                if (list.get(i).getTitle().contains(query) || list.get(i).getCompany().contains(query)) {
                    filteredList.add(list.get(i));
                }
            }
            if (filteredList.size() > 0) {
                mRvItem.setAdapter(new SimpleRVAdapter(filteredList));
                mRvItem.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "No Jobs Found", Toast.LENGTH_LONG).show();
                mRvItem.setVisibility(View.GONE);

            }

        }
        return false;
    }

    @Override
    public void onQueryTextChange(String newText) {
        // Clearing the text restores the full list without waiting for a submit.
        if (newText.equals("")) {
            mRvItem.setVisibility(View.VISIBLE);
            mRvItem.setAdapter(new SimpleRVAdapter(list));
        }
    }

    @Override
    public void onRefresh() {
        doGetJobList();
    }

    @Override
    public void onJsonResponse(int status, String response, int requestCode) {
    }

    @Override
    public void onResponse(int status, String response, int requestCode) {

        // Cleared before the status check, so failures also stop both indicators.
        hideProgress();
        mSRFContainer.setRefreshing(false);
        if (status == NetworkManager.STATUS_OK) {
            // Json data is available in response parameter now
            if (requestCode == REQUEST_JOB_LIST) {
                doProcessJobListJson(response);
            }
        } else {
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    private void doProcessJobListJson(String rawJsonString) {


        try {
            // Entries are collected in a temporary list, so a JSONException part way through
            // leaves the current list and adapter untouched.
            List<ItemJob> tempJobItem = new ArrayList<>();
            JSONObject jsonDataObject = new JSONObject(rawJsonString);
            // A false or missing "status" keeps the previous list and suggestions.
            if (jsonDataObject.optBoolean("status")) {
                JSONArray jsonData = jsonDataObject.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject obj = jsonData.optJSONObject(i);
                    String place = obj.optString("place");
                    String title = obj.optString("title");
                    // optInt gives 0 when "id" is absent or not numeric, so that job's id becomes
                    // "0".
                    String id = String.valueOf(obj.optInt("id"));
                    String postdate = obj.optString("date");
                    // Only id, title, place and date come from the reply; the empty strings fill
                    // the remaining fields.
                    tempJobItem.add(new ItemJob(id, title, place, "", postdate, "", ""));
                }
                // The old list object is emptied, and the field then points at the new list, the
                // same object the new adapter shows.
                list.clear();
                list = tempJobItem;
                mRvItem.setAdapter(new SimpleRVAdapter(tempJobItem));
                List<String> suggestions = new ArrayList<>();
                for (ItemJob jobItem : tempJobItem) {
                    suggestions.add(jobItem.getTitle());
                }
                // Suggestions are the titles in server order, duplicates included.
                mSearchView.setSuggestion(suggestions);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public class SimpleRVAdapter extends RecyclerView.Adapter<SimpleRVAdapter.SimpleViewHolder> {
        /**
         * Keeps the reference it was given, either the full list or a filtered copy; row positions
         * index into it.
         */
        private final List<ItemJob> dataSource;

        public SimpleRVAdapter(List<ItemJob> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached (false), because RecyclerView adds the
            // view itself.
            return new SimpleViewHolder(LayoutInflater.from(JobsActivity.this).inflate(R.layout.adapter_job_list, parent, false));
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {
            viewHolder.title.setText(dataSource.get(position).getTitle());
            viewHolder.company.setText(dataSource.get(position).getCompany());
            viewHolder.date.setText(dataSource.get(position).getPostDate());
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }

        public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final LinearLayout container;
            private final TextView title;
            private final TextView company;
            private final TextView date;

            public SimpleViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.ll_job_list_item_container);

                title = view.findViewById(R.id.tv_job_list_title);
                company = view.findViewById(R.id.tv_job_list_company);
                date = view.findViewById(R.id.tv_job_list_date);

                // A click anywhere on the row container opens the details screen.
                container.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobsActivity.this, JobDetailsActivity.class);
                // getAdapterPosition gives the row's current index in dataSource, so the id and
                // title match the tapped row.
                intent.putExtra("KEY_ID", dataSource.get(getAdapterPosition()).getId());
                intent.putExtra("KEY_TITLE", dataSource.get(getAdapterPosition()).getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Empties the search field before the details screen opens.
                mSearchView.setQuery("",false);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog when this screen is paused, for example when details open, so it does
        // not stay up while a reply is pending.
        hideProgress();
    }
}
