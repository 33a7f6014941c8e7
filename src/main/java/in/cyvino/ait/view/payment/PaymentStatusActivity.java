/*
 * Shows the outcome of a payment and records it with a backend through three POST requests sent
 * one after another. onCreate reads the payment and user details from the launching intent and,
 * when connected, sends the initiate request. Each reply arrives in onResponse and is routed by
 * its request code: the initiate reply triggers the verify request, and the verify reply fills in
 * the status views, updates stored flags and triggers the update request. Only the update reply
 * makes the status container visible. The Next button starts with the failure handler and switches
 * to the success handler only after a credited payment.
 */
package in.cyvino.ait.view.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.view.app.AppHomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusActivity extends AppCompatActivity implements NetworkCallback {

    /**
     * Parent of the status views; hidden in onCreate and shown only when the update request
     * replies, so no result appears before it has been recorded.
     */
    private RelativeLayout mContainer;
    private TextView mStatus, mStatusDetail, mPaymentId;
    private ImageView mStatusImage;
    private Button mBttnNext;
    private String txnId, paymentId, orderId;
    private String mobile, name, email, college, userId, amount, purpose;
    private boolean isFailed = true;
    private String TAG = PaymentStatusActivity.class.getSimpleName();
    /**
     * Passed to NetworkManager and handed back in onResponse so the three chained calls can be
     * told apart.
     */
    private static final int REQUEST_INITIATE = 1010, REQUEST_VERIFY = 1011, REQUEST_UPDATE = 1012;
    private ProgressDialog mProgressView;

    /**
     * The handler attached to the Next button decides whether it leads to a retry or back home.
     */
    private View.OnClickListener mFailedClickListner, mSuccessClickListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setTitle("Payment Status");
        Intent intent = getIntent();
        // Extras are read without checks; purpose is compared with "1" in both click handlers and
        // in the preference update, and PrePaymentActivity puts "1" here.
        txnId = intent.getStringExtra("KEY_TNX_ID");
        paymentId = intent.getStringExtra("KEY_PAY_ID");
        orderId = intent.getStringExtra("KEY_ORDER_ID");
        mobile = intent.getStringExtra("KEY_MOBILE");
        name = intent.getStringExtra("KEY_NAME");
        email = intent.getStringExtra("KEY_EMAIL");
        userId = intent.getStringExtra("KEY_SORT_ID");
        college = intent.getStringExtra("KEY_COLLEGE_ID");
        amount = intent.getStringExtra("KEY_AMOUNT");
        purpose = intent.getStringExtra("KEY_PAY_FOR");

        mProgressView = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; hideDialog is
        // the only place that closes it.
        mProgressView.setCancelable(false);

        Log.d(TAG, "onCreate-pay : "+paymentId);
        Log.d(TAG, "onCreate-tnx : "+txnId);
        Log.d(TAG, "onCreate-ord : "+orderId);

        mContainer  = (RelativeLayout) findViewById(R.id.container_payment_status);
        mStatus = (TextView) findViewById(R.id.tv_status);
        mStatusDetail = (TextView) findViewById(R.id.tv_status_detail);
        mBttnNext = (Button) findViewById(R.id.bttn_next);
        mStatusImage = (ImageView) findViewById(R.id.img_status);
        mPaymentId = (TextView) findViewById(R.id.tv_tnx_id);

        // With purpose "1" it reopens PrePaymentActivity with the same user details for a retry;
        // with any other purpose it only closes this screen.
        mFailedClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(purpose.equals("1")){
                    Intent intent = new Intent(PaymentStatusActivity.this, PrePaymentActivity.class);
                    intent.putExtra("KEY_MOBILE", mobile);
                    intent.putExtra("KEY_NAME", name);
                    intent.putExtra("KEY_EMAIL", email);
                    intent.putExtra("KEY_SORT_ID", userId);
                    intent.putExtra("KEY_COLLEGE_ID", college);
                    startActivity(intent);
                }
                finish();
            }
        };

        // Only purpose "1" leaves this screen, opening AppHomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP so activities above an existing home instance are cleared; for
        // other purposes the button does nothing.
        mSuccessClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(purpose.equals("1")){
                    Intent intent = new Intent(PaymentStatusActivity.this, AppHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        };

        // Starts with the failure handler so the button still works if verification never
        // succeeds.
        mBttnNext.setOnClickListener(mFailedClickListner);
        hideContainer();

        // Without a connection no request is sent, so the container stays hidden and only the
        // toast appears.
        if(ConnectivityReceiver.isConnected()){
            doInitiatePaymentDetails();
        } else {
            Toast.makeText(this, "Sorry, Connection lost", Toast.LENGTH_SHORT).show();
        }

    }

    private void hideContainer(){
        if(mContainer.getVisibility() == View.VISIBLE){
            mContainer.setVisibility(View.GONE);
        }
    }

    private void showContainer(){
        if(mContainer.getVisibility() != View.VISIBLE){
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second step: asks the payment lookup endpoint for the state of paymentId;
     * doParsePaymentResponse handles the reply.
     */
    private void doGetPaymentDetails(){
        mProgressView.setTitle("Please Wait...");
        mProgressView.setMessage("We are verifying your payment details");
        showDialog();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("payment_id", paymentId);
        NetworkManager mManager = new NetworkManager(this);
        mManager.doPost(mMap, "http://payments.example/instamojo/3/pay_details.php", "tag_payment", REQUEST_VERIFY, this);
    }

    /**
     * Final step: status is "1" for credit and "0" otherwise. amount comes from the gateway reply,
     * not from the intent extra.
     */
    private void doUpdatePaymentDetails(String status, String response, String amount){
        mProgressView.setTitle("Please Wait...");
        mProgressView.setMessage("We are updating your payment.");
        showDialog();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("user_id", userId);
        mMap.put("amount", amount);
        mMap.put("tr_id", "nill");
        mMap.put("purpose", purpose);
        mMap.put("payment_id", paymentId);
        mMap.put("paymnet_status", status);
        mMap.put("gateway_res", response);
        mMap.put("date", getDateTime());
        mMap.put("remark", "nill");
        NetworkManager mManager = new NetworkManager(this);
        mManager.doPost(mMap, "http://203.0.113.10:8081/payment_update", "tag_payment", REQUEST_UPDATE, this);
    }

    /**
     * Formats the current moment in the device's default locale and time zone, using a 24-hour
     * clock.
     */
    private String getDateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * First step: registers the attempt using the intent's amount and a paymnet_status of "2",
     * before the lookup runs; its reply starts doGetPaymentDetails.
     */
    private void doInitiatePaymentDetails(){
        mProgressView.setTitle("Please Wait...");
        mProgressView.setMessage("We are completing your transaction.");
        showDialog();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("mobile", mobile);
        mMap.put("email", email);
        mMap.put("platform", "Android");
        mMap.put("user_id", userId);
        mMap.put("amount", amount);
        mMap.put("tr_id", "nill");
        mMap.put("purpose", purpose);
        mMap.put("payment_id", paymentId);
        mMap.put("paymnet_status", "2");
        mMap.put("gateway_res", "nill");
        mMap.put("date", getDateTime());
        mMap.put("remark", "nill");
        NetworkManager mManager = new NetworkManager(this);
        mManager.doPost(mMap, "http://203.0.113.10:8081/payment_initiate", "tag_initiate", REQUEST_INITIATE, this);
    }

    /**
     * The guards make show and dismiss safe to repeat, because one dialog is reused for all three
     * requests.
     */
    private void showDialog() {
        if (!mProgressView.isShowing())
            mProgressView.show();
    }

    private void hideDialog() {
        if (mProgressView.isShowing())
            mProgressView.dismiss();
    }

    /**
     * Only code 0 is handled. For any other code nothing runs, the dialog stays up and the chain
     * stops; unknown request codes are ignored as well.
     */
    @Override
    public void onResponse(int _code, String _response, int _requestCode) {
        if(_code == 0){
            if(_requestCode == REQUEST_INITIATE){
                hideDialog();
                doParseInitiateResponse(_response);
            } else if(_requestCode == REQUEST_VERIFY){
                hideDialog();
                doParsePaymentResponse(_response);
            } else if(_requestCode == REQUEST_UPDATE){
                hideDialog();
                doParseUpdateResponse(_response);
            }
        }
    }

    @Override
    public void onJsonResponse(int _code, String _response, int _requestcode){

    }

    /**
     * The reply body is not read; its arrival alone moves on to verification.
     */
    private void doParseInitiateResponse(String _response){
        doGetPaymentDetails();
    }

    /**
     * Reveals the result once the update call returns, whatever its body says.
     */
    private void doParseUpdateResponse(String _response){
        showContainer();
    }

    /**
     * Expects success, then payment with status, amount and, on failure, failure.reason and
     * failure.message. If success is false nothing is shown or sent, and a JSONException from a
     * missing key is only printed, leaving the screen hidden.
     */
    private void doParsePaymentResponse(String _response){
        try {
            JSONObject mObject = new JSONObject(_response);
            if(mObject.getBoolean("success")){
                JSONObject mPaymentObject = mObject.getJSONObject("payment");
                String mStatusString = mPaymentObject.getString("status");
                String amountres = mPaymentObject.getString("amount");
                // Only a status of credit, in any letter case, counts as success; every other
                // value takes the failure branch.
                if(mStatusString.equalsIgnoreCase("credit")){
                    mStatus.setText("PAYMENT SUCCESSFUL");
                    mStatusDetail.setText("Your payment of "+getResources().getString(R.string.Rs)+""+amountres+".00 had been succesfully completed");
                    mBttnNext.setText("GO TO PROFILE");
                    mStatusImage.setImageResource(R.drawable.ic_correct_checked);
                    mBttnNext.setOnClickListener(mSuccessClickListner);
                    mPaymentId.setText("PAYMENT ID : "+paymentId);
                    // Purpose "1" sets the premium flag and any other purpose sets the other
                    // payment flag, before the update request is sent.
                    MyPreferenceManager manager = new MyPreferenceManager(this);
                    if(purpose.equals("1")) {
                        manager.updatePremium(1);
                    } else {
                        manager.updateInicioPayment(1);
                    }
                    doUpdatePaymentDetails("1", "Credit", amountres);
                } else {
                    //Payment Failed
                    JSONObject mErrorObject = mPaymentObject.getJSONObject("failure");
                    // The failure object, reason and message are all required; if one is missing,
                    // getJSONObject or getString throws before the views change or the update is
                    // sent.
                    String reason = mErrorObject.getString("reason");
                    String message = mErrorObject.getString("message");
                    mPaymentId.setText("PAYMENT ID : "+paymentId);
                    mStatus.setText("Sorry!, Payment Failed");
                    mStatusDetail.setText(reason+"\n"+message);
                    mBttnNext.setText("RETRY PAYMENT");
                    mStatusImage.setImageResource(R.drawable.ic_wrong_unchecked);
                    mBttnNext.setOnClickListener(mFailedClickListner);
                    doUpdatePaymentDetails("0", "Failed", amountres);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back is swallowed, so the only ways out are the Next button handlers.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "This action Disabled", Toast.LENGTH_SHORT).show();
    }

}
