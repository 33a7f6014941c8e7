/*
 * Exercises the seminar screens under Robolectric against the backend that BackendTest supplies as
 * server. It covers the seminar list, the grid opened by a "more" button, the details screen, the
 * paper download and the request-and-pay flow. Tests sign in, open SeminarActivity with
 * openSeminars, take an Intent from tapping a named row, and hand it to openDetails; buy then
 * drives the request dialog. The payment outcome is set through the static
 * InstamojoPay.testAnswer, which is shared across tests. Assertions check both the views and the
 * rows the server stored.
 */
package in.cyvino.ait.view.app;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.view.payment.PrePaymentActivity;
import instamojo.library.InstamojoPay;

import static in.cyvino.ait.view.app.ProjectDetailsTest.dialogMessage;
import static in.cyvino.ait.view.app.ProjectDetailsTest.download;
import static in.cyvino.ait.view.app.ProjectDetailsTest.text;
import static in.cyvino.ait.view.app.ProjectsTest.filled;
import static in.cyvino.ait.view.app.ProjectsTest.names;
import static in.cyvino.ait.view.app.ProjectsTest.signIn;
import static in.cyvino.ait.view.app.ProjectsTest.started;
import static in.cyvino.ait.view.app.ProjectsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs with the w600dp-h1000dp qualifiers, so resources and layouts are chosen for a
 * screen 600dp wide and 1000dp tall.
 */
@Config(qualifiers = "w600dp-h1000dp")
public class SeminarTest extends BackendTest {

    /**
     * Titles of the two seminars the backend serves; tests find rows by these names and compare
     * list orders against them.
     */
    static final String BLOCKCHAIN = "Blockchain in Healthcare", EDGE = "Edge Computing";

    @After
    public void unpaid() {
        // testAnswer is static, so a PAID answer set by one test would carry into the next;
        // clearing it after each test keeps later buys from inheriting it.
        InstamojoPay.testAnswer = null;
    }

    static SeminarActivity openSeminars() {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(SeminarActivity.class).setup().get();
    }

    static SeminarDetailsActivity openDetails(Intent intent) {
        SeminarDetailsActivity details = Robolectric.buildActivity(SeminarDetailsActivity.class, intent).setup().get();
        // The details arrive asynchronously, so this waits until the abstract text is filled;
        // callers would otherwise read empty fields.
        waitFor(() -> !text(details, R.id.tv_seminar_abstract).isEmpty());
        return details;
    }

    /** Request, then Buy in the dialog that asks. */
    static void buy(SeminarDetailsActivity details) {
        // The request click must have shown an AlertDialog, since the next line casts the latest
        // dialog and presses its positive button.
        details.findViewById(R.id.bttn_seminar_request_seminar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void studentBrowsesSeminarsReadsOneDownloadsItAndBuysItOnce() throws Exception {
        // User 1 is signed in, which matches the user_id of "1" checked in the stored request
        // below.
        signIn(1, false);
        SeminarActivity seminars = openSeminars();
        // The lists hold the same two seminars in different orders: most requested puts Blockchain
        // first, while most viewed and recently added put Edge first.
        assertEquals(Arrays.asList(BLOCKCHAIN, EDGE), names(filled(seminars, R.id.rv_seminar_most_requested, 2)));
        assertEquals(Arrays.asList(EDGE, BLOCKCHAIN), names(filled(seminars, R.id.rv_seminar_most_viewed, 2)));
        RecyclerView added = filled(seminars, R.id.rv_seminar_recently_added, 2);
        assertEquals(Arrays.asList(EDGE, BLOCKCHAIN), names(added));
        seminars.findViewById(R.id.bttn_seminar_most_viewed_more).performClick();
        // The Intent started by the most-viewed "more" button carries KEY_SRC 1, and the grid is
        // built from that same Intent so it sees the extra.
        Intent more = started(seminars);
        assertEquals(1, more.getIntExtra("KEY_SRC", -1));
        ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class, more).setup().get();
        assertEquals("Seminar List", grid.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(BLOCKCHAIN, EDGE), names(filled(grid, R.id.rv_product_search_list, 2)));

        SeminarDetailsActivity details = openDetails(tap(added, BLOCKCHAIN));
        assertEquals(BLOCKCHAIN, text(details, R.id.tv_seminar_title));
        assertEquals("2019", text(details, R.id.tv_seminar_year));
        assertEquals("\u20b9 500", text(details, R.id.price));
        assertEquals(Arrays.asList("Security", "Blockchain", "Technical Seminar"), Arrays.asList(text(details, R.id.tv_seminar_domain),
                text(details, R.id.tv_seminar_technology), text(details, R.id.tv_seminar_category)));
        // The IEEE details container is hidden for this seminar.
        assertEquals(View.GONE, details.findViewById(R.id.ll_container_seminar_details_ieee).getVisibility());
        // Opening the details counts a view, so the server record for seminar 1 reads 4 views
        // afterwards.
        assertEquals(4, server.find("seminars", "id", 1).getInt("views"));
        download(details, R.id.bttn_seminar_download_paper, server.file("prod_paper_blockchain.pdf"));

        // With testAnswer set to PAID the payment succeeds and the request is stored; the server
        // gives it ID 2, so the table already held one row before this purchase.
        InstamojoPay.testAnswer = ProjectDetailsTest.PAID;
        buy(details);
        assertEquals("Kindly note down your request ID 2", dialogMessage("Request and payment Successful"));
        JSONObject stored = server.find("seminar_requests", "id", 2);
        // The stored row keeps its values as strings: seminar, user and course 1, domain and
        // technology 4, category 3, and the request type Full Assistance.
        assertEquals(Arrays.asList("1", "1", "1", "4", "4", "3", "Full Assistance"), Arrays.asList(stored.getString("seminar_id"),
                stored.getString("user_id"), stored.getString("course_id"), stored.getString("domain"),
                stored.getString("project_tech"), stored.getString("project_category"), stored.getString("request_type")));

        // A second buy by the same user is refused, and the table stays at 2 rows, so nothing new
        // is written.
        buy(details);
        assertEquals("Sorry you have already requested", dialogMessage("Request Failed"));
        assertEquals(2, server.table("seminar_requests").length());
    }

    @Test
    public void downloadBeforeTheDetailsCameOpensNothing() {
        signIn(1, false);
        Intent blockchain = tap(filled(openSeminars(), R.id.rv_seminar_most_viewed, 2), BLOCKCHAIN);
        // The server is stopped before the details screen is built, so its data never arrives, and
        // a download click then must start no activity.
        server.stop();
        SeminarDetailsActivity details = Robolectric.buildActivity(SeminarDetailsActivity.class, blockchain).setup().get();
        details.findViewById(R.id.bttn_seminar_download_paper).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void unpaidSeminarShowsTheFailureAndAPremiumOneOpensThePaymentForABasicUser() {
        signIn(1, false);
        RecyclerView list = filled(openSeminars(), R.id.rv_seminar_most_viewed, 2);
        // For this user, tapping Edge in the list goes straight to PrePaymentActivity, while
        // Blockchain opens its details.
        assertEquals(PrePaymentActivity.class.getName(), tap(list, EDGE).getComponent().getClassName());

        SeminarDetailsActivity details = openDetails(tap(list, BLOCKCHAIN));
        buy(details);
        // With testAnswer left null the payment fails with InstamojoPay.FAILURE_REASON, and the
        // requests table keeps only its single earlier row.
        assertEquals(InstamojoPay.FAILURE_REASON, dialogMessage("PAYMENT FAILED"));
        assertEquals(1, server.table("seminar_requests").length());
    }
}
