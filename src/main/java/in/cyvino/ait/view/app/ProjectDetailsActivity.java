/*
 * Shows one project's details and lets the user either open its paper as a PDF or pay for and
 * request the project. onCreate fills the title, year and image from the ItemProduct passed in the
 * intent, then posts a details request. onResponse sends each reply, by request code, either to
 * the details parser, which fills the other views and keeps the paper and price in fields, or to
 * the request parser, which shows a result dialog. The request button opens an option dialog whose
 * submit starts an Instamojo payment, and only a successful payment posts the project request.
 * Both buttons use the paper and price taken from the details reply.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ItemProduct;
import in.cyvino.ait.pojo.ItemUser;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, network callback and swipe-refresh listener, so every server
 * reply comes back through onResponse.
 */
public class ProjectDetailsActivity extends AppCompatActivity implements View.OnClickListener, NetworkCallback,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ProjectDetailsActivity.class.getSimpleName();
    private TextView mTVTitle;
    private TextView mTVPrice;
    private TextView mTVTechnology;
    private TextView mTVDomain;
    private TextView mTVCategory;
    private TextView mTVYear;
    private ImageView mIVImage;
    private TextView mTVAbstract;
    private LinearLayout mLLIeeContainer;
    private ItemProduct itemProduct;

    private SwipeRefreshLayout mSRLContainer;

    /**
     * Request tags and codes are passed to NetworkManager.doPost; onResponse compares the codes to
     * tell a details reply from a request reply.
     */
    private static final String TAG_PROJECT_DETAILS = "tag_project_details";
    private static final String TAG_PROJECT_REQUEST = "tag_project_request";
    private static final int REQUEST_PROJECT_DETAILS = 1122;
    private static final int REQUEST_PROJECT_REQUEST = 1123;

    private ProgressDialog mProgressWindow;
    private TextView mBttnRequestPaper;


    /**
     * Base64 text of the project paper, set by setValues from the details reply; it stays null
     * until that reply is parsed.
     */
    private String sPaper;
    private ItemUser itemUser;
    private Context mContext;
    private TextView mBttnDownloadPaper;
    private boolean sIsIeee;
    private String sCategory;
    private String sTech;
    private int sTecId;
    private int sDomainId;
    private int sCatId;
    private String sDomain;

    private RadioGroup radioGroup;
    private Button btnSubmit;
    private MyPreferenceManager mPM;
    private RadioButton radioSexButton;
    /**
     * Price string from the details reply; it is shown in the price view and sent unchanged as the
     * payment amount.
     */
    private String pprice;
    private AlertDialog mADialogLog;

    private InstamojoPay instamojoPay;

    private InstapayListener listener;

    /**
     * Text of the radio button checked in the option dialog, sent as request_type after payment
     * succeeds.
     */
    private String selectedOption;

    /**
     * Builds the payment callback. Success posts the project request through makeProjectRequest,
     * and failure shows an alert with the message the library supplies.
     */
    private void initListener() {

        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                makeProjectRequest();
            }

            @Override
            public void onFailure(int i, String s) {
                AlertDialog.Builder adb = new AlertDialog.Builder(ProjectDetailsActivity.this);
                adb.setTitle("PAYMENT FAILED");
                adb.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                adb.setMessage(s);
                adb.create().show();

            }
        };


    }

    /**
     * Registers a new InstamojoPay receiver for the library's broadcast action on every call,
     * builds the payer JSON with env set to prod, then starts the payment. initListener must run
     * before start so the listener field is set. A JSONException while building the payload is
     * only logged, and the payment still starts with whatever fields were added.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {


        final Activity activity = this;
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            pay.put("env", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initListener();
        instamojoPay.start(activity, pay, listener);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Project Details");

        mPM = new MyPreferenceManager(this);

        // The product must come in under "KEY_ITEM", because its name, year, image and id are read
        // below without a null check.
        itemProduct = getIntent().getParcelableExtra("KEY_ITEM");
        // Cached profile that supplies the payer's mail, phone and name in the option dialog.
        itemUser = mPM.getUserProfile();

        mContext = this;

        mTVTitle = findViewById(R.id.tv_project_title);
        mTVPrice = findViewById(R.id.price);
        mTVCategory = findViewById(R.id.tv_project_category);
        mTVYear = findViewById(R.id.tv_project_year);
        mTVDomain = findViewById(R.id.tv_project_domain);
        mTVAbstract = findViewById(R.id.tv_project_abstract);
        mTVTechnology = findViewById(R.id.tv_project_technology);
        mIVImage = findViewById(R.id.iv_project_image);
        mLLIeeContainer = findViewById(R.id.ll_container_project_details_ieee);
        mSRLContainer = findViewById(R.id.srl_project_details);
        mBttnDownloadPaper = findViewById(R.id.bttn_project_download_paper);
        mBttnRequestPaper = findViewById(R.id.bttn_project_request_project);


        mBttnDownloadPaper.setOnClickListener(this);
        mBttnRequestPaper.setOnClickListener(this);

        mSRLContainer.setOnRefreshListener(this);

        mTVTitle.setText(itemProduct.getName());
        mTVYear.setText(itemProduct.getYear());




        // The image arrives as Base64 text. When it is null, the image view keeps whatever the
        // layout gives it.
        String strImage = itemProduct.getImage();

        if (strImage != null) {
            byte[] byteImages = Base64.decode(strImage, Base64.DEFAULT);

            Bitmap bmp = BitmapFactory.decodeByteArray(byteImages, 0, byteImages.length);

            mIVImage.setImageBitmap(bmp);

        }

        progressConfigurations();

        // Shows the spinner for the first load. onResponse clears it, or doGetProjectDetails
        // clears it when offline.
        mSRLContainer.setRefreshing(true);

        doGetProjectDetails();


    }

    /**
     * Creates the shared non-cancelable dialog once, before any showProgress or hideProgress call
     * uses it.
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
     * When connected, shows the progress dialog and posts the device id and project id. The reply
     * reaches onResponse with REQUEST_PROJECT_DETAILS. When offline, it only stops the spinner and
     * shows a toast. Swipe refresh runs the same path.
     */
    private void doGetProjectDetails() {
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String sDeviceId = Const.getDeviceId(this);
            Map<String, String> novelParams = new HashMap<>();
            novelParams.put("deviceId", sDeviceId);
            novelParams.put("project_id", String.valueOf(itemProduct.getId()));
            Log.d(TAG, "doGetProjectDetails: "+itemProduct.getId());

            NetworkManager nwManager = new NetworkManager(this);
            nwManager.doPost(novelParams, "http://203.0.113.10:8081/project_details", TAG_PROJECT_DETAILS, REQUEST_PROJECT_DETAILS, this);
        } else {
            mSRLContainer.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.bttn_project_download_paper:
                onClickedDownload();
                break;
            case R.id.bttn_project_request_project:
                showDailogToChooseOptions(this);
                break;
        }
    }


    /**
     * Products of type 1 go through the premium check: a premium member gets the download and a
     * basic member gets a warning. Any other type downloads at once. Both paths pass sPaper, which
     * is only set after the details reply.
     */
    private void onClickedDownload() {
        if (itemProduct.getType() == 1) {
            PremiumManager pm = new PremiumManager(this);


            pm.applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int i) {
                    doDownload(sPaper);

                }

                @Override
                public void basicMember() {
                    Const.dialogWarning(ProjectDetailsActivity.this, "Not a premium user");

                }
            });


        } else {


            doDownload(sPaper);

        }


    }

    /**
     * Decodes the Base64 paper and writes it to the app's external Downloads directory as the
     * product name plus ".pdf", replacing any earlier file. A product named "Smart Grid" gives
     * ".../Smart Grid.pdf". The stream is closed in finally, then PdfViewActivity opens the path
     * under "KEY_PATH". Any decode or write exception is logged and no viewer starts.
     */
    private void doDownload(String strFile) {

        File fileNotes = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + this.itemProduct.getName() + ".pdf");

        try {
            byte[] bytesFile = Base64.decode(strFile, Base64.DEFAULT);
            FileOutputStream fileOuputStream = new FileOutputStream(fileNotes, false);
            try {
                fileOuputStream.write(bytesFile);
                fileOuputStream.flush();
            } finally {
                fileOuputStream.close();
            }
            Intent intent = new Intent(ProjectDetailsActivity.this, PdfViewActivity.class);
            intent.putExtra("KEY_PATH", fileNotes.getAbsolutePath());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only from the payment success callback. It posts the device id, project id, user id,
     * course id and the chosen option as request_type. The profile is read again into a local
     * variable that hides the field. When offline, it only shows a toast.
     */
    private void makeProjectRequest() {
        if (ConnectivityReceiver.isConnected()) {
            showProgress();
            String sDeviceId = Const.getDeviceId(this);

            MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
            ItemUser itemUser = preferenceManager.getUserProfile();

            Map<String, String> novelParams = new HashMap<>();
            novelParams.put("deviceId", sDeviceId);
            novelParams.put("project_id", String.valueOf(this.itemProduct.getId()));
            novelParams.put("user_id", String.valueOf(itemUser.getuId()));
            novelParams.put("course_id", String.valueOf(itemUser.getCourseId()));
            novelParams.put("request_type", selectedOption);

            NetworkManager nwManager = new NetworkManager(this);
            nwManager.doPost(novelParams, "http://203.0.113.10:8081/project_request", TAG_PROJECT_REQUEST, REQUEST_PROJECT_REQUEST, this);
        } else
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onJsonResponse(int statusCode, String jsonString, int requestCode) {

    }

    /**
     * Every reply, success or not, first hides the progress dialog and the spinner. Only STATUS_OK
     * replies are parsed, chosen by request code. Any other status shows a network error toast.
     */
    @Override
    public void onResponse(int statusCode, String strResponse, int requestCode) {
        hideProgress();
        mSRLContainer.setRefreshing(false);
        if (statusCode == NetworkManager.STATUS_OK) {
            if (requestCode == REQUEST_PROJECT_DETAILS) {
                doProcessProjectDetailsJson(strResponse);
            } else if (requestCode == REQUEST_PROJECT_REQUEST) {
                doProcessProjectRequestJson(strResponse);
            }
        } else
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
    }

    /**
     * A true "status" shows the request id from "data" with a note that the download link will be
     * emailed. Any other status shows the already-requested dialog. A null response does nothing,
     * and unparseable JSON shows a server error toast.
     */
    private void doProcessProjectRequestJson(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject jsonObjMain = new JSONObject(strResponse);
                if (jsonObjMain.optBoolean("status")) {
                    String requestId = jsonObjMain.optString("data");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Request and payment Successful");
                    builder.setMessage("Your Request ID is " + requestId + "\nLink to download the project will be shared by email.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Request Failed");
                    builder.setMessage("Sorry you have already requested");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Closes the progress dialog if it is open, then shows the option layout in a dialog that does
     * not close on an outside touch.
     */
    private void showDailogToChooseOptions(final Context context) {


        if (mProgressWindow.isShowing()) {
            mProgressWindow.dismiss();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_layout_project_options, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        btnSubmit = (Button) view.findViewById(R.id.submit);

        // Submit reads the checked radio button's text into selectedOption, then starts the
        // payment with the cached user's mail and phone, the price from the details reply, and the
        // first and last names joined with no space between them.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioSexButton = (RadioButton) radioGroup.findViewById(selectedId);
                selectedOption = radioSexButton.getText().toString();


                callInstamojoPay(itemUser.getMail(), itemUser.getPhone(), pprice, "Buy project", itemUser.getfName() + itemUser.getlName());

            }
        });
        builder.setView(view);
        mADialogLog = builder.create();
        mADialogLog.setCanceledOnTouchOutside(false);
        mADialogLog.show();
    }


    /**
     * Uses only the first object of the "data" array. It reads the IEEE flag, abstract, paper and
     * price directly. Domain, technology and category each come as an [id, title] array and are
     * split by the two helpers. When "status" is not true, the views stay unchanged.
     */
    private void doProcessProjectDetailsJson(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject jsonObjMain = new JSONObject(strResponse);
                if (jsonObjMain.optBoolean("status")) {

                    JSONArray jsonArray = jsonObjMain.optJSONArray("data");
                    JSONObject objDetails = jsonArray.optJSONObject(0);

                    boolean pIeee = objDetails.optBoolean("pieee");
                    String strAbstract = objDetails.optString("project_abstract");
                    String strPaper = objDetails.optString("project_paper");
                    pprice = objDetails.optString("x_project_price");
                    String strDomain = getItemTitle(objDetails, "pdomain");
                    String strTechnology = getItemTitle(objDetails, "project_tech");
                    String strCategory = getItemTitle(objDetails, "project_category");
                    int technoId = getItemId(objDetails, "project_tech");
                    int domainId = getItemId(objDetails, "pdomain");
                    int catId = getItemId(objDetails, "project_category");

                    setValues(strAbstract, pprice, strPaper, strTechnology, technoId, strDomain, domainId, strCategory, catId, pIeee);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the text views and puts the rupee sign and a space before the price, so "2500" shows
     * as "₹ 2500". It copies every value into fields for later clicks. The IEEE container is
     * visible only when pIeee is true.
     */
    private void setValues(String strAbstract, String price, String strPaper, String strTechnology, int technoId, String strDomain, int domainId, String strCategory, int catId, boolean pIeee) {
        mTVCategory.setText(strCategory);
        mTVDomain.setText(strDomain);
        mTVAbstract.setText(strAbstract);
        mTVTechnology.setText(strTechnology);
        mTVPrice.setText("\u20b9 " + price);

        sPaper = strPaper;
        sDomain = strDomain;
        sCategory = strCategory;
        sTech = strTechnology;
        sIsIeee = pIeee;
        sTecId = technoId;
        sDomainId = domainId;
        sCatId = catId;


        if (pIeee) {
            mLLIeeContainer.setVisibility(View.VISIBLE);
        } else {
            mLLIeeContainer.setVisibility(View.GONE);
        }
    }

    // Items arrive as [id, title]; returns the title.
    private String getItemTitle(JSONObject objItem, String strKey) {
        // For [4, "Java"] this returns "Java". A missing key or a non-array value returns "".
        String strItem = "";
        JSONArray jsonArrayItem = objItem.optJSONArray(strKey);
        if (jsonArrayItem != null) {
            jsonArrayItem.optInt(0);
            jsonArrayItem.optString(1);
            strItem = jsonArrayItem.optString(1);
        }
        return strItem;
    }

    /**
     * Returns element 0 as an int, so [4, "Java"] gives 4. A missing key or a non-array value
     * gives -1, and a non-numeric first element gives 0, which is optInt's default.
     */
    private int getItemId(JSONObject objItem, String strKey) {
        int iid = -1;
        JSONArray jsonArrayItem = objItem.optJSONArray(strKey);
        if (jsonArrayItem != null) {
            iid = jsonArrayItem.optInt(0);
        }
        return iid;
    }

    @Override
    public void onRefresh() {
        doGetProjectDetails();
    }
}
