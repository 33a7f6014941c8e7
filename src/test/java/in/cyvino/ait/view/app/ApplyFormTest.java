/*
 * Tests the apply form dialog opened from Home's top menu and from the More tab, end to end
 * against the BackendServer. openForm taps a row and waits for a new dialog to show. fill picks a
 * course from the searchable list, sets a date through the date picker and types the student
 * count. submit taps the button and waits for a given toast. The tests then read the server's
 * leads table to check what a submission stored. They also cover a repeat request being refused,
 * empty fields, courses that arrive too late and a stopped server. The row and sign-in helpers
 * come from HomeTest.
 */
package in.cyvino.ait.view.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;

import static in.cyvino.ait.view.app.HomeTest.openHome;
import static in.cyvino.ait.view.app.HomeTest.row;
import static in.cyvino.ait.view.app.HomeTest.signIn;
import static in.cyvino.ait.view.app.HomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apply form of Home's Internship, Industrial visit, Online seminar and Workshop, and of More's Internship and Workshop. */
public class ApplyFormTest extends BackendTest {

    /** Taps a row and waits for the form it opens. */
    private static Dialog openForm(RecyclerView list, int position) {
        // Records the dialog shown before the tap so the wait below accepts only a different one;
        // otherwise an earlier form that is still the latest dialog would end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, position).performClick();
        // The form may open only after a request answers on another thread, and waitFor keeps
        // running the main looper until it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the course in the searchable list, the date in the date picker, and types the count. */
    private static void fill(Dialog form, String course, String count) {
        if (course != null) {
            // Clicking the course field opens the searchable list as another dialog; idling lets
            // it show before its rows are searched.
            form.findViewById(R.id.course).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> found = new ArrayList<>();
            // The match on the text ignores case, and the first match is used; its parent is taken
            // to be the list of courses.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, course, View.FIND_VIEWS_WITH_TEXT);
            ListView courses = (ListView) found.get(0).getParent();
            // performItemClick with the row's own position fires the list's item listener the way
            // a tap would.
            courses.performItemClick(found.get(0), courses.getPositionForView(found.get(0)), 0);
        }
        form.findViewById(R.id.date).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so 0 is January. The field then shows the day, month
        // and year in dd-MM-yyyy form, as asserted after fill.
        picker.getDatePicker().updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the count is typed into the form and not while the
        // picker is still up.
        waitFor(() -> !picker.isShowing());
        ((EditText) form.findViewById(R.id.count)).setText(count);
    }

    private void submit(Dialog form, String toast) {
        // Cleared first, so an older toast with the same text cannot end the wait.
        ShadowToast.reset();
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeInternshipIsStoredOnceAndRefusedAgain() throws Exception {
        signIn(false);
        RecyclerView menu = openHome().findViewById(R.id.rv_top_item_list);
        // Row 3 of the top menu is the internship entry, as the stored message_subject shows. Rows
        // 4, 5 and 6 in the next test are the industrial visit, the seminar and the workshop.
        Dialog form = openForm(menu, 3);
        fill(form, "Web Design", "30");
        assertEquals("Web Design", ((EditText) form.findViewById(R.id.course)).getText().toString());
        assertEquals("15-01-2025", ((EditText) form.findViewById(R.id.date)).getText().toString());
        submit(form, "You have successfully applied.");
        // The first lead holds the user id set by signIn(false) and the values from the form, plus
        // a college name that the form does not ask for.
        JSONObject lead = server.table("leads").getJSONObject(0);
        assertEquals("1", lead.getString("user_id"));
        assertEquals("Internship", lead.getString("message_subject"));
        assertEquals("Web Design", lead.getString("course"));
        assertEquals("15-01-2025", lead.getString("date_visit"));
        assertEquals("30", lead.getString("no_students"));
        assertEquals("RV College of Engineering", lead.getString("college_name"));

        Dialog again = openForm(menu, 3);
        fill(again, "Web Design", "12");
        // The same user applies for the same subject again: the refusal toast appears and the
        // table still holds one lead.
        submit(again, "Sorry you have already requested.");
        assertEquals(1, server.table("leads").length());
    }

    @Test
    public void anEmptyFieldIsRefusedAndIndustrialVisitAsksNoCourse() throws Exception {
        signIn(false);
        RecyclerView menu = openHome().findViewById(R.id.rv_top_item_list);
        Dialog workshop = openForm(menu, 6);
        fill(workshop, "Python for Data", "");
        // The refusal toast is read right after the click, so it is expected without any server
        // round trip.
        workshop.findViewById(R.id.submit).performClick();
        assertEquals("Please fill all the fields!!", ShadowToast.getTextOfLatestToast());
        assertTrue(workshop.isShowing());
        workshop.dismiss();

        Dialog visit = openForm(menu, 4);
        // The industrial visit form hides the course field, which is why fill is later given null
        // for the course and skips that step.
        assertEquals(View.GONE, visit.findViewById(R.id.course).getVisibility());
        visit.findViewById(R.id.submit).performClick();
        assertEquals("Please fill all the fields!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("leads").length());
        fill(visit, null, "40");
        submit(visit, "You have successfully applied.");
        JSONObject visitLead = server.table("leads").getJSONObject(0);
        assertEquals("Industrial visit", visitLead.getString("message_subject"));
        assertEquals("15-01-2025", visitLead.getString("date_visit"));
        assertEquals("40", visitLead.getString("no_students"));

        Dialog seminar = openForm(menu, 5);
        fill(seminar, "Android Development", "25");
        submit(seminar, "You have successfully applied.");
        assertEquals("Online seminar", server.table("leads").getJSONObject(1).getString("message_subject"));
    }

    @Test
    public void moreAppliesForInternshipAndWorkshop() throws Exception {
        signIn(true);
        AppHomeActivity home = openHome();
        tab(home, R.id.action_item_more);
        RecyclerView rows = home.findViewById(R.id.my_recycler_view);
        // On the More tab, rows 7 and 8 are the internship and the workshop. signIn(true) signs in
        // the second user, whose id 2 is stored with the lead.
        Dialog internship = openForm(rows, 7);
        fill(internship, "Android Development", "20");
        submit(internship, "You have successfully applied.");
        Dialog workshop = openForm(rows, 8);
        fill(workshop, "Android Development", "20");
        submit(workshop, "You have successfully applied.");
        assertEquals("Internship", server.table("leads").getJSONObject(0).getString("message_subject"));
        JSONObject lead = server.table("leads").getJSONObject(1);
        assertEquals("Workshop", lead.getString("message_subject"));
        assertEquals("2", lead.getString("user_id"));
    }

    @Test
    public void coursesThatArriveAfterHomeWasLeftOpenNoForm() throws Exception {
        signIn(false);
        AppHomeActivity home = openHome();
        RecyclerView menu = home.findViewById(R.id.rv_top_item_list);
        // The course list answer goes through HomeTest.answerAfter, with the row tap and the
        // switch to the SORT tab as the steps before it. A null latest dialog afterwards shows
        // that the late answer opened no form.
        HomeTest.answerAfter(server, "/course_list", BackendServer.answer(true, server.table("course_list")),
                () -> row(menu, 3).performClick(), () -> tab(home, R.id.action_item_sort));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withTheServerDownTheFormSaysConnectionError() throws Exception {
        signIn(false);
        AppHomeActivity home = openHome();
        tab(home, R.id.action_item_more);
        RecyclerView rows = home.findViewById(R.id.my_recycler_view);
        Dialog form = openForm(rows, 7);
        fill(form, "Web Design", "10");
        // The server is stopped after the form is filled, so the courses are already loaded but
        // the submit request fails. The form then closes and nothing is stored.
        server.stop();
        submit(form, "Connection error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.table("leads").length());

        // A new More tab has no courses yet: their request fails and no form opens.
        tab(home, R.id.action_item_sort);
        tab(home, R.id.action_item_more);
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        row((RecyclerView) home.findViewById(R.id.my_recycler_view), 8).performClick();
        waitFor(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        // Comparing with the dialog recorded before the tap shows that no new dialog appeared.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
