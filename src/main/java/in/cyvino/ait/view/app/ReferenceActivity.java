/*
 * Shows the current user's course reference books in a three-column grid and, when one is tapped,
 * fetches that book as Base64 text, writes it to a PDF file and opens it in PdfViewActivity. Both
 * steps are POST requests through NetworkManager that come back to onResponse, where the request
 * code picks the list handler or the details handler. The list handler stores the parsed items in
 * itemReferenceList, which clicked later reads by adapter position, so a tap only works once a
 * list reply has been bound. Premium books go through PremiumManager first, and basic members are
 * sent to PrePaymentActivity instead of downloading.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ItemDefaultBooks;
import in.cyvino.ait.view.adapter.ProductDefaultAdapter;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkCallback, MyAdapterClickListner {
    /**
     * Each POST carries one of these codes, and onResponse gets it back to tell a details reply
     * from a list reply, so the two values must stay distinct.
     */
    private static final int REQUEST_REFERENCE_DETAILS = 1146;
    private static final int REQUEST_REFERENCE_LIST = 1145;
    private static final String TAG_REFERENCE_DETAILS = "tag_reference_details";
    private static final String TAG_REFERENCE_LIST = "tag_reference_list";
    private ReferenceActivity mContext;
    private DatabaseManager mDatabaseManager;
    private MyPreferenceManager mPreferenceManager;
    private RecyclerView mRVReferList;
    private SwipeRefreshLayout mDRLContainer;
    private ProgressDialog mProgressWindow;
    /**
     * The items currently bound to the grid, replaced on each successful list reply; clicked reads
     * from it by position, so it must be the same list the adapter shows.
     */
    private List<ItemDefaultBooks> itemReferenceList;
    /**
     * Set by the premium callback in clicked; true means the user is a basic member and must go
     * through payment before downloading.
     */
    private boolean error = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("References");
        mContext = this;
        mDatabaseManager = new DatabaseManager(this);
        mPreferenceManager = new MyPreferenceManager(this);

        mRVReferList = findViewById(R.id.rv_reference_list);
        mDRLContainer = findViewById(R.id.srl_reference_listing);

        mRVReferList.setLayoutManager(new GridLayoutManager(this, 3));
        mRVReferList.setNestedScrollingEnabled(false);
        mRVReferList.hasFixedSize();

        progressConfigurations();
        mDRLContainer.setOnRefreshListener(this);
        // The swipe spinner is also shown for the first load; onResponse turns it off, or
        // doGetProducts does when there is no connection.
        mDRLContainer.setRefreshing(true);
        doGetProducts();

    }

    /**
     * Builds the one dialog reused for every request; it cannot be cancelled, so only hideProgress
     * removes it.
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

    /**
     * Posts the device id and the profile's course id to the reference list endpoint, and the
     * reply arrives in onResponse with REQUEST_REFERENCE_LIST. Without a connection it only stops
     * the spinner and shows a toast, leaving the current grid in place.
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
            networkManager.doPost(params, "http://203.0.113.10:8081/ref_book_list", TAG_REFERENCE_LIST, REQUEST_REFERENCE_LIST, this);
        } else {
            mDRLContainer.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        doGetProducts();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        // The user cannot cancel the dialog, so it is dismissed here when the screen is paused.
        super.onPause();
        hideProgress();
    }

    @Override
    public void onResponse(int statusCode, String json, int requestCode) {
        // Any non-OK status, for either request, clears both the dialog and the spinner and shows
        // a toast.
        if (statusCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_REFERENCE_LIST) {
                doProcessReferenceListJson(json);
                hideProgress();
                mDRLContainer.setRefreshing(false);
            } else if (requestCode == REQUEST_REFERENCE_DETAILS) {
                doProcessReferenceDetailsJson(json);
            }
        } else {
            hideProgress();
            mDRLContainer.setRefreshing(false);
            Toast.makeText(this, "Netwotk error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onJsonResponse(int statusCode, String response, int requestCode) {

    }

    /**
     * Only the last element of "data" is used because the loop overwrites id and ref_book on each
     * pass. For example, a reply with books 3 then 7 downloads book 7 as reference_7.pdf. With an
     * empty array ref_book stays null and the warning dialog is shown; optString gives an empty
     * string, not null, when the key is absent. A missing "data" key, bad JSON or invalid Base64
     * from doDownload lands in the catch, which shows the same warning.
     */
    private void doProcessReferenceDetailsJson(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                String ref_book = null;
                int id = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objProduct = jsonArray.getJSONObject(i);
                    id = objProduct.optInt("id");
                    ref_book = objProduct.optString("ref_book");
                }

                if (ref_book != null) {
                    doDownload(ref_book, "reference_" + id);
                } else {
                    Const.dialogWarning(this, "Couldn't download book, need a better connectivity");
                }
                hideProgress();
                mDRLContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                Const.dialogWarning(this, "Couldn't download book, need a better connectivity");
            }
        }
    }

    /**
     * Maps each "data" element to an ItemDefaultBooks with a fixed drawable. The author goes into
     * the second constructor argument and the book name into the third, and a missing premium key
     * reads as false. On a parse error the catch only logs, so the previous adapter and
     * itemReferenceList stay as they were.
     */
    private void doProcessReferenceListJson(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                List<ItemDefaultBooks> refList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    int id = json_data.optInt("id");
                    String name = json_data.optString("ref_book_author");
                    String year = json_data.optString("ref_book_name");
                    boolean premium = json_data.optBoolean("premium");

                    Log.d("ID", String.valueOf(name));
                    refList.add(new ItemDefaultBooks(id, name, year, R.drawable.img_referal_book, "",premium));
                }
                // Assigned before the adapter is built so that clicked and the adapter share one
                // list.
                itemReferenceList = refList;

                ProductDefaultAdapter productDefaultAdapter = new ProductDefaultAdapter(this, itemReferenceList,this);
                mRVReferList.setAdapter(productDefaultAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the Base64 text to bytes and writes them to fileName.pdf in the app's external
     * Downloads directory. Any earlier file of that name is replaced, since append is false. The
     * viewer is launched only after the stream is closed, so the file is complete when opened, and
     * the path is passed under KEY_PATH.
     */
    private void doDownload(String data, String fileName) {
        File path = null;
        path = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + ".pdf");
        // The decode sits outside the try, so invalid Base64 throws to the catch in
        // doProcessReferenceDetailsJson.
        byte[] decodedString = Base64.decode(data, Base64.DEFAULT);
        try {
            FileOutputStream fos = new FileOutputStream(path, false);
            try {
                fos.write(decodedString);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when write or flush throws.
                fos.close();
            }
            Intent intent = new Intent(this, PdfViewActivity.class);
            intent.putExtra("KEY_PATH", path.getAbsolutePath());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clicked(View view, int position) {
        ItemDefaultBooks itemReference = itemReferenceList.get(position);
        boolean premium = itemReference.isPremium();
        // Reset on each tap so a basic-member result from an earlier tap does not block a free
        // book.
        error = false;
        if (premium == true){
            PremiumManager mPremiumManager = new PremiumManager(this);
            mPremiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int userType) {
                    error = false;
                }

                @Override
                public void basicMember() {
                    error = true;
                }
            });
        }
        // Non-premium books never reach the callback, so error stays false and they go straight to
        // the download request.
        if (error == true){
            Intent intent = new Intent(mContext, PrePaymentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);
            NetworkManager networkManager = new NetworkManager(this);
            MyPreferenceManager myPreferenceManager = new MyPreferenceManager(this);
            myPreferenceManager.getUserProfile();
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("book_id", String.valueOf(itemReference.getId()));
            networkManager.doPost(params, "http://203.0.113.10:8081/ref_book", TAG_REFERENCE_DETAILS, REQUEST_REFERENCE_DETAILS, this);
        } else {
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

}
