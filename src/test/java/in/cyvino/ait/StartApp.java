/*
 * Runs the app's launch flow under Robolectric and prints the screen where it stops. start builds
 * the package's launcher activity, then keeps running the main looper. It grants and answers each
 * new permission request and builds each newly started activity, which becomes the current one.
 * Either event restarts a three-second quiet timer; once three seconds pass with neither, it
 * prints the last screen's class, title and visible texts. open and printTexts build a screen from
 * an intent and walk its view tree.
 */
package in.cyvino.ait;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire does not pick it by name): runs the app as a phone would in its host,
 * Robolectric, against the back-end stand-in, and prints the screen that it reaches.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Set before the launcher activity is built, so the property is already in place when the
        // first screen starts.
        System.setProperty("ait.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        ShadowActivity.PermissionsRequest answered = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // request != answered compares object identity, so the same last request is not
            // answered again on every pass, while a new request object is answered once.
            if (request != null && request != answered) {
                answered = request;
                // The permissions are granted in the shadow application first, so later permission
                // checks pass. The callback then gives the activity the result the way the system
                // would.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                quietSince = System.currentTimeMillis();
            }
            Intent next = shadow.getNextStartedActivity();
            // An intent without a component, such as an implicit one, can't be turned into an
            // activity class here, so it is ignored.
            if (next != null && next.getComponent() != null) {
                activity = open(next);
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        printTexts(activity.getWindow().getDecorView());
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException for a class missing from the test classpath.
        // asSubclass throws ClassCastException if the component isn't an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children, so hidden texts
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so views with no text add no blank lines to the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
