/*
 * Drives AppIntroActivity and WebViewActivity under Robolectric. The first test checks the intro's
 * pager and title, then uses clickOnIntro to press each button and inspects the Intent it started.
 * It then feeds the privacy Intent into a WebViewActivity to check the title, the loaded asset and
 * the progress bar. The second test builds the web screen directly from KEY_URL and KEY_TITLE
 * extras and fires the WebViewClient callbacks by hand. find is a depth-first search that locates
 * the pager inside the fragment's view tree.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.cyvino.ait.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding pages, where their buttons lead, and the web page screen that the privacy link opens. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /** Clicks the view with the text on a fresh intro screen and answers the screen it started. */
    private static Intent clickOnIntro(String text) {
        // Every call builds a new intro activity, so the clicks in one test share no state, and
        // the started Intent is read from this instance's shadow.
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        intro.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // When several views contain the text, the last one found is clicked. If nothing matches,
        // found.get(-1) throws and fails the test.
        found.get(found.size() - 1).performClick();
        // getNextStartedActivity returns null if the click started nothing, so the callers'
        // getComponent() would then fail with a NullPointerException.
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void fourPagesAndTheButtonsOpenLoginRegisterAndThePrivacyPage() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        // The pager sits inside the fragment in fragment_container, so the search starts at that
        // fragment's view rather than at the activity.
        View pages = intro.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ViewPager pager = find(pages, ViewPager.class);
        assertEquals(4, pager.getAdapter().getCount());
        ArrayList<View> titles = new ArrayList<>();
        pages.findViewsWithText(titles, "AIT App", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());

        Intent login = clickOnIntro("Sign in");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign in must carry FLAG_ACTIVITY_CLEAR_TOP; masking the flags leaves a non-zero value
        // only when that bit is set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(RegisterActivity.class.getName(), clickOnIntro("Register").getComponent().getClassName());

        Intent privacy = clickOnIntro("Terms and Privacy");
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Building the web screen from the captured Intent gives it exactly the extras the intro's
        // privacy link put there.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("Terms and Privacy", web.getTitle().toString());
        WebView view = web.findViewById(R.id.wv_app_details);
        assertEquals("file:///android_asset/extra/privacy.html", shadowOf(view).getLastLoadedUrl());
        View progress = web.findViewById(R.id.pb_web_view_load);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Calling onPageFinished on the registered client stands for the load ending; the progress
        // bar must go from VISIBLE to GONE.
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/extra/privacy.html");
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void webViewShowsItsProgressForEachPageAndNamesTheInicioPages() {
        // With KEY_TITLE "INICIOFAQ", the expected title is "FAQ", so the screen drops the
        // "INICIO" prefix before showing the title.
        Intent intent = new Intent().putExtra("KEY_URL", "file:///android_asset/extra/faq.html").putExtra("KEY_TITLE", "INICIOFAQ");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("FAQ", web.getTitle().toString());
        WebView view = web.findViewById(R.id.wv_app_details);
        View progress = web.findViewById(R.id.pb_web_view_load);
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/extra/faq.html");
        assertEquals(View.GONE, progress.getVisibility());
        String next = "file:///android_asset/extra/help.html";
        // A second page start on the same client must show the progress bar again, so the bar
        // toggles for each load and not just the first one.
        shadowOf(view).getWebViewClient().onPageStarted(view, next, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, next);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** The first view of the type in the tree (depth first). */
    static <T extends View> T find(View view, Class<T> type) {
        // The loop descends only into a ViewGroup that is not itself of the wanted type, so a
        // matching group is returned without searching its children. Children are searched in
        // index order, and the first hit wins.
        for (int i = 0; view instanceof ViewGroup && !type.isInstance(view) && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Returns null when neither this view nor any of its descendants is of the type.
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
