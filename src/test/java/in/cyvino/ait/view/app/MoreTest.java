/*
 * Exercises the More tab of AppHomeActivity through HomeTest's helpers. signIn(flag) stores one of
 * two users, openHome and tab switch screens, row fetches a list row, and started checks which
 * activity a click launched. The tests cover the header and profile, each row's destination for
 * each stored user and premium state, and a late /course_list reply. They also rebind a recycled
 * divider holder and log out, after which a fresh SplashActivity routes to login.
 */
package in.cyvino.ait.view.app;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import im.delight.android.webview.AdvancedWebView;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static in.cyvino.ait.view.app.HomeTest.openHome;
import static in.cyvino.ait.view.app.HomeTest.row;
import static in.cyvino.ait.view.app.HomeTest.signIn;
import static in.cyvino.ait.view.app.HomeTest.started;
import static in.cyvino.ait.view.app.HomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab (MoreFragment) and the profile it opens. */
public class MoreTest extends BackendTest {

    /**
     * Searches the activity's whole window through its decor view, so views outside the content
     * area are found too.
     */
    private static String text(android.app.Activity screen, int id) {
        return HomeTest.text(screen.getWindow().getDecorView(), id);
    }

    private static RecyclerView openMore(AppHomeActivity home) {
        tab(home, R.id.action_item_more);
        return home.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void headerShowsTheStoredUserAndOpensTheProfile() {
        signIn(false);
        AppHomeActivity home = openHome();
        openMore(home);
        assertEquals("Asha Rao", text(home, R.id.tv_more_user_name));
        assertEquals("9876543210", text(home, R.id.tv_more_user_mobile));
        home.findViewById(R.id.ll_more_profile).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                started(home, ProfileActivity.class)).setup().get();
        // The profile's action bar shows only the first name.
        assertEquals("Asha", profile.getSupportActionBar().getTitle());
        String[] shown = {"Asha Rao", "9876543210", "asha.rao@example.com", "05/14/2001", "Female", "Bengaluru",
                "Karnataka", "B.E. Computer Science", "Pursuing", "Visvesvaraya Technological University",
                "RV College of Engineering", "5"};
        int[] views = {R.id.tv_profle_name, R.id.tv_profle_mobile, R.id.tv_profle_mail, R.id.tv_profle_dob,
                R.id.tv_profle_gender, R.id.tv_profle_city, R.id.tv_profle_state, R.id.tv_profle_course,
                R.id.tv_profle_course_state, R.id.tv_profle_university, R.id.tv_profle_college, R.id.tv_profle_semoryear};
        // shown and views are parallel arrays: shown[i] is the text expected in views[i].
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(profile, views[i]));
        }

        // A graduate shows "Completed" and the passing year.
        signIn(true);
        // Built without an Intent, the profile reads whatever was stored last, here the
        // graduate's.
        ProfileActivity graduate = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Completed", text(graduate, R.id.tv_profle_course_state));
        assertEquals("2021", text(graduate, R.id.tv_profle_semoryear));
    }

    @Test
    public void eachRowOpensWhatTheSwitchSays() {
        signIn(true);
        AppHomeActivity home = openHome();
        RecyclerView rows = openMore(home);
        // For the user stored by signIn(true), row 1 is "Organization Study"; the signIn(false)
        // user sees "Seminars" there instead.
        assertEquals("Organization Study", HomeTest.text(row(rows, 1), R.id.names));
        Class<?>[] screens = {ProjectsActivity.class, OnlineSemActivity.class, CourseActivity.class,
                ReferenceActivity.class, TutorialActivity.class, QuestionBankActivity.class, PrePaymentActivity.class};
        // Rows 0 to 6 are clicked in turn; without premium, row 6 leads to PrePaymentActivity.
        for (int i = 0; i < screens.length; i++) {
            row(rows, i).performClick();
            started(home, screens[i]);
        }
        // After the stored premium flag becomes 1, the same row 6 opens SyllabusActivity, so the
        // destination is decided at click time.
        new MyPreferenceManager(home).updatePremium(1);
        row(rows, 6).performClick();
        started(home, SyllabusActivity.class);
        row(rows, 10).performClick();
        started(home, EventsActivity.class);
        row(rows, 11).performClick();
        // Rows 11 and 12 only toast, and each text is asserted verbatim as the screen shows it.
        assertEquals("Comming Soon", ShadowToast.getTextOfLatestToast());
        row(rows, 12).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        row(rows, 14).performClick();
        started(home, NotificationActivity.class);

        // FAQ, Privacy and Help open their pages in the web screen.
        String[][] pages = {{"FAQ", "faq"}, {"Terrms and Privacy", "privacy"}, {"Help", "help"}};
        for (int i = 0; i < pages.length; i++) {
            row(rows, 15 + i).performClick();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                    started(home, WebViewActivity.class)).setup().get();
            assertEquals(pages[i][0], page.getTitle());
            String url = "file:///android_asset/extra/" + pages[i][1] + ".html";
            assertEquals(url, shadowOf((AdvancedWebView) page.findViewById(R.id.wv_app_details)).getLastLoadedUrl());
        }
    }

    @Test
    public void seminarsRowOfAnotherUserOpensSeminars() {
        signIn(false);
        AppHomeActivity home = openHome();
        View seminars = row(openMore(home), 1);
        assertEquals("Seminars", HomeTest.text(seminars, R.id.names));
        seminars.performClick();
        started(home, SeminarActivity.class);
    }

    @Test
    public void coursesThatArriveAfterMoreWasLeftOpenNoForm() throws Exception {
        signIn(false);
        AppHomeActivity home = openHome();
        RecyclerView rows = openMore(home);
        // Tapping row 7 requests /course_list, and the reply is sent only after the sort tab has
        // replaced More. A reply arriving on a left screen must open no dialog.
        HomeTest.answerAfter(server, "/course_list", BackendServer.answer(true, server.table("course_list")),
                () -> row(rows, 7).performClick(), () -> tab(home, R.id.action_item_sort));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dividerRowRecycledForAMenuRowGetsItsHeightAndLookBack() {
        signIn(false);
        RecyclerView rows = openMore(openHome());
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creates a holder of view type 0 and binds position 9 and then position 10 to it, just as
        // the list does when it recycles a divider holder for a menu row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 9);
        adapter.bindViewHolder(holder, 10);
        // After rebinding, the holder must have a wrap-content height again and no background left
        // over from the divider.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
        assertNull(holder.itemView.getBackground());
    }

    @Test
    public void logoutGoesToLoginAndSoDoesTheNextStart() {
        MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());
        // Clearing both launch flags leaves the login state as the only thing the later splash
        // start depends on.
        prefs.setFirstLaunch(false);
        prefs.setRegisterFirst(false);
        signIn(false);
        AppHomeActivity home = openHome();
        // Row 18 is logout; it starts LoginActivity with CLEAR_TOP and finishes home.
        row(openMore(home), 18).performClick();
        Intent login = started(home, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2.1 seconds so that delayed work posted by the
        // splash runs, then waits until it has started an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        started(splash, LoginActivity.class);
    }
}
