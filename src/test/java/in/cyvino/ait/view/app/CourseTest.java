/*
 * Drives the course list, course details and organizational-study screens under Robolectric
 * against the backend server that BackendTest provides. Each test checks what is shown, which
 * screen a tap starts, the toast that answers an apply and the rows the server stores in its
 * "leads" table. DataDummy.CoursePojoList is static state that the course list reads and fills, so
 * it is emptied before and after every test; one test seeds it instead, to show that a list
 * already held is shown without a fetch. The row, intent and text helpers come from PdfViewTest,
 * which also signs the user in before each test.
 */
package in.cyvino.ait.view.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.dummy.DataDummy;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.CoursePojo;
import in.cyvino.ait.pojo.ItemUser;

import static in.cyvino.ait.view.app.PdfViewTest.item;
import static in.cyvino.ait.view.app.PdfViewTest.shown;
import static in.cyvino.ait.view.app.PdfViewTest.started;
import static in.cyvino.ait.view.app.PdfViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, a course's details and apply, and the organizational studies. */
public class CourseTest extends BackendTest {

    @Before
    public void signIn() {
        // Emptied before signing in so CourseActivity fetches from the server instead of showing a
        // list an earlier test left behind; aListTheHomeScreenLoadedIsShownAsItIs shows that a
        // held list is used as it is.
        DataDummy.CoursePojoList = null;
        PdfViewTest.signIn(1, 1);
    }

    @After
    public void forgetCourses() {
        // Emptied again afterwards because the field is static and outlives this class, so tests
        // elsewhere start without the courses loaded here.
        DataDummy.CoursePojoList = null;
    }

    private static void waitForToast(String text) {
        // Calling equals on the expected text means a null latest toast, before any has shown,
        // just keeps waitFor polling instead of throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh details screen from the same intent, as reopening the course would, and taps
     * apply at once; the button is returned so the caller can check its enabled state once the
     * server has answered.
     */
    private Button apply(Intent course) {
        Button apply = Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get().findViewById(R.id.btn);
        apply.performClick();
        return apply;
    }

    @Test
    public void aCourseShowsItsDetailsAndIsAppliedForOnce() throws Exception {
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
        RecyclerView list = courses.findViewById(R.id.courseRecycler);
        assertEquals(Arrays.asList("Android Development", "Web Design", "Python for Data"), shown(list, R.id.tv_course_name));
        // Row 1 is the second course in the order the server returns them, so the details must be
        // those of that course.
        item(list, 1).findViewById(R.id.course_item_container).performClick();
        Intent course = started(courses);
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());

        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get();
        assertEquals("Web Design", ((TextView) details.findViewById(R.id.course_title)).getText().toString());
        String text = ((TextView) details.findViewById(R.id.details)).getText().toString();
        assertTrue(text.contains("Eight weeks: pages, styles, scripts and a final site."));
        // The details arrive as HTML; the shown text keeps the words but none of the tags.
        assertFalse(text.contains("<p>"));
        Bitmap image = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.course_image)).getDrawable()).getBitmap();
        assertEquals(32, image.getWidth());

        Button button = details.findViewById(R.id.btn);
        button.performClick();
        // A successful apply disables the button, so the same screen cannot send a second lead.
        waitForToast("You have successfully applied the course");
        assertFalse(button.isEnabled());
        // The stored lead carries the subject "Course", the course name and the signed-in user's
        // id as a string, here "1".
        JSONObject lead = server.table("leads").getJSONObject(0);
        assertEquals("Course", lead.getString("message_subject"));
        assertEquals("Web Design", lead.getString("course"));
        assertEquals("1", lead.getString("user_id"));

        // A second screen for the same course is refused by the server: the refusal toast shows,
        // the button stays enabled and no second lead is stored.
        Button again = apply(course);
        waitForToast("Sorry you have already requested.");
        assertTrue(again.isEnabled());
        assertEquals(1, server.table("leads").length());
    }

    @Test
    public void aCardReusedForACourseWithoutImageDropsTheOldPicture() {
        RecyclerView list = Robolectric.buildActivity(CourseActivity.class).setup().get().findViewById(R.id.courseRecycler);
        ImageView image = item(list, 0).findViewById(R.id.course_image);
        // The first card starts with the ait_icon drawable; the wait ends only once a bitmap from
        // another source, the course's image, has replaced it.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ait_icon);
        // CoursePojoList was filled by the fetch, so clearing course 1's image changes what the
        // adapter binds next.
        DataDummy.CoursePojoList.get(1).setImage(null);
        // Binding position 1 into the holder already showing position 0 is what RecyclerView does
        // when it reuses a card; the card must then show ait_icon rather than the picture of the
        // course bound before.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(R.drawable.ait_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aListTheHomeScreenLoadedIsShownAsItIs() {
        CoursePojo cached = new CoursePojo();
        cached.setName("Cached course");
        cached.setRatings("5");
        cached.setDetails("<p>From the home screen</p>");
        DataDummy.CoursePojoList = Collections.singletonList(cached);
        // With the server stopped, any fetch would toast "Network error", so the list shown can
        // only come from the seeded field.
        server.stop();

        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
        RecyclerView list = courses.findViewById(R.id.courseRecycler);
        assertEquals(Collections.singletonList("Cached course"), shown(list, R.id.tv_course_name));
        item(list, 0).findViewById(R.id.course_item_container).performClick();
        // The started intent carries the tapped CoursePojo serialized under "KEY_ITEM".
        assertEquals("Cached course", ((CoursePojo) started(courses).getSerializableExtra("KEY_ITEM")).getName());
    }

    @Test
    public void aStudyIsAppliedForOnceFromItsDialog() throws Exception {
        // User 2, Ravi, not AIT-registered: the home menu shows him the studies.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).addUserProfile(new ItemUser("2", 0, "Ravi", "Kumar",
                "ravi.kumar@example.com", "9123456780", "11/02/1999", "Male", "Chennai", "Tamil Nadu", "", "", "", "", "",
                "", "", "true", 0, 0, 0, 0, 0, 0, 0));
        // OnlineSemActivity lists the organizational studies, two of them from the server.
        OnlineSemActivity studies = Robolectric.buildActivity(OnlineSemActivity.class).setup().get();
        RecyclerView list = studies.findViewById(R.id.organizationalRecycler);
        assertEquals(Arrays.asList("Retail Store Operations", "Banking Services"), shown(list, R.id.tv_course_name));

        // Two passes on the same row: the first apply is stored, and the second, with the dialog
        // confirmed again, is refused by the server.
        for (String answer : new String[]{"You have successfully applied the study", "Sorry you have already requested."}) {
            item(list, 1).findViewById(R.id.course_item_container).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("Apply for study"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast(answer);
        }
        // Only the first apply reaches the table, tagged "Organizational Study" and with user id
        // "2".
        JSONArray leads = server.table("leads");
        assertEquals(1, leads.length());
        assertEquals("Organizational Study", leads.getJSONObject(0).getString("message_subject"));
        assertEquals("Banking Services", leads.getJSONObject(0).getString("course"));
        assertEquals("2", leads.getJSONObject(0).getString("user_id"));
    }

    @Test
    public void withTheServerDownTheListsSayNetworkError() {
        server.stop();
        Robolectric.buildActivity(CourseActivity.class).setup();
        waitForToast("Network error");
        // Reset so the second wait cannot pass on the toast the course list already showed.
        ShadowToast.reset();
        Robolectric.buildActivity(OnlineSemActivity.class).setup();
        waitForToast("Network error");
    }
}
