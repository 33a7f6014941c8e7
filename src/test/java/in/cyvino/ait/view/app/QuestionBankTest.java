/*
 * Drives the question bank screen against the test backend. A user is signed in with a university
 * and course, and the screen loads subjects while a progress dialog shows. Each picker button
 * opens a searchable dialog whose list the test reads and may tap. Picking a subject and then a
 * year opens that paper in the PDF viewer. The tests also check that lists hold only the user's
 * university and course, and how missing data and a stopped server are reported.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.component.searchdialog.SearchableDialog;

import static in.cyvino.ait.view.app.PdfViewTest.assertOpensPdf;
import static org.junit.Assert.assertEquals;

public class QuestionBankTest extends BackendTest {

    private QuestionBankActivity open(int universityId, int courseId) {
        PdfViewTest.signIn(universityId, courseId);
        QuestionBankActivity screen = Robolectric.buildActivity(QuestionBankActivity.class).setup().get();
        // Captured right after setup, while the loading dialog is the latest; the wait ends when
        // it hides, once the first load is done.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return screen;
    }

    /** Taps the button and answers the choices its searchable dialog lists; picks one when asked. */
    private static List<String> choose(QuestionBankActivity screen, int button, String pick) {
        screen.findViewById(button).performClick();
        // The dialog's ListView is found by walking its decor view.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            choices.add((String) list.getAdapter().getItem(i));
        }
        if (pick != null) {
            // A pick starts another load, so the progress dialog it opens, the latest right after
            // the click, is awaited until it closes.
            list.performItemClick(null, choices.indexOf(pick), 0);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
        return choices;
    }

    /**
     * Depth-first search that returns the first ListView or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSubjectAndYearOfTheUniversityAndCourseOpenTheirPaper() throws Exception {
        QuestionBankActivity screen = open(1, 1);
        assertEquals("Visvesvaraya Technological University", ((TextView) screen.findViewById(R.id.tv_qb_university)).getText().toString());

        assertEquals(Arrays.asList("Data Structures", "Operating Systems"), choose(screen, R.id.btn_qb_select_sub, "Data Structures"));
        assertEquals("Data Structures", ((TextView) screen.findViewById(R.id.txt_sub)).getText().toString());
        // The years listed are those of the subject just picked.
        assertEquals(Arrays.asList("2019", "2020"), choose(screen, R.id.btn_select_year, "2020"));
        assertOpensPdf(screen, server, "cat_qp_ds_2020.pdf");
    }

    @Test
    public void onlyTheUsersUniversityAndCourseCount() {
        QuestionBankActivity screen = open(1, 2);
        assertEquals(Collections.singletonList("Operating Systems"), choose(screen, R.id.btn_qb_select_sub, "Operating Systems"));
        // A null pick only lists the years, opening nothing.
        assertEquals(Collections.singletonList("2021"), choose(screen, R.id.btn_select_year, null));

        screen = open(2, 1);
        // University 2 with course 1 gets this toast on load, and the subject button then has
        // nothing to list.
        assertEquals("no data found", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_qb_select_sub).performClick();
        assertEquals("No Papers Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noYearBeforeASubjectAndAServerDownSaysSo() {
        QuestionBankActivity screen = open(1, 1);
        screen.findViewById(R.id.btn_select_year).performClick();
        // Year before subject only shows a toast.
        assertEquals("No Papers Available", ShadowToast.getTextOfLatestToast());

        server.stop();
        // Subjects loaded before the stop still list, but picking one needs the server, which now
        // gives the toast.
        choose(screen, R.id.btn_qb_select_sub, "Operating Systems");
        assertEquals("Server not available", ShadowToast.getTextOfLatestToast());
    }
}
