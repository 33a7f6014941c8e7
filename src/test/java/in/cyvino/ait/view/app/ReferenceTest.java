/*
 * Drives the reference books screen against the test backend. A user signed into a course sees
 * that course's books as cards. A free book opens in the PDF viewer, while a premium one starts
 * payment for a basic user, and pull to refresh reloads from the server. Helpers come from
 * PdfViewTest; shown is called before a tap even where its result is unused. The last tests change
 * the server's book table or route to reach the warning dialog and the network toast.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static in.cyvino.ait.view.app.PdfViewTest.assertOpensPdf;
import static in.cyvino.ait.view.app.PdfViewTest.item;
import static in.cyvino.ait.view.app.PdfViewTest.shown;
import static in.cyvino.ait.view.app.PdfViewTest.started;
import static in.cyvino.ait.view.app.PdfViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReferenceTest extends BackendTest {

    private ReferenceActivity open(int courseId) {
        // Always university 1; only the course varies.
        PdfViewTest.signIn(1, courseId);
        return Robolectric.buildActivity(ReferenceActivity.class).setup().get();
    }

    private static void tap(RecyclerView books, int position) {
        item(books, position).findViewById(R.id.rl_product_list_card_item).performClick();
    }

    @Test
    public void aBasicUserReadsFreeBooksAndIsSentToPaymentForPremiumOnes() throws Exception {
        ReferenceActivity screen = open(1);
        RecyclerView books = screen.findViewById(R.id.rv_reference_list);
        assertEquals(Arrays.asList("Introduction to Algorithms", "Operating System Concepts"),
                shown(books, R.id.tv_product_list_item_title));

        // Position 1 is the premium book, so a basic user is sent to payment, while position 0
        // opens its PDF.
        tap(books, 1);
        assertEquals(PrePaymentActivity.class.getName(), started(screen).getComponent().getClassName());
        tap(books, 0);
        assertOpensPdf(screen, server, "cat_ref_dsa.pdf");
    }

    @Test
    public void aPremiumUserReadsPremiumBooks() throws Exception {
        ReferenceActivity screen = open(1);
        // Premium is raised after the screen opens and still takes effect at the tap.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).updatePremium(1);
        tap(screen.findViewById(R.id.rv_reference_list), 1);
        assertOpensPdf(screen, server, "cat_ref_os.pdf");
    }

    @Test
    public void pullToRefreshReloadsTheCoursesBooks() throws Exception {
        ReferenceActivity screen = open(2);
        RecyclerView books = screen.findViewById(R.id.rv_reference_list);
        assertEquals(Arrays.asList("Microelectronic Circuits"), shown(books, R.id.tv_product_list_item_title));

        // Adds a second course 2 book straight to the server's table, so only a fresh fetch can
        // show it.
        server.table("ref_books").put(new JSONObject().put("id", 4).put("course", 2).put("ref_book_author", "B. P. Lathi")
                .put("ref_book_name", "Signal Processing").put("premium", false).put("ref_book", "cat_tut_signals.pdf"));
        screen.onRefresh();
        // The reload is asynchronous, so the test waits for the new adapter count.
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        assertEquals("Signal Processing", shown(books, R.id.tv_product_list_item_title).get(1));
        // The spinner must be off once the reload has finished.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.srl_reference_listing)).isRefreshing());
    }

    @Test
    public void aCourseWithoutBooksShowsAnEmptyGrid() {
        RecyclerView books = open(3).findViewById(R.id.rv_reference_list);
        // Course 3 has no books, so no cards are shown.
        assertTrue(shown(books, R.id.tv_product_list_item_title).isEmpty());
    }

    @Test
    public void aBookAnswerWithoutDataHidesTheProgressAndWarns() {
        RecyclerView books = open(2).findViewById(R.id.rv_reference_list);
        shown(books, R.id.tv_product_list_item_title);
        // The book route now answers status false, so the download fails.
        server.route("/ref_book", req -> new JSONObject().put("status", false));
        tap(books, 0);
        // Captured right after the tap, while the download's progress dialog is the latest; the
        // warning comes only after it hides.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Couldn't download book, need a better connectivity"));
    }

    @Test
    public void aBookGoneFromTheServerWarnsAndAServerDownSaysSo() {
        ReferenceActivity screen = open(2);
        RecyclerView books = screen.findViewById(R.id.rv_reference_list);
        shown(books, R.id.tv_product_list_item_title);
        // Removes the table entry at index 2 before the tap, so the tapped book is no longer on
        // the server.
        server.table("ref_books").remove(2);
        tap(books, 0);
        // The warning is an AlertDialog, unlike the progress dialog, so waiting on the type skips
        // past the progress one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Couldn't download book, need a better connectivity"));

        server.stop();
        tap(books, 0);
        // The toast text is matched exactly as the screen shows it.
        waitFor(() -> "Netwotk error".equals(ShadowToast.getTextOfLatestToast()));
    }
}
