/*
 * Shows a three-column grid of tutorials for the stored user's course and, when one is tapped,
 * fetches that tutorial's content and opens it as a PDF. onCreate builds the grid and posts the
 * list request, and onResponse sends each reply to processJsonString or processJsonStringDetails
 * by comparing its request id. processJsonString fills the adapter, and processJsonStringDetails
 * hands the returned content to doDownload, which writes the file and starts PdfViewActivity. Both
 * requests show the one shared progress dialog, which onResponse and onPause dismiss. clicked
 * looks items up in itemTutorialList, so it depends on processJsonString having stored the same
 * list the adapter shows.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ItemDefaultBooks;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.ProductDefaultAdapter;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialActivity extends AppCompatActivity implements NetworkCallback, MyAdapterClickListner {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    /**
     * These ids only need to differ from each other, because onResponse compares request_id
     * against them to choose the parser.
     */
    private int REQUEST_TUTORIALS_ID = 2255;
    private int REQUEST_TUTORIALS_LIST_ID = 3344;
    private ProgressDialog mProgressWindow;
    /**
     * Replaced in processJsonString with the exact list given to the adapter, so a tapped adapter
     * position indexes the same item here.
     */
    private List<ItemDefaultBooks> itemTutorialList;
    /**
     * tutorial and title hold the most recently fetched details and are written just before
     * doDownload is called.
     */
    String tutorial;
    String title;
    private String PDF_DIRECTORY = "/Ait tutorials";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ActionBar appbar = getSupportActionBar();
        appbar.setDisplayHomeAsUpEnabled(true);
        appbar.setTitle("Tutorials");

        recyclerView = findViewById(R.id.recycler_tutorial);
        // A span count of 3 lays the tutorials out three tiles per row.
        recyclerViewLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.hasFixedSize();

        itemTutorialList = new ArrayList<>();

        // This call must come before getTutorialList, because that method calls showProgress,
        // which uses mProgressWindow.
        progressConfigurations();
        getTutorialList();
    }

    /**
     * Builds the shared dialog once. It is non-cancellable, so the user cannot dismiss it while a
     * request is pending, and only hideProgress clears it.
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
     * Posts the tutorial id together with the course id from the stored profile. The reply reaches
     * onResponse tagged REQUEST_TUTORIALS_ID. When offline, it shows a warning dialog and no
     * progress dialog.
     */
    public void getTutorialDetails(int btId) {
        if (ConnectivityReceiver.isConnected()) {
            ItemUser user = new MyPreferenceManager(this).getUserProfile();
            user.getUniversityId();
            int course_id = user.getCourseId();
            HashMap<String, String> params = new HashMap<>();
            params.put("tutorial_id", String.valueOf(btId));
            params.put("course_id", String.valueOf(course_id));
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "http://203.0.113.10:8081/tutorial_details", "REQUEST_TUTORIALS_TAG", REQUEST_TUTORIALS_ID, this);
            // The dialog is shown only after the request is queued and stays up until onResponse
            // or onPause dismisses it.
            showProgress();
        } else {
            Const.dialogWarning(this, "No network connected");
        }
    }

    /**
     * Same flow as getTutorialDetails, but it sends only course_id and tags the reply
     * REQUEST_TUTORIALS_LIST_ID.
     */
    private void getTutorialList() {
        if (ConnectivityReceiver.isConnected()) {
            ItemUser user = new MyPreferenceManager(this).getUserProfile();
            user.getUniversityId();
            int course_id = user.getCourseId();
            HashMap<String, String> params = new HashMap<>();
            params.put("course_id", String.valueOf(course_id));
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "http://203.0.113.10:8081/tutorial_list", "REQUEST_TUTORIALS_LIST_TAG", REQUEST_TUTORIALS_LIST_ID, this);
            showProgress();
        } else {
            Const.dialogWarning(this, "No network connected");
        }
    }

    @Override
    public void onJsonResponse(int status, String response, int request_id) {

    }

    /**
     * Hides the progress dialog before any branch runs. A non-OK status toasts "No network"
     * whichever request it was, and an unknown request id is ignored.
     */
    @Override
    public void onResponse(int status, String response, int request_id) {
        hideProgress();
        if (status != NetworkManager.STATUS_OK) {
            Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
        } else if (request_id == REQUEST_TUTORIALS_LIST_ID) {
            processJsonString(response);
        } else if (request_id == REQUEST_TUTORIALS_ID) {
            processJsonStringDetails(response);
        }
    }

    /**
     * Expects an object whose "status" is the string "true" and whose "data" array holds the
     * tutorial first. Only element 0 is read. A missing title or tutorials field, or an empty
     * array, throws JSONException, which is printed, so no file is written.
     */
    private void processJsonStringDetails(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String status = object.optString("status");
            if (status.equals("true")) {
                JSONArray arrTutorial = object.getJSONArray("data");
                JSONObject obtutorial = arrTutorial.getJSONObject(0);
                ItemDefaultBooks itemDefaultBooks = new ItemDefaultBooks();
                itemDefaultBooks.setId(obtutorial.optInt("id"));
                itemDefaultBooks.setSubject(obtutorial.optString("tutorial_subject"));
                itemDefaultBooks.setTitle(obtutorial.getString("tutorial_title"));
                itemDefaultBooks.setBooksSrc(obtutorial.getString("tutorials"));
                title =  obtutorial.getString("tutorial_title");
                // The tutorials field carries the PDF as Base64 text, and doDownload decodes it.
                tutorial =  obtutorial.getString("tutorials");

                doDownload(tutorial,title);
            } else {
                Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the decoded bytes to <external Download dir>/<title>.pdf and opens PdfViewActivity
     * with that absolute path under KEY_PATH. For example, title "Algebra" becomes
     * ".../Download/Algebra.pdf".
     */
    private void  doDownload(String pdfString,String pdfTitle){
        File downloads = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File path = new File(downloads + "/"+pdfTitle+".pdf");

        byte[] pdfAsBytes = Base64.decode(pdfString, Base64.DEFAULT);
        try {
            // A title containing "../" can resolve outside the downloads folder. For example,
            // "../x" canonicalizes to the parent folder's x.pdf, and in that case the method
            // returns without writing or opening anything.
            if (!isInsideFolder(new File(String.valueOf(downloads)), path)) {
                return;
            }
            FileOutputStream os;
            // Passing false truncates any existing file of the same name, so a repeated download
            // overwrites it.
            os = new FileOutputStream(path, false);
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }

            Intent intent=new Intent(TutorialActivity.this, PdfViewActivity.class);
            intent.putExtra("KEY_PATH",path.getAbsolutePath());
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){ }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. The trailing separator
     * stops a sibling such as "/a/Download2/x.pdf" from matching base "/a/Download", and the
     * folder itself does not count as inside.
     */
    private boolean isInsideFolder(File folder, File file) throws java.io.IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }


    /**
     * Does not check "status". Each "data" element needs tutorial_title, while id and subject fall
     * back to defaults. The list is built in a local variable and assigned only after a full
     * parse, so a JSONException leaves the previous list and adapter unchanged.
     */
    private void processJsonString(String response) {
        List<ItemDefaultBooks> itemTutorialList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray arrTutorial = object.getJSONArray("data");
            for (int i = 0; i < arrTutorial.length(); i++) {
                JSONObject obtutorial = arrTutorial.getJSONObject(i);
                ItemDefaultBooks itemDefaultBooks = new ItemDefaultBooks();
                itemDefaultBooks.setId(obtutorial.optInt("id"));
                itemDefaultBooks.setSubject(obtutorial.optString("tutorial_subject"));
                itemDefaultBooks.setTitle(obtutorial.getString("tutorial_title"));
                itemTutorialList.add(itemDefaultBooks);
            }
            this.itemTutorialList = itemTutorialList;
            recyclerView_Adapter = new ProductDefaultAdapter(this, itemTutorialList, this);
            recyclerView.setAdapter(recyclerView_Adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * When the stored premium flag is nonzero, PremiumManager.applyPremium decides the outcome
     * through its callback. The premiumMember callback fetches the details, and basicMember opens
     * PrePaymentActivity with an empty KEY_ONE extra. When the flag is 0, the details are fetched
     * directly.
     */
    @Override
    public void clicked(View v, final int position) {
        final ItemDefaultBooks itemDefaultBooks = itemTutorialList.get(position);
        MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
        int premiumMember = preferenceManager.isPremiumMember();
        if (premiumMember != 0) {
            PremiumManager premiumManager = new PremiumManager(this);
            premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int memberType) {
                    if (ConnectivityReceiver.isConnected()) {
                        getTutorialDetails(itemDefaultBooks.getId());
                    } else {
                        Toast.makeText(getApplicationContext(), "No network Connected", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void basicMember() {
                    Intent intent = new Intent(TutorialActivity.this, PrePaymentActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } else {
            if (ConnectivityReceiver.isConnected()) {
                getTutorialDetails(itemDefaultBooks.getId());
            } else {
                Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Dismisses the progress dialog when the screen is left, so it does not stay attached while
     * the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }
}
