/*
 * Shows the signed-in user's details and a fixed amount, then starts an Instamojo checkout when
 * the pay button is pressed. onCreate loads the profile from MyPreferenceManager. createUIData
 * reads the displayed text back and passes it to callInstamojoPay, which registers the library's
 * receiver, builds the order JSON and starts the payment with a listener. On success the listener
 * parses ids from the result string and opens PaymentStatusActivity; on failure it shows an alert
 * and stays here.
 */
package in.cyvino.ait.view.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePaymentActivity extends AppCompatActivity implements NetworkCallback{

    /**
     * Rebuilt by initListener on every payment attempt, just before InstamojoPay.start.
     */
    InstapayListener listener;
    private String mobile, name, email, college, sortId;
    private TextView descriptionBox, nameBox, amountBox, emailBox, phoneBox, sortIDBox, collegeIDBox, payableText;
    private Button mButton;
    private InstamojoPay instamojoPay;
    /**
     * Never assigned in this class, so PaymentStatusActivity receives an empty KEY_TNX_ID.
     */
    private String tnxId = "";
    private ProgressDialog pDialog, dialog;
    private HashMap<String, String> mHashMap;
    /**
     * Only mDiscountAmount is read, as the KEY_AMOUNT extra; mDiscount stays 0.
     */
    private int mDiscount, mDiscountAmount = 200;
    private String mReferalcode = "";

    private static final String TAG_REFERAL = "tag_rerferal";
    private static final int REQUEST_REFERAL = 1414;


    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // Expects colon-separated key=value parts and keeps the values of the 1st, 2nd and
                // 4th parts. For example, a=T:b=O:c=S:d=P gives orderId O and paymentId P. Fewer
                // than four parts, or a used part without =, throws
                // ArrayIndexOutOfBoundsException.
                String[] responseString = response.split(":");

                String txnespl = responseString[0].split("=")[1];
                String orderId = responseString[1].split("=")[1];
                String paymentId = responseString[3].split("=")[1];

                // Passes the payment ids and user details on with KEY_PAY_FOR "1", then finishes
                // this screen so it is not left on the back stack.
                Intent intent = new Intent(PrePaymentActivity.this, PaymentStatusActivity.class);
                intent.putExtra("KEY_TNX_ID", tnxId);
                intent.putExtra("KEY_PAY_ID", paymentId);
                intent.putExtra("KEY_ORDER_ID", orderId);
                intent.putExtra("KEY_MOBILE", mobile);
                intent.putExtra("KEY_NAME", name);
                intent.putExtra("KEY_EMAIL", email);
                intent.putExtra("KEY_SORT_ID", sortId);
                intent.putExtra("KEY_COLLEGE_ID", college);
                intent.putExtra("KEY_REFERRAL_ID", mReferalcode);
                intent.putExtra("KEY_AMOUNT", mDiscountAmount+"");
                intent.putExtra("KEY_PAY_FOR", "1");
                startActivity(intent);
                finish();
            }

            // The user stays here; the alert shows the library's reason, and the pay button can be
            // pressed again.
            @Override
            public void onFailure(int code, String reason) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrePaymentActivity.this);
                builder.setTitle("PAYMENT FAILED");
                builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                builder.setMessage(reason);
                builder.create().show();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_payment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setCancelable(false);
        // Assumes a stored profile; name joins first and last name with one space.
        MyPreferenceManager mManager = new MyPreferenceManager(this);
        ItemUser mUser = mManager.getUserProfile();
        mobile = mUser.getPhone();
        name = mUser.getfName() + " " + mUser.getlName();
        email = mUser.getMail();
        sortId = mUser.getuId();
        college = mUser.getCollege();
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);

        mButton = (Button) findViewById(R.id.pay);
        nameBox = (AppCompatTextView) findViewById(R.id.name);
        nameBox.setText(name);
        sortIDBox = (TextView) findViewById(R.id.sort_id);
        sortIDBox.setText(sortId);
        collegeIDBox = (TextView) findViewById(R.id.college_id);
        collegeIDBox.setText(college);

        emailBox = (TextView) findViewById(R.id.email);
        emailBox.setText(email);
        phoneBox = (TextView) findViewById(R.id.phone);
        phoneBox.setText(mobile);
        amountBox = (TextView) findViewById(R.id.amount);
        // Fixed and disabled; createUIData sends this text as the gateway amount.
        amountBox.setText("299.00");
        amountBox.setEnabled(false);
        descriptionBox = (TextView) findViewById(R.id.description);
        descriptionBox.setText("AIT App Premium Fee");
        payableText = (TextView)findViewById(R.id.tv_payable_amount);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createUIData();
            }
        });
    }

    /**
     * Only the name is trimmed; the other fields are sent exactly as displayed.
     */
    private void createUIData(){
        String name = nameBox.getText().toString().trim();
        callInstamojoPay(emailBox.getText().toString(), phoneBox.getText().toString(), amountBox.getText().toString(), descriptionBox.getText().toString(), name);
    }

    /**
     * Closes the loading dialog and shows a toast for any non-zero status.
     */
    @Override
    public void onResponse(int statusCode, String statusResponse, int requestCode) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (statusCode != 0) {
            Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unregistering only when finishing keeps the receiver alive across pauses, such as while
     * another activity is on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(isFinishing()){
            if (instamojoPay != null)
                unregisterReceiver(instamojoPay);
        }

    }

    private void callInstamojoPay(String email, String phone, String amount, String purpose, String name) {
        instamojoPay = new InstamojoPay();
        // Registers the library's receiver for this action; onPause unregisters it once the
        // activity is finishing.
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", name);
            pay.put("env", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is rebuilt on each call and handed to start along with the order JSON.
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    /**
     * Up navigation behaves like back and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onJsonResponse(int statusCode, String statusResponse, int requestCode) {
    }
}
