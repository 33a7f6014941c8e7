/*
 * Tests the tutorial list of a signed-in user's course. A listed tutorial opens in the PDF viewer.
 * A download fails without writing a file when the server no longer lists the tutorial for the
 * course, or when its title would place the file outside the downloads folder. Before each test
 * the user is signed in with university 1 and course 1 and the activity is built; tap clicks the
 * card inside a list row.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;

import static in.cyvino.ait.view.app.PdfViewTest.assertOpensPdf;
import static in.cyvino.ait.view.app.PdfViewTest.item;
import static in.cyvino.ait.view.app.PdfViewTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends BackendTest {
    private TutorialActivity screen;
    private RecyclerView tutorials;

    @Before
    public void openTheCoursesTutorials() {
        PdfViewTest.signIn(1, 1);
        screen = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorials = screen.findViewById(R.id.recycler_tutorial);
    }

    private void tap(int position) {
        // The click goes to the card view inside the row, not to the row itself.
        item(tutorials, position).findViewById(R.id.rl_product_list_card_item).performClick();
    }

    @Test
    public void aTutorialOfTheCourseOpensInTheViewer() throws Exception {
        assertEquals(Arrays.asList("Java Basics", "SQL Queries"), shown(tutorials, R.id.tv_product_list_item_title));
        tap(1);
        assertOpensPdf(screen, server, "cat_tut_sql.pdf");
    }

    @Test
    public void aTutorialGoneFromTheServerOrNamedOutsideDownloadsIsNotWritten() throws Exception {
        // The titles are read first so the rows are bound before the server data is changed.
        shown(tutorials, R.id.tv_product_list_item_title);
        // Moving the first tutorial to course 2 removes it from this course on the server, and
        // tapping it ends in a No network toast.
        server.table("tutorials").getJSONObject(0).put("course", 2);
        tap(0);
        waitFor(() -> "No network".equals(ShadowToast.getTextOfLatestToast()));

        // A title starting with ../ would resolve to the parent of the downloads folder. The test
        // waits for the progress dialog to close, then checks that nothing was started and that no
        // SQL Queries.pdf exists in that parent.
        server.table("tutorials").getJSONObject(1).put("tutorial_title", "../SQL Queries");
        tap(1);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        File downloads = screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads.getParentFile(), "SQL Queries.pdf").exists());
    }
}
