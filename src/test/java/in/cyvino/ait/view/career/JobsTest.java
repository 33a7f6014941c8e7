/*
 * Checks the job list, its pull-to-refresh, its search and the job details screen against the test
 * backend from BackendTest, reusing the row and text helpers from InterviewTest. A screen counts
 * as loaded once its SwipeRefreshLayout has stopped refreshing. Searching types into the EditText
 * found inside the search view and sends it the keyboard's search action. The details tests cover
 * a full job, an unknown id, a stopped server and a server answer with an empty data array.
 */
package in.cyvino.ait.view.career;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.claudiodegio.msv.SuggestionMaterialSearchView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;

import static in.cyvino.ait.view.career.InterviewTest.row;
import static in.cyvino.ait.view.career.InterviewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobsTest extends BackendTest {

    private static RecyclerView jobList(JobsActivity jobs) {
        SwipeRefreshLayout refresh = jobs.findViewById(R.id.srl_job_listing);
        // The refresh indicator stays on until the load finishes, so waiting for it to turn off
        // means the adapter reflects the server's answer.
        waitFor(() -> !refresh.isRefreshing());
        return jobs.findViewById(R.id.rv_job_list);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and in child order: the view itself if it matches, otherwise the first match
        // among its children; null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The details screen, once its request has answered. */
    private static View details(Intent intent) {
        JobDetailsActivity details = Robolectric.buildActivity(JobDetailsActivity.class, intent).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) details.findViewById(R.id.srl_container_job_details)).isRefreshing());
        // The decor view lets the text helper search the whole window by id.
        return details.getWindow().getDecorView();
    }

    /** Types the query in the search field and presses the keyboard's search key. */
    private static void search(EditText field, String query) {
        field.setText(query);
        // Sends the search action to the field, which the field's editor listener receives as it
        // would from the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jobsListRefreshAndSearchByTitleOrPlace() throws Exception {
        JobsActivity jobs = Robolectric.buildActivity(JobsActivity.class).setup().get();
        RecyclerView list = jobList(jobs);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Android Developer", text(first, R.id.tv_job_list_title));
        // The job's place is shown in the view with the company id.
        assertEquals("Pune", text(first, R.id.tv_job_list_company));
        assertEquals("2019-03-01", text(first, R.id.tv_job_list_date));

        // A fourth job added to the server's table shows whether the refresh really reloads.
        server.table("jobs").put(new JSONObject().put("id", 4).put("title", "QA Tester").put("place", "Chennai")
                .put("date", "2019-03-12"));
        SwipeRefreshLayout pull = jobs.findViewById(R.id.srl_job_listing);
        pull.setRefreshing(true); // what the SwipeRefreshLayout does at the end of a pull
        jobs.onRefresh();
        list = jobList(jobs);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("QA Tester", text(row(list, 3), R.id.tv_job_list_title));

        Toolbar toolbar = jobs.findViewById(R.id.tb_job_search);
        // Opening the search item from the toolbar menu makes the search view visible.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SuggestionMaterialSearchView searchView = jobs.findViewById(R.id.sv_job_search);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        EditText field = find(searchView, EditText.class);

        // Developer matches two titles, Mumbai matches one place, and lowercase developer matches
        // nothing, so the search is case sensitive; with no match a toast appears and the list is
        // hidden.
        search(field, "Developer");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Java Developer", text(row(list, 1), R.id.tv_job_list_title));
        search(field, "Mumbai");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Web Designer", text(row(list, 0), R.id.tv_job_list_title));
        search(field, "developer");
        assertEquals("No Jobs Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the text restores the full list of four without pressing search.
        field.setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
        search(field, "Pune");
        assertEquals(1, list.getAdapter().getItemCount());
        // The first ImageButton found depth-first in the search view closes it, and closing also
        // clears the query.
        find(searchView, ImageButton.class).performClick();
        assertEquals(View.GONE, searchView.getVisibility());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void aTappedJobOpensItsDetails() {
        JobsActivity jobs = Robolectric.buildActivity(JobsActivity.class).setup().get();
        // Row 2 opens the details, and the server log shows it asked for job id 3.
        row(jobList(jobs), 2).performClick();
        Intent intent = shadowOf(jobs).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), intent.getComponent().getClassName());

        View screen = details(intent);
        assertEquals("Java Developer", text(screen, R.id.tv_job_title));
        assertEquals("Bengaluru", text(screen, R.id.tv_job_company));
        assertEquals("2019-03-10", text(screen, R.id.tv_job_post_date));
        assertEquals("Write back-end services in Java.", text(screen, R.id.tv_job_summary));
        assertEquals("5 LPA", text(screen, R.id.tv_job_salary));
        assertEquals("Online test, technical and HR rounds.", text(screen, R.id.tv_job_interview_details));
        assertTrue(server.console.contains("job details 3"));
    }

    /** The details screen of a job id, as the list would open it. */
    private static View detailsOf(String id) {
        // KEY_TITLE supplies the title the details screen shows even when the request brings no
        // details.
        return details(new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class)
                .putExtra("KEY_ID", id).putExtra("KEY_TITLE", "Listed title"));
    }

    @Test
    public void anUnknownJobOrAFailedRequestLeavesTheScreensEmpty() {
        View unknown = detailsOf("99");
        // For an unknown id the listed title stays and the other fields stay empty; no toast is
        // shown and only the server log records the miss.
        assertEquals("Listed title", text(unknown, R.id.tv_job_title));
        assertEquals("", text(unknown, R.id.tv_job_salary));
        assertTrue(server.console.contains("job details 99: no such job"));
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        View failed = detailsOf("1");
        assertEquals("Listed title", text(failed, R.id.tv_job_title));
        assertEquals("", text(failed, R.id.tv_job_company));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded toasts ensures the next check sees the list screen's own network
        // error toast, not the one left by the details screen.
        ShadowToast.reset();
        JobsActivity jobs = Robolectric.buildActivity(JobsActivity.class).setup().get();
        assertNull(jobList(jobs).getAdapter());
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJobAnsweredWithNoDetailsSaysServerError() {
        // The route now answers status true with an empty data array; unlike an unknown id, this
        // shows a server error toast.
        server.route("/job_details", req -> new JSONObject().put("status", true).put("data", new JSONArray()));
        assertEquals("", text(detailsOf("1"), R.id.tv_job_salary));
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
    }
}
