/*
 * Drives SplashActivity through its launch paths under Robolectric. These are a first launch,
 * routing from stored preferences, the optional and forced update dialogs, no connection, pausing
 * during the delay, reconnecting, and a settings answer that carries no data. Each test runs with
 * the runtime permissions granted and starts the splash. It then advances the main looper by 2100
 * ms so the delayed step runs, and reads which activity the splash started through routeOf. Before
 * starting, each test arranges its case through preferences written with MyPreferenceManager, rows
 * in server, or the shadow ConnectivityManager.
 */
package in.cyvino.ait.view.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends BackendTest {
    /**
     * Both fields use the application context, so tests write to the same preference store the
     * activity reads at launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyPreferenceManager prefs = new MyPreferenceManager(context);

    @Before
    public void allowPermissions() {
        // The permissions are granted on the application shadow before each test, so permission
        // checks made by the activity find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the splash and lets its delay pass; the device check then goes to the stand-in. */
    private Activity startSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // 2100 ms of main-looper time passes the splash delay; idleFor runs the tasks posted
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return controller.get();
    }

    private Class<?> routeOf(Activity splash) {
        // The route can be started after an asynchronous reply, so this first waits for a started
        // Intent to appear, then consumes it with getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        try {
            return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an assertion failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchGoesToTheIntroAndRecordsTheDevice() throws Exception {
        Activity splash = startSplash();
        // On a first launch the splash goes to the intro, finishes itself, and the server gains a
        // device row whose device_os is Android.
        assertEquals(AppIntroActivity.class, routeOf(splash));
        assertTrue(splash.isFinishing());
        assertEquals("Android", server.table("devices").getJSONObject(0).getString("device_os"));
    }

    @Test
    public void laterLaunchesRouteByWhatIsStored() {
        // Each step sets one more stored value and starts a fresh splash: not a first launch
        // routes to registration, not register-first routes to login, and a stored profile routes
        // to home.
        prefs.setFirstLaunch(false);
        assertEquals(MainRegisterActivity.class, routeOf(startSplash()));

        prefs.setRegisterFirst(false);
        assertEquals(LoginActivity.class, routeOf(startSplash()));

        // Once this full profile is stored, the splash routes to home even though the flags above
        // are also set.
        prefs.addUserProfile(new ItemUser("1", 0, "Asha", "Rao", "asha.rao@example.com", "9876543210", "05/14/2001",
                "Female", "Bengaluru", "Karnataka", "Ongoing", "", "VTU", "RVCE", "B.E.", "", "5", "false",
                1, 1, 1, -1, 5, 1, 1));
        assertEquals(AppHomeActivity.class, routeOf(startSplash()));
    }

    /** The splash with a newer version on the server, and the update dialog it shows. */
    private AlertDialog updateDialog(Activity[] splash, boolean forced) throws Exception {
        // The server's app_setting row is changed before the splash starts, so the device check
        // sees version 2 and the chosen forced flag.
        JSONObject setting = server.table("app_setting").getJSONObject(0);
        setting.put("app_current_version", 2).put("app_forced_update", forced);
        splash[0] = startSplash();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // While the update dialog is showing, no route has been started yet.
        assertNull(shadowOf(splash[0]).peekNextStartedActivity());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateOffersUpdateOrCancel() throws Exception {
        // The one-element array lets updateDialog pass back the started splash along with the
        // dialog it returns.
        Activity[] splash = new Activity[1];
        AlertDialog dialog = updateDialog(splash, true);
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // In the forced dialog the positive button is Update and the negative Cancel; pressing
        // Cancel and idling the looper finishes the splash without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(splash[0]).peekNextStartedActivity());
    }

    @Test
    public void optionalUpdateCanContinueToTheRoute() throws Exception {
        Activity[] splash = new Activity[1];
        AlertDialog dialog = updateDialog(splash, false);
        // In the optional dialog the roles swap: the negative button is Update and the positive is
        // Continue, and Continue resumes the first-launch route to the intro.
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AppIntroActivity.class, routeOf(splash[0]));
    }

    @Test
    public void noConnectionShowsTheSnackbarAndAsksNothing() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection; the snackbar text is checked
        // right after setup, and after the delay no device row exists and no activity is started.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(hasText(splash.getWindow().getDecorView(), "Sorry! Not connected to internet"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(0, server.table("devices").length());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void leavingDuringTheDelayAndComingBackStillMovesOn() {
        // The activity is paused before the delay passes, so nothing starts; after resume, another
        // 2100 ms leads to the intro.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(AppIntroActivity.class, routeOf(controller.get()));
    }

    @Test
    public void reloadAfterComingBackOnlineMovesOn() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored after the offline start.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        // The connection callbacks are called directly, false and then true, each after the
        // network info is set to match.
        controller.get().onNetworkConnectionChanged(false);
        shadowOf(manager).setActiveNetworkInfo(online);
        controller.get().onNetworkConnectionChanged(true);
        // A view reading RELOAD appears once back online; clicking it and letting the delay pass
        // leads to the intro.
        waitFor(() -> withText(controller.get().getWindow().getDecorView(), "RELOAD") != null);
        withText(controller.get().getWindow().getDecorView(), "RELOAD").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(AppIntroActivity.class, routeOf(controller.get()));
    }

    @Test
    public void anAnswerWithoutUpdateDataStillMovesOn() {
        // The device_setting route answers success with an empty array, so there is no update
        // data, yet the splash still routes to the intro.
        server.route("/device_setting", req -> BackendServer.answer(true, new JSONArray()));
        assertEquals(AppIntroActivity.class, routeOf(startSplash()));
    }

    private static boolean hasText(View view, String text) {
        return withText(view, text) != null;
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView with exactly this text,
     * otherwise the first match among its children in order, or null. For a view that is not a
     * ViewGroup the loop condition fails at once, so an unmatched leaf returns null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
