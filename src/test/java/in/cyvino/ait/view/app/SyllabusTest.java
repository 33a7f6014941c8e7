/*
 * Checks the syllabus screen against the backend for three cases: a premium user sees and opens
 * sections, a course without sections shows the no-data text, and a basic user is sent to payment.
 * open signs in with a university and a course and stores the premium flag before building the
 * activity, so both are in place when the screen loads. Helpers shared with PdfViewTest read row
 * texts and check the opened PDF.
 */
package in.cyvino.ait.view.app;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SyllabusTest extends BackendTest {

    private SyllabusActivity open(int universityId, int courseId, int premium) {
        PdfViewTest.signIn(universityId, courseId);
        // The premium flag is written after signing in and before the activity is built.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).updatePremium(premium);
        return Robolectric.buildActivity(SyllabusActivity.class).setup().get();
    }

    @Test
    public void aPremiumUserOpensASectionOfTheUniversityAndCourse() throws Exception {
        SyllabusActivity screen = open(1, 1, 1);
        RecyclerView sections = screen.findViewById(R.id.rv_syllabus_list);
        // University 1 with course 1 shows two sections labelled 1 and 2, and the second one, at
        // index 1, opens cat_syl_cs_2.pdf.
        assertEquals(Arrays.asList("1", "2"), shown(sections, R.id.textView1));
        item(sections, 1).performClick();
        assertOpensPdf(screen, server, "cat_syl_cs_2.pdf");
    }

    @Test
    public void noSectionsShowTheNoDataText() {
        SyllabusActivity screen = open(1, 4, 1);
        RecyclerView sections = screen.findViewById(R.id.rv_syllabus_list);
        View noData = screen.findViewById(R.id.tv_no_data);
        // Course 4 has no sections, so the screen shows tv_no_data and never sets an adapter on
        // the list.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertNull(sections.getAdapter());
    }

    @Test
    public void aBasicUserIsSentToPaymentAndAServerDownIsWarned() {
        // With premium 0, university 2 and course 4, tapping the first row starts
        // PrePaymentActivity instead of a viewer.
        SyllabusActivity screen = open(2, 4, 0);
        item(screen.findViewById(R.id.rv_syllabus_list), 0).performClick();
        assertEquals(PrePaymentActivity.class.getName(), started(screen).getComponent().getClassName());

        // With the server stopped, even a premium user's screen shows an alert carrying the
        // server-unavailable message.
        server.stop();
        open(1, 1, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Server not available try later"));
    }
}
