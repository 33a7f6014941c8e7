/*
 * Runs LoginActivity's two-step OTP login against BackendTest's server. askCode enters the mobile
 * and waits until the OTP container appears. lastCodeFor then pulls the code the server printed to
 * its console, and verify submits it through the same button. Successful logins wait for the
 * activity to finish, then check the started home screen and the profile that MyPreferenceManager
 * stored. Refusals are read from the latest AlertDialog through nextDialogText.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OTP login against the stand-in, which prints each code it makes on its console. */
public class LoginTest extends BackendTest {

    /** The message of the dialog shown last, once one other than the given one is showing. */
    static String nextDialogText(Dialog before) {
        // The dialog is compared with before so that a second dialog with the same text is not
        // mistaken for the earlier one; passing null accepts any showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // android.R.id.message is the AlertDialog's body text view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String lastCodeFor(String mobile) {
        String code = null;
        // Every console line is scanned and the last match is kept, so after a resend the newest
        // code is returned; null means the server printed no code for that number.
        for (String line : server.console.toArray(new String[0])) {
            // For a line such as "OTP for 9123456780: 482913", the text after the last space,
            // "482913", is the code.
            code = line.startsWith("OTP for " + mobile + ": ") ? line.substring(line.lastIndexOf(' ') + 1) : code;
        }
        return code;
    }

    /** Types the mobile and taps Login until the code field shows. */
    private LoginActivity askCode(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        login.findViewById(R.id.bttn_login_login).performClick();
        // The OTP container turning visible shows the server accepted the number; from then on the
        // login button reads VERIFY and submits codes.
        waitFor(() -> login.findViewById(R.id.ll_login_otp_container).getVisibility() == View.VISIBLE);
        assertEquals("VERIFY", ((Button) login.findViewById(R.id.bttn_login_login)).getText().toString());
        return login;
    }

    private static void verify(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_login_otp)).setText(code);
        login.findViewById(R.id.bttn_login_login).performClick();
    }

    @Test
    public void theCodeLogsInAndStoresTheUserThenOpensHome() {
        LoginActivity login = askCode("9876543210");
        verify(login, lastCodeFor("9876543210"));
        // Login ends by finishing the activity, so the started home Intent and the stored profile
        // are read only after that.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());

        // A new manager on the application context reads the same stored preferences that
        // LoginActivity wrote.
        MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());
        ItemUser user = prefs.getUserProfile();
        assertTrue(prefs.isLogin());
        assertFalse(prefs.isRegisterFirst());
        assertFalse(prefs.isFirstLaunch());
        assertEquals("1", user.getuId());
        assertEquals("Asha Rao", user.getfName() + " " + user.getlName());
        assertEquals("Female", user.getGender());
        assertEquals("Visvesvaraya Technological University", user.getUniversity());
        assertEquals(1, user.getUniversityId());
        assertEquals("RV College of Engineering", user.getCollege());
        assertEquals("B.E. Computer Science", user.getCourse());
        assertEquals("Semester 5", user.getSemester());
        assertEquals(5, user.getSemesterId());
        assertEquals(1, user.getCourseStateVal());
        // User 1 is stored with isTrue "false", while user 2 in the resend test gets "true" and an
        // empty university.
        assertEquals("false", user.getIsTrue());
        assertEquals(0, user.getPremium());
    }

    @Test
    public void aUserStoredWithoutGenderStillLogsIn() throws Exception {
        // Blanks the gender of the users row with id 1 before logging in, so the login must
        // succeed with an empty gender.
        server.find("users", "id", 1).put("gender", "");
        LoginActivity login = askCode("9876543210");
        verify(login, lastCodeFor("9876543210"));
        waitFor(login::isFinishing);
        assertEquals("1", new MyPreferenceManager(RuntimeEnvironment.getApplication()).getUserProfile().getuId());
    }

    @Test
    public void aWrongCodeIsRefusedAndResendMakesANewOneThatWorks() {
        LoginActivity login = askCode("9123456780");
        String first = lastCodeFor("9123456780");
        // Sends a code certain to differ from the real one: "222222" if the real code is "111111",
        // otherwise "111111".
        verify(login, first.equals("111111") ? "222222" : "111111");
        assertEquals("Invalid OTP", nextDialogText(null));
        // Keeps the refusal dialog so that the next nextDialogText waits for a new dialog instead
        // of reading this one again.
        Dialog refused = ShadowDialog.getLatestDialog();

        login.findViewById(R.id.bttn_login_otp_resend).performClick();
        // Waits until the console holds a different code for the number, which shows that resend
        // made a new one.
        waitFor(() -> !first.equals(lastCodeFor("9123456780")));
        // After the resend, the first code must be refused, so only the newest code is valid.
        verify(login, first);
        assertEquals("Invalid OTP", nextDialogText(refused));
        verify(login, lastCodeFor("9123456780"));
        waitFor(login::isFinishing);

        // Ravi has no AIT registration: no links stored, the other menu set.
        ItemUser user = new MyPreferenceManager(RuntimeEnvironment.getApplication()).getUserProfile();
        assertEquals("2", user.getuId());
        assertEquals("", user.getUniversity());
        assertEquals(-1, user.getCourseId());
        assertEquals("true", user.getIsTrue());
        assertEquals("Male", user.getGender());
    }

    @Test
    public void aBadOrUnknownMobileGetsNoCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.et_login_mobile);
        // An empty field is rejected locally with a field error.
        login.findViewById(R.id.bttn_login_login).performClick();
        assertEquals("Enter valid number", mobile.getError().toString());
        // A ten-digit number starting with 6 is also rejected locally, and the console stays
        // empty, so neither attempt reached the server.
        mobile.setText("6123456789");
        login.findViewById(R.id.bttn_login_login).performClick();
        assertEquals("Enter valid number", mobile.getError().toString());
        assertTrue(server.console.isEmpty());

        // The "+91 " form passes the local check, since the error is cleared, but the server has
        // no user for it, so a dialog shows, the OTP container stays hidden and no code is
        // printed.
        mobile.setText("+91 9000000000");
        login.findViewById(R.id.bttn_login_login).performClick();
        assertEquals("No user associated with this phone number.", nextDialogText(null));
        assertNull(mobile.getError());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_otp_container).getVisibility());
        assertTrue(server.console.isEmpty());

        // For a known user in the "+91 " form, the code is logged under the bare ten digits, so
        // the prefix and space are removed before the request.
        mobile.setText("+91 9876543210");
        login.findViewById(R.id.bttn_login_login).performClick();
        waitFor(() -> login.findViewById(R.id.ll_login_otp_container).getVisibility() == View.VISIBLE);
        assertNotNull(lastCodeFor("9876543210"));
    }
}
