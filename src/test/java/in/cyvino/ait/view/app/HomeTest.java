/*
 * Checks the home screen, AppHomeActivity, with its bottom tabs, the Home tab's event slider and
 * news list loaded from BackendTest's server, the SORT tab, and the top menu whose rows open other
 * screens. The profile signed in decides the menu: the one with is_true "true" gets the
 * organizational study row, the other gets Seminars. Static helpers here sign in, scroll rows into
 * view, read the next started intent and a view's text, and hold a server answer until a screen is
 * left; other test classes import them. Asynchronous loads are awaited with BackendTest's waitFor,
 * while tab changes are settled by idling the main looper.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.dummy.DataDummy;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.app.fragment.ForumFragment;
import in.cyvino.ait.view.app.fragment.MoreFragment;
import in.cyvino.ait.view.app.fragment.NewsFragment;
import in.cyvino.ait.view.app.fragment.SortFragment;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its tabs (AppHomeActivity), the Home tab (NewsFragment) and the SORT tab. */
public class HomeTest extends BackendTest {

    /** Stores user 1 (Asha) or user 2 (Ravi, is_true "true") as LoginActivity does. */
    static void signIn(boolean organizationStudy) {
        // User 2 is built with is_true "true" and user 1 with "false", which is what changes row 1
        // of the home menu in the tests below.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).addUserProfile(organizationStudy
                ? new ItemUser("2", 0, "Ravi", "Kumar", "ravi.kumar@example.com", "9123456780", "11/02/1999", "Male",
                "Chennai", "Tamil Nadu", "Passed Out", "2021", "", "", "", "", "", "true", -1, -1, -1, -1, -1, 0, 0)
                : new ItemUser("1", 0, "Asha", "Rao", "asha.rao@example.com", "9876543210", "05/14/2001", "Female",
                "Bengaluru", "Karnataka", "Ongoing", "", "Visvesvaraya Technological University",
                "RV College of Engineering", "B.E. Computer Science", "", "5", "false", 1, 1, 1, -1, 5, 1, 1));
    }

    static AppHomeActivity openHome() {
        // setup runs the activity through create, start and resume, so its views and first
        // fragment are in place.
        return Robolectric.buildActivity(AppHomeActivity.class).setup().get();
    }

    /** Taps a bottom-navigation item. */
    static void tab(AppHomeActivity home, int itemId) {
        home.findViewById(itemId).performClick();
        // The tab switch posts work to the main looper; idling it runs the fragment swap and the
        // title and colour changes before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A row off screen has no view holder until the list lays it out, hence scrolling first
        // and then waiting.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that the activity started last, with its intent. */
    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity takes the next intent the activity started, so successive calls
        // check successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The stand-in holds its answer to path until ask and leave have run, then the main looper takes it in. */
    static void answerAfter(BackendServer server, String path, Object answer, Runnable ask, Runnable leave) {
        // The route's handler runs on the server's thread and blocks on this latch, so the app's
        // request stays unanswered while ask and leave run on this thread.
        CountDownLatch left = new CountDownLatch(1);
        AtomicLong sent = new AtomicLong();
        server.route(path, req -> {
            left.await();
            // Recording when the answer is released lets the wait below measure from that moment.
            sent.set(System.currentTimeMillis());
            return answer;
        });
        ask.run();
        leave.run();
        left.countDown();
        // The wait ends only 500 ms after the answer was released, for example released at t and
        // done after t + 500, giving the app's callback time to arrive after the screen is gone.
        waitFor(() -> sent.get() > 0 && System.currentTimeMillis() > sent.get() + 500);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int color(int res) {
        // Resolves a colour resource to the ARGB int that ColorDrawable and the window's status
        // bar report.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    private static void assertTab(AppHomeActivity home, String title, Class<? extends Fragment> shown, int bar, int statusBar)
            throws Exception {
        assertEquals(title, home.getSupportActionBar().getTitle());
        assertEquals(shown, home.getSupportFragmentManager().findFragmentById(R.id.fl_container).getClass());
        View container = home.findViewById(R.id.action_bar_container);
        // The action bar container keeps its background in a private field, read by reflection;
        // getDeclaredField looks only at the container's own class, so it throws
        // NoSuchFieldException if that class does not declare it.
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(bar, ((ColorDrawable) background.get(container)).getColor());
        assertEquals(statusBar, home.getWindow().getStatusBarColor());
    }

    @Test
    public void tabsSwitchWithTheirTitlesAndColoursAndBackReturnsHome() throws Exception {
        signIn(false);
        AppHomeActivity home = openHome();
        assertEquals("Home", home.getSupportActionBar().getTitle());
        tab(home, R.id.action_item_more);
        assertTab(home, "More", MoreFragment.class, color(R.color.colorPrimary), color(R.color.colorPrimaryDark));
        tab(home, R.id.action_item_sort);
        // SORT uses black for both bars, unlike the other tabs.
        assertTab(home, "SORT", SortFragment.class, Color.BLACK, Color.BLACK);
        tab(home, R.id.action_item_forum);
        assertTab(home, "Forum", ForumFragment.class, color(R.color.colorPrimary), color(R.color.colorPrimaryDark));

        // Back from another tab returns to Home with its colours instead of closing the screen;
        // only a back press on Home finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(home, "Home", NewsFragment.class, color(R.color.colorPrimary), color(R.color.colorPrimaryDark));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recreatingHomeKeepsOneFragmentInItsContainer() {
        signIn(false);
        // recreate destroys and rebuilds the activity; fl_container must then hold one child, so
        // the fragment is not added twice.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fl_container)).getChildCount());
    }

    @Test
    public void sortTabShowsItsAnimationAndItsButtonTheToast() {
        signIn(false);
        AppHomeActivity home = openHome();
        tab(home, R.id.action_item_sort);
        ImageView animation = home.findViewById(R.id.imageview);
        // The animation loads asynchronously, so the wait is for a GifDrawable to replace whatever
        // is set first.
        waitFor(() -> animation.getDrawable() instanceof GifDrawable);
        home.findViewById(R.id.button).performClick();
        // The toast follows the click at once, with no server call.
        assertEquals("No Exams scheduled for this winter, Try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTheEventsAndTheHeadlinesOfItsSource() throws Exception {
        signIn(true);
        AppHomeActivity home = openHome();
        LoopingViewPager slider = home.findViewById(R.id.lvp_news_slider);
        // The slider holds three events from the server.
        waitFor(() -> slider.getListCount() == 3);
        for (int i = 0; i < slider.getChildCount(); i++) {
            // The page in view is found as the child whose left edge equals the pager's scroll
            // offset; only its background is tapped.
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) {
                slider.getChildAt(i).findViewById(R.id.iv_slider_background).performClick();
            }
        }
        // The event's link reaches EventsDetailsActivity as "KEY_URL".
        assertEquals("https://events.example/ait/hackathon-2024",
                started(home, EventsDetailsActivity.class).getStringExtra("KEY_URL"));

        // Only the requested source's articles, in the news API's shape, their images from the stand-in.
        RecyclerView news = home.findViewById(R.id.rv_news_list);
        // Only the requested source's two articles are listed.
        waitFor(() -> news.getChildCount() == 2);
        View first = news.getChildAt(0);
        // The channel line joins the source's name and the author with " - ".
        assertEquals("TechCrunch - Priya Nair", text(first, R.id.txt_times_channel));
        assertEquals("Budget phones get flagship cameras", text(first, R.id.txt_version_name));
        assertEquals("Student startups raise their first rounds", text(news.getChildAt(1), R.id.txt_version_name));
        ImageView image = first.findViewById(R.id.img_image);
        // Rows start with img_placeholder; the wait ends once the article's image has replaced it.
        waitFor(() -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder);

        first.performClick();
        // Tapping a row opens the article's url in NewsDetailsActivity.
        Intent details = started(home, NewsDetailsActivity.class);
        assertEquals("https://news.example/techcrunch/budget-phones-cameras", details.getStringExtra("KEY_URL"));
        first.findViewById(R.id.img_share).performClick();
        // The share button starts a chooser; the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT, with the url as text and the title as subject.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://news.example/techcrunch/budget-phones-cameras", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Budget phones get flagship cameras", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A pull (SwipeRefreshLayout calls its listener, the fragment) reloads what the stand-in holds now.
        server.table("news_articles").put(new JSONObject().put("source", new JSONObject().put("id", "techcrunch")
                .put("name", "TechCrunch")).put("author", "Lena Fischer").put("title", "Chip makers race to 2 nm")
                .put("description", "").put("url", "https://news.example/techcrunch/chips").put("image", "news_ai.png"));
        ((SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager().findFragmentById(R.id.fl_container)).onRefresh();
        // The new article appears at position 2, after the two already listed.
        waitFor(() -> news.getChildCount() == 3);
        assertEquals("Chip makers race to 2 nm", text(news.getChildAt(2), R.id.txt_version_name));
    }

    @Test
    public void withTheServerDownTheSliderKeepsItsHeadersAndNoNewsShow() {
        server.stop();
        signIn(false);
        AppHomeActivity home = openHome();
        // The failed load answers with a toast, and the news list then never gets an adapter.
        waitFor(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, ((LoopingViewPager) home.findViewById(R.id.lvp_news_slider)).getListCount());
        assertNull(((RecyclerView) home.findViewById(R.id.rv_news_list)).getAdapter());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        signIn(true);
        AppHomeActivity home = openHome();
        RecyclerView menu = home.findViewById(R.id.rv_top_item_list);
        // Items 3 to 6 (Internship, Industrial visit, Online seminar, Workshop) open the apply form: ApplyFormTest.
        Class<?>[] screens = {ProjectsActivity.class, OnlineSemActivity.class, CourseActivity.class, null, null, null, null,
                ReferenceActivity.class, TutorialActivity.class, QuestionBankActivity.class, PrePaymentActivity.class};
        // Each row's label must match DataDummy.nameArray1 at the same position; rows with a null
        // screen only have their label checked.
        for (int i = 0; i < screens.length; i++) {
            View item = row(menu, i);
            assertEquals(DataDummy.nameArray1[i], text(item, R.id.txt_name));
            if (screens[i] != null) {
                item.performClick();
                // started takes the intent off the queue, so the next row's tap is checked against
                // its own screen.
                started(home, screens[i]);
            }
        }
        // With is_true "true", row 1 is the organizational study, which opened OnlineSemActivity
        // above.
        assertEquals("Organization Study", text(row(menu, 1), R.id.txt_name));
        // Premium is set on the live screen; row 10 then opens SyllabusActivity instead of
        // payment, so the flag is read at tap time.
        new MyPreferenceManager(home).updatePremium(1);
        row(menu, 10).performClick();
        started(home, SyllabusActivity.class);
    }

    @Test
    public void anotherUserSeesSeminarsAndOpensThem() {
        signIn(false);
        AppHomeActivity home = openHome();
        View seminars = row((RecyclerView) home.findViewById(R.id.rv_top_item_list), 1);
        // With is_true "false" the same row 1 is Seminars and opens SeminarActivity instead.
        assertEquals("Seminars", text(seminars, R.id.txt_name));
        seminars.performClick();
        started(home, SeminarActivity.class);
    }
}
