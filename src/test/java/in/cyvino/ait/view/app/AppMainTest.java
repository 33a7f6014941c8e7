/*
 * Tests AppMainActivity as a signed-in user reaches it. openAs writes the preferences a login
 * would leave and builds the hub. nextScreen waits for the next activity the hub starts and
 * returns its class name. Depending on the user's record on the server, the AIT card leads to
 * AppHomeActivity or to RegisterActivity; the other cards open their own screens, and the floating
 * button logs out. The last test also starts SplashActivity again to show that the logout lasts.
 */
package in.cyvino.ait.view.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.eduera.HomeEduedraActivity;
import in.cyvino.ait.view.sort.fragment.SortHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub opened with a plain intent (nothing in the app starts it) for a logged-in user. */
public class AppMainTest extends BackendTest {

    /** Stores the user as a login does and opens the hub. */
    private static AppMainActivity openAs(String id, String fname, String phone) {
        MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());
        // Both flags are turned off, as they would be after a first run and a registration.
        prefs.setFirstLaunch(false);
        prefs.setRegisterFirst(false);
        // Only the id, first name and phone vary. The hub shows the first name joined with the
        // fixed last name "K", and the phone, as the first test asserts.
        prefs.addUserProfile(new ItemUser(id, 0, fname, "K", "", phone, "", "Male", "", "", "", "", "", "", "",
                "", "", "false", -1, -1, -1, -1, -1, 0, -1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class);
        return Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
    }

    private static String nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // The intent is kept in an array because a lambda can only capture effectively final
        // locals. getNextStartedActivity removes the intent it returns, so each call sees the next
        // start.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void anAitRegisteredUserGoesFromTheAitCardToHome() {
        AppMainActivity hub = openAs("1", "Asha", "9876543210");
        assertEquals("Asha K", ((TextView) hub.findViewById(R.id.user_name)).getText().toString());
        assertEquals("9876543210", ((TextView) hub.findViewById(R.id.university)).getText().toString());
        hub.findViewById(R.id.card_ait).performClick();
        assertEquals(AppHomeActivity.class.getName(), nextScreen(hub));
    }

    @Test
    public void anAitRegisteredUserStoredWithoutGenderStillGoesHome() throws Exception {
        // Blanks user 1's gender on the server before the hub opens, to check that the AIT card
        // still leads home without it.
        server.find("users", "id", 1).put("gender", "");
        AppMainActivity hub = openAs("1", "Asha", "9876543210");
        hub.findViewById(R.id.card_ait).performClick();
        assertEquals(AppHomeActivity.class.getName(), nextScreen(hub));
    }

    @Test
    public void usersWithoutAnAitRegistrationGoToRegister() {
        AppMainActivity hub = openAs("2", "Ravi", "9123456780");
        hub.findViewById(R.id.card_ait).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(hub));

        // An id that is not on the server is handled like a user with no AIT registration.
        AppMainActivity unknown = openAs("99", "Nobody", "9000000000");
        unknown.findViewById(R.id.card_ait).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(unknown));
    }

    @Test
    public void theOtherCardsOpenTheirScreensAndLogoutLeadsToLoginNowAndAtTheNextStart() {
        AppMainActivity hub = openAs("1", "Asha", "9876543210");
        hub.findViewById(R.id.card_eduera).performClick();
        assertEquals(HomeEduedraActivity.class.getName(), nextScreen(hub));
        hub.findViewById(R.id.card_sort).performClick();
        assertEquals(SortHomeActivity.class.getName(), nextScreen(hub));

        hub.findViewById(R.id.fab).performClick();
        // Read at once, without waiting: the test expects the click itself to have started the
        // login screen.
        Intent login = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested as a single bit because other flags may be set
        // alongside it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(hub.isFinishing());
        assertFalse(new MyPreferenceManager(hub).isLogin());

        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted beforehand, so the splash screen runs with all five already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward three seconds so that delayed work posted by the
        // splash can run. The login screen it then starts shows that the logged-out state survived
        // a new start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }
}
