/*
 * Drives the Projects screen and the full project grid it opens, against the test backend. Static
 * helpers store a signed-in user in preferences, wait until a RecyclerView has attached an exact
 * number of cards, read card titles, and tap a card by title, returning the intent it started.
 * ProjectDetailsTest reuses signIn, started and tapProject. The tests cover the order of each row,
 * details or payment depending on premium, the recently viewed row, search in the grid, and
 * offline or server-down behaviour.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemProduct;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Wide enough for a whole row of cards. */
@Config(qualifiers = "w600dp-h1000dp")
public class ProjectsTest extends BackendTest {

    /**
     * The three projects course 1 sees; cards are found and ordered by these exact strings.
     */
    static final String SMART = "Smart Attendance System", CAMPUS = "Campus Navigation App", CROP = "Crop Disease Detection";

    /** Stores Asha (user 1) as LoginActivity does, in the course given; premium is only ever set by tests. */
    public static void signIn(int courseId, boolean premium) {
        MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());
        // ItemUser takes its arguments by position, and courseId is the third of the seven
        // trailing ints.
        prefs.addUserProfile(new ItemUser("1", 0, "Asha", "Rao", "asha.rao@example.com", "9876543210", "05/14/2001", "Female",
                "Bengaluru", "Karnataka", "Ongoing", "", "Visvesvaraya Technological University", "RV College of Engineering",
                "B.E. Computer Science", "Computer Science", "5", "false", 1, 1, courseId, 1, 5, 1, 1));
        // Written after the profile, so a later signIn call can flip premium for the same user.
        prefs.updatePremium(premium ? 1 : 0);
    }

    /** The card titles a list shows, in order. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads attached child views, not adapter items, so a card that is not laid out is not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_product_list_item_title)).getText().toString());
        }
        return names;
    }

    static RecyclerView filled(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits for both an adapter and an exact child count, because the data arrives after the
        // request.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    /** The next activity the screen starts (payment answers and taps may come a moment later). */
    public static Intent started(Activity activity) {
        // The one-element array lets the lambda keep what it polled; getNextStartedActivity
        // removes the intent from Robolectric's queue, so it must be kept on the first non-null
        // read rather than fetched again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the card with that title and answers what it starts. */
    static Intent tap(RecyclerView list, String name) {
        // A missing title gives indexOf -1 and getChildAt(-1) returns null, so the click fails
        // with NullPointerException.
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.rl_product_list_card_item).performClick();
        return started((Activity) list.getContext());
    }

    static ProjectsActivity openProjects() {
        return Robolectric.buildActivity(ProjectsActivity.class).setup().get();
    }

    /** Opens the project's details from the Projects screen, as a user taps its card. */
    static Intent tapProject(String name) {
        // Opens a fresh Projects screen each time, so the current premium setting is read, and
        // taps in the most-requested row, which holds all three course 1 projects.
        return tap(filled(openProjects(), R.id.rv_project_most_requested, 3), name);
    }

    /** Opens the search from the toolbar, types the query and presses search. */
    static void search(Activity grid, String query) {
        ((Toolbar) grid.findViewById(R.id.tb_product_search)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view's text field is nested inside it, so it is found by walking the view
        // tree.
        EditText field = findEditText(grid.findViewById(R.id.sv_product_search));
        field.setText(query);
        // Sending IME_ACTION_SEARCH submits the query as the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Depth-first search that returns the first EditText or null; for a view that is not a group,
     * the instanceof check ends the loop at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds the card by title as tap does, then reads another of its text views.
     */
    static String cardText(RecyclerView list, String name, int id) {
        return ((TextView) list.getChildAt(names(list).indexOf(name)).findViewById(id)).getText().toString();
    }

    @Test
    public void studentBrowsesTheCourseProjectsOpensOneAndSearchesTheFullList() {
        signIn(1, false);
        ActivityController<ProjectsActivity> screen = Robolectric.buildActivity(ProjectsActivity.class).setup();
        ProjectsActivity projects = screen.get();
        // Ordered by the stand-in's stored requests, its counted views and the projects' dates.
        assertEquals(Arrays.asList(SMART, CAMPUS, CROP), names(filled(projects, R.id.rv_project_most_requested, 3)));
        assertEquals(Arrays.asList(CAMPUS, SMART, CROP), names(filled(projects, R.id.rv_project_most_viewed, 3)));
        RecyclerView added = filled(projects, R.id.rv_project_recently_added, 3);
        assertEquals(Arrays.asList(CROP, CAMPUS, SMART), names(added));
        assertEquals("IEEE", cardText(added, SMART, R.id.eeOrNot));
        // The first recently added card is CROP, the premium project, so its premium tag is shown.
        assertEquals(View.VISIBLE, added.getChildAt(0).findViewById(R.id.iv_product_list_item_premium_tag).getVisibility());
        // The recently viewed container stays hidden while nothing has been viewed.
        assertEquals(View.GONE, projects.findViewById(R.id.ll_container_project_list_rv).getVisibility());

        Intent details = tap(added, CAMPUS);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped project as a parcelable under KEY_ITEM; CAMPUS has
        // id 2.
        assertEquals(2, ((ItemProduct) details.getParcelableExtra("KEY_ITEM")).getId());
        // Tapping a card also records the view locally, so the first entry read here is CAMPUS;
        // the database is closed after reading.
        DatabaseManager viewed = new DatabaseManager(projects);
        assertEquals(CAMPUS, viewed.getProductViewInfo(0).get(0).getName());
        viewed.close();
        // The student comes back from the details. Until then the card's shared-element exit
        // transition keeps the screen's layout suppressed, as the details screen never opens here.
        screen.pause().stop().restart().start().resume();
        // The reload then fills the recently viewed row with the single viewed project and shows
        // its container.
        projects.onRefresh();
        assertEquals(Arrays.asList(CAMPUS), names(filled(projects, R.id.rv_project_recently_viewed, 1)));
        assertEquals(View.VISIBLE, projects.findViewById(R.id.ll_container_project_list_rv).getVisibility());

        projects.findViewById(R.id.bttn_project_recently_viewed_more).performClick();
        Intent more = started(projects);
        // The More button of the recently viewed row starts the grid with KEY_SRC 0.
        assertEquals(0, more.getIntExtra("KEY_SRC", -1));
        // Robolectric does not launch started activities, so the grid is built from the captured
        // intent.
        ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class, more).setup().get();
        assertEquals("Projects List", grid.getSupportActionBar().getTitle());
        RecyclerView all = filled(grid, R.id.rv_product_search_list, 3);
        // The grid lists all three in the same order as the most-requested row.
        assertEquals(Arrays.asList(SMART, CAMPUS, CROP), names(all));
        search(grid, "Campus");
        assertEquals(Arrays.asList(CAMPUS), names(filled(grid, R.id.rv_product_search_list, 1)));
        // After the search the same RecyclerView holds only CAMPUS, so tap finds it at index 0.
        assertEquals(ProjectDetailsActivity.class.getName(), tap(all, CAMPUS).getComponent().getClassName());

        search(grid, "Robot");
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        // A query matching nothing gives the toast and hides the list.
        assertEquals(View.GONE, all.getVisibility());
    }

    @Test
    public void premiumProjectOpensThePaymentForABasicUserAndTheDetailsForAPremiumOne() {
        signIn(1, false);
        // The same premium project opens payment for a basic user and details for a premium one.
        assertEquals(PrePaymentActivity.class.getName(), tapProject(CROP).getComponent().getClassName());
        signIn(1, true);
        assertEquals(ProjectDetailsActivity.class.getName(), tapProject(CROP).getComponent().getClassName());

        signIn(1, false);
        ProjectsActivity projects = openProjects();
        filled(projects, R.id.rv_project_most_requested, 3);
        // The grid opened from the most-requested row applies the same premium rule to its cards.
        projects.findViewById(R.id.bttn_project_most_requested_more).performClick();
        ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class, started(projects)).setup().get();
        Intent pay = tap(filled(grid, R.id.rv_product_search_list, 3), CROP);
        assertEquals(PrePaymentActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void offlineTheScreenStopsItsSpinner() {
        signIn(1, false);
        // A null active network makes the screen see no connection; the spinner is checked right
        // after setup with no wait.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(((SwipeRefreshLayout) openProjects().findViewById(R.id.srl_project_listing)).isRefreshing());
    }

    @Test
    public void theFullListOpenedWithoutItsDataShowsNone() {
        // gridItems is static, so clearing it drops data an earlier grid may have left; the grid
        // then shows an adapter with no items.
        ProductGridActivity.gridItems = null;
        ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class, new Intent().putExtra("KEY_SRC", 0)).setup().get();
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.rv_product_search_list)).getAdapter().getItemCount());
    }

    @Test
    public void anotherCourseSeesOnlyItsProjectsAndAnUnreachableServerGivesNetworkError() {
        signIn(2, false);
        // Course 2 sees only its single project.
        assertEquals(Arrays.asList("Solar Tracker Controller"), names(filled(openProjects(), R.id.rv_project_most_viewed, 1)));

        server.stop();
        ProjectsActivity projects = openProjects();
        // With the server stopped, the load fails with a toast and the list never gets an adapter.
        waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) projects.findViewById(R.id.rv_project_most_viewed)).getAdapter());
    }
}
