/*
 * Stand-in for InstamojoPay of the Instamojo SDK (instamojo.library), which no registry serves.
 * There is no payment service behind it: start() always answers unpaid, through
 * listener.onFailure(FAILURE_CODE, FAILURE_REASON), posted to the main thread. No money moves.
 *
 * testAnswer is set ONLY by tests, never by the app: while it is non-null, start() answers
 * onSuccess(testAnswer) instead. A paid answer looks like
 * "status=success:orderId=<order id>:txnId=<transaction id>:paymentId=<payment id>" (fields split on
 * ':' then '='). Tests reset it to null when done.
 *
 * It stays a BroadcastReceiver because the screens register it for "ai.devsupport.instamojo", but
 * it draws no result from broadcasts: anyone could send one.
 */
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    public static final int FAILURE_CODE = 0;
    public static final String FAILURE_REASON = "Payment service unavailable: no payment was made";

    /** Set only by tests; null (the default) means every payment is answered unpaid. */
    public static volatile String testAnswer = null;

    public void start(Activity activity, JSONObject pay, final InstapayListener listener) {
        final String paidAnswer = testAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paidAnswer != null) {
                    listener.onSuccess(paidAnswer);
                } else {
                    listener.onFailure(FAILURE_CODE, FAILURE_REASON);
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Payment results never come from broadcasts.
    }
}
