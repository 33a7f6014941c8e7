/*
 * Drives the project details screen under Robolectric against the test backend. A signed-in
 * student taps a project card on the Projects screen, and the details activity is built from the
 * intent that tap started. The tests then read its fields, press the download and request buttons,
 * and check the dialogs, the started PDF viewer and the rows the server holds afterwards. The
 * payment outcome is steered through InstamojoPay.testAnswer, which a test may set and the @After
 * hook clears. dialogMessage is public and static so other screen tests can read titled dialogs
 * the same way.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import instamojo.library.InstamojoPay;

import static in.cyvino.ait.view.app.ProjectsTest.signIn;
import static in.cyvino.ait.view.app.ProjectsTest.started;
import static in.cyvino.ait.view.app.ProjectsTest.tapProject;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w600dp-h1000dp")
public class ProjectDetailsTest extends BackendTest {

    /**
     * Canned payment answer. With it, the first test's request ends in the success dialog and a
     * stored row; with the field left null, the third test sees PAYMENT FAILED.
     */
    static final String PAID = "status=success:orderId=ORD1:txnId=TXN1:paymentId=MOJO1";

    /**
     * Runs after every test, so a success answer set in one test can never make a later request
     * pass.
     */
    @After
    public void unpaid() {
        // The unpaid test relies on this null.
        InstamojoPay.testAnswer = null;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // such view exists.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, once it is up with that title. */
    public static String dialogMessage(String title) {
        // Polls because the dialog may appear only after background work; reading the message only
        // once the title matches means a stale dialog with another title is never used.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // These null checks cover no dialog yet, a dismissed dialog and a dialog without an
            // alertTitle view.
            TextView shown = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alertTitle);
            return shown != null && title.equals(shown.getText().toString());
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static ProjectDetailsActivity openDetails(Intent intent) {
        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        // The abstract is filled only once the details have loaded, so waiting for non-empty text
        // keeps later assertions from reading empty fields.
        waitFor(() -> !text(details, R.id.tv_project_abstract).isEmpty());
        return details;
    }

    /** Request project, then the option and Submit in the options dialog. */
    static void request(ProjectDetailsActivity details, int option) {
        details.findViewById(R.id.bttn_project_request_project).performClick();
        // Read right after the click, so this relies on the options dialog opening synchronously.
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(option).performClick();
        // Submit comes after the radio option so that the chosen type is sent.
        options.findViewById(R.id.submit).performClick();
    }

    /** Taps the download button and checks that the PDF viewer opens the paper as the server keeps it. */
    static void download(Activity details, int button, File paper) throws Exception {
        details.findViewById(button).performClick();
        Intent pdf = started(details);
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        // Compares every byte of the file at the KEY_PATH local path with the server's copy, so a
        // partly written file fails.
        assertArrayEquals(Files.readAllBytes(paper.toPath()), Files.readAllBytes(new File(pdf.getStringExtra("KEY_PATH")).toPath()));
    }

    @Test
    public void studentReadsAProjectDownloadsItsPaperAndRequestsItOnce() throws Exception {
        signIn(1, false);
        ProjectDetailsActivity details = openDetails(tapProject(ProjectsTest.SMART));
        assertEquals(ProjectsTest.SMART, text(details, R.id.tv_project_title));
        assertEquals("2019", text(details, R.id.tv_project_year));
        assertEquals("\u20b9 1500", text(details, R.id.price));
        assertEquals("Machine Learning", text(details, R.id.tv_project_domain));
        assertEquals("Python", text(details, R.id.tv_project_technology));
        assertEquals("Mini Project", text(details, R.id.tv_project_category));
        assertTrue(text(details, R.id.tv_project_abstract).startsWith("Marks attendance"));
        assertTrue(details.findViewById(R.id.ll_container_project_details_ieee).isShown());
        assertEquals(5, server.find("projects", "id", 1).getInt("views"));
        download(details, R.id.bttn_project_download_paper, server.file("prod_paper_attendance.pdf"));

        // Set before the request so the payment step takes the success answer.
        InstamojoPay.testAnswer = PAID;
        request(details, R.id.rb_paper_only);
        // The request gets ID 2 because the table already holds one row; the unpaid test finds
        // exactly one row after storing nothing.
        assertEquals("Your Request ID is 2\nLink to download the project will be shared by email.",
                dialogMessage("Request and payment Successful"));
        JSONObject stored = server.find("project_requests", "id", 2);
        // All four fields are compared as strings, whatever type the server stored them in.
        assertEquals(Arrays.asList("1", "1", "1", "Paper Only"), Arrays.asList(stored.getString("project_id"),
                stored.getString("user_id"), stored.getString("course_id"), stored.getString("request_type")));

        // A second request for the same project, even with another option, is refused; the row
        // count staying at 2 shows nothing new was stored.
        request(details, R.id.rb_full_assistance);
        assertEquals("Sorry you have already requested", dialogMessage("Request Failed"));
        assertEquals(2, server.table("project_requests").length());
    }

    @Test
    public void downloadBeforeTheDetailsCameOpensNothing() {
        signIn(1, false);
        // The card intent is taken while the server is still up, so the details screen opens with
        // its item but its data never loads.
        Intent smart = tapProject(ProjectsTest.SMART);
        server.stop();
        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, smart).setup().get();
        details.findViewById(R.id.bttn_project_download_paper).performClick();
        // Checked right after the click with no wait.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void unpaidRequestShowsTheFailureAndStoresNothing() {
        signIn(1, false);
        ProjectDetailsActivity details = openDetails(tapProject(ProjectsTest.CAMPUS));
        request(details, R.id.rb_full_assistance);
        // testAnswer is null here, so the failure reason is shown, and the table still holding its
        // single row shows no request was stored.
        assertEquals(InstamojoPay.FAILURE_REASON, dialogMessage("PAYMENT FAILED"));
        assertEquals(1, server.table("project_requests").length());
    }

    @Test
    public void premiumProjectPaperNeedsPremium() throws Exception {
        // Signing in as premium makes the CROP card open details rather than payment (see
        // ProjectsTest).
        signIn(1, true);
        Intent crop = tapProject(ProjectsTest.CROP);
        // Premium is then dropped before the screen opens, so the download button sees a basic
        // user.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).updatePremium(0);
        ProjectDetailsActivity details = openDetails(crop);
        details.findViewById(R.id.bttn_project_download_paper).performClick();
        assertEquals("Not a premium user", dialogMessage("Warning"));

        // Raising premium without reopening the screen lets the same button open the paper, so
        // premium is read at click time.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).updatePremium(1);
        download(details, R.id.bttn_project_download_paper, server.file("prod_paper_crop.pdf"));
    }
}
