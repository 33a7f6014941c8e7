/*
 * Shows one seminar item passed in the launching intent, fetches its full details from the server,
 * and lets the user open the paper or pay for and request the seminar. onCreate fills in the title
 * and image, then doGetSeminarDetails posts a request whose reply arrives in onResponse.
 * onResponse picks a parser by request code, and the details parser stores the price, the paper
 * and the domain, technology and category ids in fields. The download path and makeSeminarRequest
 * later read those fields, so both rely on the details reply having been parsed first. Buying goes
 * through a confirmation dialog and then the payment flow, and only a successful payment sends the
 * request post.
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
 * The activity itself is the click listener, the network callback and the swipe-refresh listener,
 * so every handler below runs on this one instance.
 */
public class SeminarDetailsActivity extends AppCompatActivity implements View.OnClickListener, NetworkCallback
        ,SwipeRefreshLayout.OnRefreshListener{


    private static final String TAG = SeminarDetailsActivity.class.getSimpleName();
    private AlertDialog mADialogLog;
    private TextView mTVTitle;
    private TextView mTVCategory;
    private TextView mTVDomain;
    private TextView mTVTechnology;
    private TextView mTVYear;
    private TextView mTVAbstract;
    private TextView mTVPrice;
    private ImageView mIVImage;
    private ProgressDialog mProgressWindow;
    private LinearLayout mLLIeeContainer;
    private MyPreferenceManager mPM;
    private ItemProduct itemProduct;
    private ItemUser itemUser;
    private Context mContext;

    private TextView mBttnDownloadPaper;
    private TextView mBttnRequestPaper;
    private static final String TAG_SEMINAR_DETAILS = "tag_seminar_details";
    /**
     * Request code sent with the details post; onResponse compares against it to choose
     * doProcessSeminarDetailsJson.
     */
    private static final int REQUEST_SEMINAR_DETAILS = 1122;
    /**
     * Base64-encoded paper text taken from the details reply; it stays null until that reply has
     * been parsed.
     */
    private String sPaper;
    private String sCategory;
    private String sTech;
    private String sDomain;
    private boolean sIsIeee;
    /**
     * These three ids are read from index 0 of the server arrays, or are -1 when the key is
     * missing, and are sent back in makeSeminarRequest.
     */
    private int sDomainId;
    private int sTecId;
    private int sCatId;
    /**
     * Request code for the seminar request post; it differs from REQUEST_SEMINAR_DETAILS so
     * onResponse can tell the two replies apart even though both use the same tag.
     */
    private int REQUEST_SEMINAR_DATA = 5780;
    private RadioGroup radioGroup;
    private RadioButton radioSexButton;
    private Button btnSubmit;
    private String selectedOption;
    /**
     * Price string from the details reply, passed to the payment call as the amount; null until
     * the details have loaded.
     */
    private String pPrice;
    private SwipeRefreshLayout mSRLContainer;
    private InstamojoPay instamojoPay;
    private InstapayListener listener;

    /**
     * A new callback is built on each payment start: success posts the seminar request, and
     * failure shows the reason the payment library reports in an alert.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // The request is only sent after the payment library reports success.
                makeSeminarRequest();
            }

            @Override
            public void onFailure(int code, String reason) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(SeminarDetailsActivity.this);
                alertDialog.setTitle("PAYMENT FAILED");
                alertDialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                alertDialog.setMessage(reason);
                alertDialog.create().show();
            }
        };
    }
    /**
     * Registers the payment library's receiver for its broadcast action, builds the JSON payload
     * and starts the payment screen with the listener; each call creates and registers a new
     * receiver instance.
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
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        initListener();
        instamojoPay.start(activity, pay, listener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seminar_details);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seminar Details");

        mPM = new MyPreferenceManager(this);
        // The item comes from the "KEY_ITEM" parcelable extra and is dereferenced right below, so
        // the launching code must supply it.
        itemProduct = getIntent().getParcelableExtra("KEY_ITEM");
        // The stored profile supplies the mail, phone, name, user id and course id used by the
        // payment and request paths.
        itemUser = mPM.getUserProfile();
        mContext=this;

        mTVTitle = findViewById(R.id.tv_seminar_title);
        mTVPrice = findViewById(R.id.price);
        mTVCategory = findViewById(R.id.tv_seminar_category);
        mTVYear = findViewById(R.id.tv_seminar_year);
        mTVDomain = findViewById(R.id.tv_seminar_domain);
        mTVAbstract = findViewById(R.id.tv_seminar_abstract);
        mTVTechnology = findViewById(R.id.tv_seminar_technology);
        mIVImage = findViewById(R.id.iv_seminar_image);
        mLLIeeContainer = findViewById(R.id.ll_container_seminar_details_ieee);
        mSRLContainer = findViewById(R.id.srl_seminar_details);

        mBttnDownloadPaper = findViewById(R.id.bttn_seminar_download_paper);
        mBttnRequestPaper = findViewById(R.id.bttn_seminar_request_seminar);

        mBttnDownloadPaper.setOnClickListener(this);
        mBttnRequestPaper.setOnClickListener(this);
        mSRLContainer.setOnRefreshListener(this);

        // The IEEE container is hidden here, and nothing in this class makes it visible again.
        mLLIeeContainer.setVisibility(View.GONE);

        mTVTitle.setText(itemProduct.getName());

        // The image field holds Base64 image bytes rather than a link; if the bytes are not a
        // decodable image, decodeByteArray returns null and the view is left empty.
        String imageUrl = itemProduct.getImage();
        if(imageUrl != null) {
            byte[] byteImg = Base64.decode(imageUrl, Base64.DEFAULT);
            Bitmap bmpImg = BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length);
            mIVImage.setImageBitmap(bmpImg);
        }


        // The progress dialog must exist before doGetSeminarDetails runs, because showProgress
        // dereferences it.
        progressConfigurations();
        // The spinner is cleared either in onResponse or in the offline branch of
        // doGetSeminarDetails.
        mSRLContainer.setRefreshing(true);
        doGetSeminarDetails();


    }
    /**
     * The dialog is not cancelable, so the user cannot dismiss it while a post is pending;
     * hideProgress in onResponse closes it.
     */
    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress(){
        // The isShowing guard lets show and hide be called repeatedly, for example when
        // pull-to-refresh fires while a post is already running.
        if(! mProgressWindow.isShowing()){
            mProgressWindow.show();
        }
    }

    public void hideProgress(){
        if(mProgressWindow.isShowing()){
            mProgressWindow.dismiss();
        }
    }
    /**
     * Posts the device id and seminar id; the reply reaches onResponse with
     * REQUEST_SEMINAR_DETAILS. When offline, it stops the refresh indicator and shows a toast, and
     * the previously shown values stay in place.
     */
    private void doGetSeminarDetails(){
        if(ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);

            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("seminar_id", String.valueOf(itemProduct.getId()));
            Log.d(TAG, "doGetSeminarDetails: "+itemProduct.getId());
            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, "http://203.0.113.10:8081/seminar_details", TAG_SEMINAR_DETAILS, REQUEST_SEMINAR_DETAILS, this);
        } else{
            mSRLContainer.setRefreshing(false);
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves the same as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the two paper buttons are handled; clicks from any other view fall through.
        switch (id){
            case R.id.bttn_seminar_download_paper:
                onClickedDownload();
                break;
            case R.id.bttn_seminar_request_seminar:
                showDialogForApply(this);
                break;
        }
    }
    /**
     * The confirmation has only a Buy button, so closing it by Back or an outside touch starts
     * nothing.
     */
    private void showDialogForApply(Context context) {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Buy Seminar");
        builder.setMessage("Are you sure,you want to buy this seminar?");


        builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The buyer name joins the first and last name with no separator, so "first" and
                // "last" become "firstlast"; pPrice is still null if the details have not loaded.
                callInstamojoPay(itemUser.getMail(),itemUser.getPhone(),pPrice,"Buy seminar",itemUser.getfName()+itemUser.getlName());

            }
        });
        builder.create().show();
    }
    /**
     * Inflates the options layout; Submit stores the label of the checked radio button in
     * selectedOption and then starts the same payment flow as the Buy dialog.
     */
    private void showDailogToChooseOptions(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_layout_project_options, null);


        radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        btnSubmit = (Button) dialogView.findViewById(R.id.submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View view) {
               int selectedId = radioGroup.getCheckedRadioButtonId();
               radioSexButton = (RadioButton) radioGroup.findViewById(selectedId);
               selectedOption =radioSexButton.getText().toString();
               callInstamojoPay(itemUser.getMail(),itemUser.getPhone(),pPrice,"Buy seminar",itemUser.getfName()+itemUser.getlName());
           }

        });

       builder.setView(dialogView);
       mADialogLog = builder.create();
       // Outside touches do not close this dialog, but Back still can.
       mADialogLog.setCanceledOnTouchOutside(false);
       mADialogLog.show();
   }


    /**
     * Items of type 1 go through the premium check and download only for premium members; all
     * other types download directly. Both branches read sPaper, which the details reply fills in.
     */
    private void onClickedDownload() {
        if(itemProduct.getType() == 1){
            PremiumManager premiumManager = new PremiumManager(this);
            premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int plevel) {
                    doDownload(sPaper);
                }
                @Override
                public void basicMember() {
                    Const.dialogWarning(SeminarDetailsActivity.this, "Not a premium user");
                }
            });
        } else{
            doDownload(sPaper);
        }
    }
    /**
     * Decodes the paper from Base64, writes it to the app's external downloads folder under the
     * item name with a .pdf suffix, and opens PdfViewActivity with the absolute path. A failure
     * while decoding or writing is logged, and no viewer opens.
     */
    private void doDownload(String paper) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+itemProduct.getName() + ".pdf");
        try {
            byte[] pdfAsBytes = Base64.decode(paper, Base64.DEFAULT);
            // Opening with append set to false truncates any existing file, so a repeated download
            // replaces the earlier copy.
            FileOutputStream os = new FileOutputStream(file, false);
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }

            Intent intent = new Intent(SeminarDetailsActivity.this, PdfViewActivity.class);
            intent.putExtra("KEY_PATH", file.getAbsolutePath());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request with the ids cached from the details reply, plus the user's id and course
     * id and a fixed request type; the reply returns with REQUEST_SEMINAR_DATA. When offline, it
     * only shows a toast.
     */
    private void makeSeminarRequest(){
        if(ConnectivityReceiver.isConnected()) {
            showProgress();
            String deviceId = Const.getDeviceId(this);
            String url = "http://203.0.113.10:8081/seminar_request";

            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("seminar_id",String.valueOf(itemProduct.getId()));
            params.put("user_id", itemUser.getuId());
            params.put("domain", String.valueOf(sDomainId));
            params.put("course_id", String.valueOf(itemUser.getCourseId()));
            params.put("project_tech", String.valueOf(sTecId));
            params.put("project_category", String.valueOf(sCatId));
            params.put("request_type", "Full Assistance");

            NetworkManager networkManager = new NetworkManager(this);
            networkManager.doPost(params, url, TAG_SEMINAR_DETAILS, REQUEST_SEMINAR_DATA, this);
        }else{
            Toast.makeText(this, "No network Connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(int flag, String output, int requestCode) {
        // Both progress indicators are cleared for every reply, whichever request it answers,
        // before the status is checked.
        hideProgress();
        mSRLContainer.setRefreshing(false);
        if(flag == NetworkManager.STATUS_OK){
            if(requestCode == REQUEST_SEMINAR_DETAILS){
                doProcessSeminarDetailsJson(output);
            } else if(requestCode == REQUEST_SEMINAR_DATA){
                doProcessSeminarDataJson(output);
            }
        } else{
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null output does nothing, and unparsable JSON shows a "Server error" toast.
     */
    private void doProcessSeminarDataJson(String output) {
        if(output != null){
            try {
                JSONObject jOutput = new JSONObject(output);
                // optBoolean returns false when "status" is missing or is not a boolean, so such a
                // reply takes the "already requested" branch.
                if(jOutput.optBoolean("status")){
                    // The "data" value is shown to the user as the request id.
                    String id = jOutput.optString("data");

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Request and payment Successful");
                    builder.setMessage("Kindly note down your request ID "+id);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Request Failed");
                    builder.setMessage("Sorry you have already requested");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * A null output or a false status leaves the views unchanged, and unparsable JSON shows a
     * toast.
     */
    private void doProcessSeminarDetailsJson(String output) {

        if(output != null){
            try {
                JSONObject jOutput = new JSONObject(output);
                boolean status = jOutput.optBoolean("status");
                if(status){
                    JSONArray jData = jOutput.optJSONArray("data");
                    // Only the first entry of the "data" array is read, and any further entries
                    // are ignored.
                    JSONObject jItem = jData.optJSONObject(0);

                    String sAbstract = jItem.optString("seminar_abstract");
                    String paper = jItem.optString("seminar_paper");
                    String sdomain = getItemTitle(jItem, "sdomain");
                    String stech = getItemTitle(jItem, "seminar_tech");
                    String scate = getItemTitle(jItem, "seminar_category");
                    String sprice = jItem.optString("x_seminar_price");
                    String sYear = jItem.optString("seminar_year");
                    // The price is kept as the raw string because the payment call takes the
                    // amount as text.
                    pPrice=sprice;

                    // The ids come from the same arrays as the titles, so [3, "Networking"] gives
                    // the id 3 and the title "Networking".
                    int stechId = getItemId(jItem, "seminar_tech");
                    int sdomainId = getItemId(jItem, "sdomain");
                    int scatId = getItemId(jItem, "seminar_category");


                    setValues(sAbstract,sprice, paper, stech, stechId, sdomain, sdomainId, scate, scatId, sYear );
                }

            } catch (JSONException e) {
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the text views and caches the paper and ids that the download and request paths read
     * later.
     */
    private void setValues(String sAbstract, String price, String paper, String stech, int stechId, String sdomain,
                           int sdomainId, String scate, int scatId, String syear) {
        mTVCategory.setText(scate);
        mTVDomain.setText(sdomain);
        mTVAbstract.setText(sAbstract);
        mTVTechnology.setText(stech);
        mTVYear.setText(syear);
        // The price is prefixed with the rupee sign, so "499" is displayed as "₹ 499".
        mTVPrice.setText("\u20B9 "+price);


        sPaper = paper;

        this.sDomain = sdomain;
        this.sCategory = scate;
        this.sTech = stech;
        this.sTecId = stechId;
        this.sDomainId = sdomainId;
        this.sCatId = scatId;
    }

    // The array holds the id at index 0 and the title at index 1
    private String getItemTitle(JSONObject object, String key){
        // A missing key, or a value that is not an array, yields an empty string, and optString(1)
        // also returns an empty string when index 1 is absent.
        JSONArray jArray = object.optJSONArray(key);
        String inputValue ="";

        if(jArray != null){
            jArray.optInt(0);

            inputValue = jArray.optString(1);
            return jArray.optString(1);
        }
        return inputValue;
    }

    /**
     * Returns index 0 as an int, or -1 when the key is missing or is not an array; optInt gives 0
     * when that element is not numeric.
     */
    private int getItemId(JSONObject object, String key){
        JSONArray jArray = object.optJSONArray(key);
        int inputValue =-1;

        if(jArray != null){
            return jArray.optInt(0);
        }
        return inputValue;
    }

    @Override
    public void onRefresh() {
        doGetSeminarDetails();
    }

    @Override
    public void onJsonResponse(int i, String s, int i1) {

    }
}
