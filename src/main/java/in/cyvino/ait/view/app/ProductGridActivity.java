/*
 * Shows a three-column grid of the items in the static gridItems list, titled by the KEY_SRC
 * extra, with a search view that filters items by name. At creation the activity takes gridItems
 * as both the full list and the adapter's list, and feeds the item names to the search
 * suggestions. Submitting a query swaps in a new adapter over the matching items. Clearing the
 * text, or closing search when no query is stored, swaps back to the full list. When the activity
 * finishes, onPause sets gridItems to null.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.claudiodegio.msv.OnSearchViewListener;
import com.claudiodegio.msv.SuggestionMaterialSearchView;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemProduct;
import in.cyvino.ait.view.adapter.ProductGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductGridActivity extends AppCompatActivity implements
        OnSearchViewListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRVProjectList;
    private SuggestionMaterialSearchView mSearchView;
    private Toolbar mToolBar;
    private DatabaseManager mDatabaseManager;
    private MyPreferenceManager mPreferenceManager;
    private ProgressDialog mProgressWindow;
    private SwipeRefreshLayout mContainer;
    private ProductGridAdapter productEventAdapter;
    private String queryString = "";
    private List<ItemProduct> mItemProducts;
    private ProductGridActivity mContext;
    private ArrayList<ItemProduct> itemprojectList;
    /**
     * Static and shared by every instance. onCreate replaces null with an empty list, and onPause
     * sets it back to null when the activity finishes.
     */
    public static ArrayList<ItemProduct> gridItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_grid);
        mToolBar = findViewById(R.id.tb_product_search);
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        itemprojectList = new ArrayList<>();
        // Defaults to -1 when the extra is absent. Only 0 gives "Projects List"; any other value,
        // including a missing one, gives "Seminar List".
        int REQ_SRC = extras.getInt("KEY_SRC", -1);
        if (REQ_SRC == 0) {
            actionBar.setTitle("Projects List");
        } else {
            actionBar.setTitle("Seminar List");
        }

        if (gridItems == null) {
            gridItems = new ArrayList<>();
        }
        // Both fields point to the same list object as gridItems, so changes to one are seen
        // through all three.
        mItemProducts = gridItems;
        itemprojectList = gridItems;

        mContext = this;
        mDatabaseManager = new DatabaseManager(this);
        mPreferenceManager = new MyPreferenceManager(this);
        mSearchView = findViewById(R.id.sv_product_search);
        mRVProjectList = findViewById(R.id.rv_product_search_list);
        mContainer = findViewById(R.id.srl_product_search_listing);
        // The span count of 3 sets the number of grid columns.
        mRVProjectList.setLayoutManager(new GridLayoutManager(this, 3));
        productEventAdapter = new ProductGridAdapter(mContext, itemprojectList);
        mRVProjectList.setHasFixedSize(true);
        mRVProjectList.setItemViewCacheSize(20);
        mRVProjectList.setDrawingCacheEnabled(true);
        mRVProjectList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRVProjectList.setAdapter(productEventAdapter);
        mSearchView.setOnSearchViewListener(this);
        mContainer.setOnRefreshListener(this);
        List<String> suggestions = new ArrayList<>();
        // Suggestions are built once here, so later changes to the items do not reach the search
        // view.
        for (ItemProduct category : mItemProducts) {
            suggestions.add(category.getName());
        }
        mSearchView.setSuggestion(suggestions);

        // Created in onCreate because onPause calls hideProgress on this dialog every time,
        // including the first pause.
        progressConfigurations();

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            mSearchView.showSearch(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jobs, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Ties the search view to the toolbar's search entry so that menu item opens it.
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onSearchViewShown() {
        // Reopening the search restores the last submitted query and its suggestions.
        mSearchView.setQuery(queryString, false);
        mSearchView.showSuggestion();
    }

    @Override
    public void onSearchViewClosed() {
        // Only restores the full grid when no query is stored. After a submit, closing the search
        // keeps the filtered grid.
        if (queryString.equals("")) {
            mRVProjectList.setVisibility(View.VISIBLE);
            ProductGridAdapter productEventAdapter = new ProductGridAdapter(ProductGridActivity.this, mItemProducts);
            mRVProjectList.setAdapter(productEventAdapter);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        queryString = query;
        List<ItemProduct> list = new ArrayList<>();
        // An empty query stores "" and leaves the grid unchanged.
        if (!query.equals("") && !query.isEmpty()) {
            for (int i = 0; i < mItemProducts.size(); i++) {
                // contains is a case-sensitive substring test; for example "Web" matches "Web App"
                // but not "web app".
                if (mItemProducts.get(i).getName().contains(query)) {
                    list.add(mItemProducts.get(i));
                }
            }
            // With no match, the grid is hidden rather than given an empty adapter. It shows again
            // on a later match, when the text is cleared, or when search closes with an empty
            // stored query.
            if (list.size() == 0) {
                Toast.makeText(this, "No Data Found", Toast.LENGTH_LONG).show();
                mRVProjectList.setVisibility(View.GONE);
            } else {
                ProductGridAdapter productEventAdapter = new ProductGridAdapter(ProductGridActivity.this, list);
                mRVProjectList.setAdapter(productEventAdapter);
                mRVProjectList.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public void onQueryTextChange(String newText) {
        if (newText.equals("")) {
            mRVProjectList.setVisibility(View.VISIBLE);
            ProductGridAdapter productEventAdapter = new ProductGridAdapter(ProductGridActivity.this, mItemProducts);
            mRVProjectList.setAdapter(productEventAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause so the progress dialog is not left showing over a window that is
        // going away.
        hideProgress();
        if (isFinishing()) {
            // Only when finishing; a pause for another screen keeps the items for when the user
            // returns.
            gridItems = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the search text on each resume, while queryString keeps the last submitted query.
        mSearchView.setQuery("", false);
    }

    @Override
    public void onRefresh() {

        // Stops the refresh spinner straight away; nothing is reloaded.
        mContainer.setRefreshing(false);

    }
}
