/*
 * Checks the career tab of the home screen. A stored user profile lets AppHomeActivity open, and
 * the fifth bottom-navigation item is titled Career. Selecting that item sets the title to Career
 * and puts ResumeFragment in the container, and each of the four cards on it starts its own
 * screen.
 */
package in.cyvino.ait.view.career;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.app.AppHomeActivity;
import in.cyvino.ait.view.app.fragment.ResumeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CareerTabTest extends BackendTest {

    @Test
    public void careerTabShowsTheCardsAndEachCardOpensItsScreen() {
        // The full profile is stored before the home activity is built, so the screen opens for a
        // signed-in user.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).addUserProfile(new ItemUser("1", 0, "Asha",
                "Rao", "asha.rao@example.com", "9876543210", "05/14/2001", "Female", "Bengaluru", "Karnataka",
                "Ongoing", "", "Visvesvaraya Technological University", "RV College of Engineering",
                "B.E. Computer Science", "", "5", "false", 1, 1, 1, -1, 5, 1, 1));
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.bnve);
        // getItem is zero-based, so index 4 is the fifth menu item.
        assertEquals("Career", nav.getMenu().getItem(4).getTitle());

        home.findViewById(R.id.action_item_career).performClick();
        // Idling the main looper lets work queued by the selection run before the title and
        // fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Career", home.getSupportActionBar().getTitle());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ResumeFragment);

        // The arrays are parallel, so card i must start screens[i]; getNextStartedActivity
        // consumes each Intent, so each check sees only the Intent started by the latest click.
        int[] cards = {R.id.cv_creare_resume, R.id.cv_tips, R.id.cv_interview_question, R.id.cv_jobs};
        Class<?>[] screens = {NewProfileActivity.class, ITipsActivity.class, IVQuestionActivity.class,
                JobsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
