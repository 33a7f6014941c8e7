/*
 * Tests the premium checkout with the test server from BackendTest. It covers the checkout
 * screen's fields for the signed-in user, a paid answer leading to the status screen, the payments
 * and users rows the backend records, the premium flag in preferences, and the status screen's
 * next button. The payment library's static testAnswer fixes what Pay gets back and is cleared
 * after each test. signIn, started and dialogMessage are shared helpers from other test classes.
 */
package in.cyvino.ait.view.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.view.app.AppHomeActivity;
import instamojo.library.InstamojoPay;

import static in.cyvino.ait.view.app.ProjectDetailsTest.dialogMessage;
import static in.cyvino.ait.view.app.ProjectsTest.signIn;
import static in.cyvino.ait.view.app.ProjectsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends BackendTest {

    @After
    public void unpaid() {
        // testAnswer is static and would otherwise carry into the next test; with it null, Pay
        // shows the library's failure reason, which the unpaid test relies on.
        InstamojoPay.testAnswer = null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The checkout screen's Pay, answered paid with that payment id; gives the status screen it opens, once it shows a result. */
    static PaymentStatusActivity payAs(String paymentId) {
        // A success answer in colon-separated key=value pairs; only the payment id varies, and the
        // server decides whether that id was really paid.
        InstamojoPay.testAnswer = "status=success:orderId=ORD9:txnId=TXN9:paymentId=" + paymentId;
        PrePaymentActivity checkout = Robolectric.buildActivity(PrePaymentActivity.class).setup().get();
        checkout.findViewById(R.id.pay).performClick();
        Intent status = started(checkout);
        // The checkout finishes as it opens the status screen.
        assertTrue(checkout.isFinishing());
        PaymentStatusActivity screen = Robolectric.buildActivity(PaymentStatusActivity.class, status).setup().get();
        // The result container only shows once the payment check has come back, so this waits for
        // it.
        waitFor(() -> screen.findViewById(R.id.container_payment_status).isShown());
        return screen;
    }

    static int premium() {
        // Returns 1 for a premium member and 0 otherwise, as the tests compare it.
        return new MyPreferenceManager(RuntimeEnvironment.getApplication()).isPremiumMember();
    }

    @Test
    public void studentPaysThePremiumFeeAndBecomesAMember() throws Exception {
        signIn(1, false);
        PrePaymentActivity checkout = Robolectric.buildActivity(PrePaymentActivity.class).setup().get();
        // The checkout fills in the signed-in user's name, id, college, email and phone, then the
        // fee and its description.
        assertEquals(Arrays.asList("Asha Rao", "1", "RV College of Engineering", "asha.rao@example.com", "9876543210",
                "299.00", "AIT App Premium Fee"), Arrays.asList(text(checkout, R.id.name), text(checkout, R.id.sort_id),
                text(checkout, R.id.college_id), text(checkout, R.id.email), text(checkout, R.id.phone),
                text(checkout, R.id.amount), text(checkout, R.id.description)));

        // The server counts MOJO1 as received, so checking it succeeds; MOJO2 is never marked and
        // fails.
        server.markPaid("MOJO1");
        PaymentStatusActivity status = payAs("MOJO1");
        assertEquals("PAYMENT SUCCESSFUL", text(status, R.id.tv_status));
        assertEquals("Your payment of \u20b9200.00 had been succesfully completed", text(status, R.id.tv_status_detail));
        assertEquals("PAYMENT ID : MOJO1", text(status, R.id.tv_tnx_id));
        assertEquals(1, premium());
        JSONObject payment = server.find("payments", "payment_id", "MOJO1");
        // The payment row records the user id, purpose 1, status 1 and the "Credit" gateway
        // result; paymnet_status is the column name as the backend stores it.
        assertEquals(Arrays.asList("1", "1", "1", "Credit"), Arrays.asList(payment.getString("user_id"),
                payment.getString("purpose"), payment.getString("paymnet_status"), payment.getString("gateway_res")));
        assertEquals("1", server.find("users", "id", 1).getString("membership"));

        assertEquals("GO TO PROFILE", text(status, R.id.bttn_next));
        status.findViewById(R.id.bttn_next).performClick();
        // After success the button leads to the app's home screen.
        assertEquals(AppHomeActivity.class.getName(), started(status).getComponent().getClassName());
    }

    @Test
    public void unpaidCheckoutShowsTheReasonAndStartsNothing() {
        signIn(1, false);
        PrePaymentActivity checkout = Robolectric.buildActivity(PrePaymentActivity.class).setup().get();
        checkout.findViewById(R.id.pay).performClick();
        // With no answer set, Pay shows the failure reason in a dialog, starts nothing and records
        // no payment.
        assertEquals(InstamojoPay.FAILURE_REASON, dialogMessage("PAYMENT FAILED"));
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertEquals(0, server.table("payments").length());
    }

    @Test
    public void paymentTheGatewayNeverReceivedFailsAndOffersARetry() throws Exception {
        signIn(1, false);
        // MOJO2 was not marked as received, so the gateway check fails.
        PaymentStatusActivity status = payAs("MOJO2");
        assertEquals("Sorry!, Payment Failed", text(status, R.id.tv_status));
        assertEquals("Payment not received\nNo money reached the gateway for MOJO2", text(status, R.id.tv_status_detail));
        assertEquals(0, premium());
        JSONObject payment = server.find("payments", "payment_id", "MOJO2");
        // A failed payment is still recorded, with status 0 and a "Failed" gateway result, and
        // membership stays 0.
        assertEquals(Arrays.asList("0", "Failed"), Arrays.asList(payment.getString("paymnet_status"), payment.getString("gateway_res")));
        assertEquals("0", server.find("users", "id", 1).getString("membership"));

        assertEquals("RETRY PAYMENT", text(status, R.id.bttn_next));
        status.findViewById(R.id.bttn_next).performClick();
        // Retry reopens the checkout and closes the status screen.
        assertEquals(PrePaymentActivity.class.getName(), started(status).getComponent().getClassName());
        assertTrue(status.isFinishing());
    }
}
