/*
 * Drives both registration forms against the test backend by typing into fields, working the date,
 * list and number pickers, and checking field errors, dialogs, toasts, the started login screen
 * and the user rows on the server. MainRegister submits from its first card. Register moves to a
 * second card with university, college, course, department and status pickers, whose list dialogs
 * open only after their lists load. Pickers and card changes finish on the main looper, which the
 * tests advance before reading values or visibility. A profile already stored with an id makes
 * Register update that user instead of adding one.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.component.searchdialog.SearchableDialog;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

import static in.cyvino.ait.view.app.LoginTest.nextDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both register screens: the one-card form (MainRegister) and the two-card one with the pickers (Register). */
public class RegisterTest extends BackendTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field shows no error, so tests can assertNull on a field that passed.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Fills every first-card field except birth date; last name, city and state are fixed, and
     * gender is chosen by clicking the given radio button id.
     */
    private static void fillCardOne(Activity a, String fname, String mobile, String email, int gender) {
        type(a, R.id.et_reg_first_name, fname);
        type(a, R.id.et_reg_last_name, "Iyer");
        type(a, R.id.et_reg_mobile_number, mobile);
        type(a, R.id.et_reg_email, email);
        type(a, R.id.et_reg_city, "Mysuru");
        type(a, R.id.et_reg_state, "Karnataka");
        a.findViewById(gender).performClick();
    }

    /** Picks the date in the birth date picker; answers the age toast. */
    private static String pickDob(Activity a, Calendar date) {
        a.findViewById(R.id.et_reg_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog is set directly, then OK is pressed, as a user would.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the age toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Subtracts the years first and then the days from now; with 0 days it is the same calendar
     * day that many years back, which the picker bounds are checked against.
     */
    private static Calendar yearsAgo(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, -days);
        return date;
    }

    private static String mmddyyyy(Calendar date) {
        // Calendar months start at 0, hence the +1; for example, 2 January 2003 gives 01/02/2003,
        // the month/day/year form the server's dob holds.
        return String.format("%02d/%02d/%04d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR));
    }

    /** Taps the picker field until its list dialog opens (the list loads first); answers the titles, picks one. */
    private static List<String> pick(Activity a, int field, String title) {
        // Keeps the dialog already on screen, such as an earlier picker's, so that it is not taken
        // as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            // The click is repeated inside the wait, because it only opens the dialog once the
            // list is there.
            a.findViewById(field).performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SearchableDialog;
        });
        ListView list = IntroTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf lets items that are not Strings compare by their toString text.
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        int at = titles.indexOf(title);
        // Passes a real item view built by the adapter, so the click listener gets a view to work
        // with.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        assertEquals(title, ((EditText) a.findViewById(field)).getText().toString());
        return titles;
    }

    /** Opens the number picker of the field, sets the value, OK. */
    private static void pickNumber(Activity a, int field, int expectedStart, int value) {
        a.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.np_year);
        // The picker's opening value: 1 for semester and 2018 for graduation year in these tests.
        assertEquals(expectedStart, picker.getValue());
        picker.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that the OK handler has written the value into the field before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(value), ((EditText) a.findViewById(field)).getText().toString());
    }

    private static void animate() {
        // Advances the main looper one second, so card and container animations finish before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void mainRegisterStoresTheUserAndOpensLogin() throws Exception {
        MainRegisterActivity form = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        fillCardOne(form, "Meera", "8123456789", "meera@example.com", R.id.rb_reg_female);
        Calendar dob = yearsAgo(20, 15); // the birthday passed 15 days ago: 20, not 19
        assertEquals("Selected Age 20 Years", pickDob(form, dob));
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The bounds are checked within 60000 ms of 45 and 12 years ago, because they are computed
        // from the clock at a slightly different moment.
        assertEquals(yearsAgo(45, 0).getTimeInMillis(), picker.getMinDate(), 60000);
        assertEquals(yearsAgo(12, 0).getTimeInMillis(), picker.getMaxDate(), 60000);

        form.findViewById(R.id.bttn_reg_next_page).performClick();
        // The form finishes only after the server has answered.
        waitFor(form::isFinishing);
        assertEquals("You have registered successfully.", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("8123456789", login.getStringExtra("KEY_1"));
        assertFalse(new MyPreferenceManager(RuntimeEnvironment.getApplication()).isRegisterFirst());
        JSONObject user = server.find("users", "mobile", "8123456789");
        // The new user gets id 3, after the two users the table holds, as the count of 2 in the
        // next test shows.
        assertEquals(3, user.getInt("id"));
        // Gender is stored as 1 for the female radio button.
        assertEquals("Meera Iyer 1 Mysuru " + mmddyyyy(dob), user.getString("fname") + " " + user.getString("lname")
                + " " + user.getString("gender") + " " + user.getString("city") + " " + user.getString("dob"));
    }

    @Test
    public void mainRegisterNamesEachBadFieldAndShowsWhyARegisteredMobileIsRefused() {
        MainRegisterActivity form = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        // An empty submit shows the gender dialog and sets an error on every other field.
        assertEquals("Select Gender", nextDialogText(null));
        for (int id : new int[]{R.id.et_reg_first_name, R.id.et_reg_last_name, R.id.et_reg_city, R.id.et_reg_state, R.id.et_reg_dob}) {
            assertEquals("Field can't be empty", error(form, id));
        }
        assertEquals("Enter valid number", error(form, R.id.et_reg_mobile_number));
        assertEquals("Enter valid email", error(form, R.id.et_reg_email));

        // The other fields now pass, but this mobile number and an address with no dot after @ are
        // still refused.
        fillCardOne(form, "Meera", "5123456789", "meera@example", R.id.rb_reg_male);
        type(form, R.id.et_reg_dob, "01/02/2003");
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        assertEquals("Enter valid number", error(form, R.id.et_reg_mobile_number));
        assertEquals("Enter valid email", error(form, R.id.et_reg_email));
        assertNull(error(form, R.id.et_reg_first_name));
        assertNull(error(form, R.id.et_reg_dob));
        // server.console stays empty while validation refuses the form.
        assertTrue(server.console.isEmpty());

        // A mobile already registered: the server's reason in the dialog, nothing stored, no screen opened.
        type(form, R.id.et_reg_mobile_number, "9876543210");
        type(form, R.id.et_reg_email, "meera@example.com");
        // The gender dialog is kept, so the check reads the dialog opened after it.
        Dialog gender = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        assertEquals("This mobile number is already registered.", nextDialogText(gender));
        assertNull(shadowOf(form).getNextStartedActivity());
        // Still two users: nothing was added.
        assertEquals(2, server.table("users").length());
    }

    @Test
    public void mainRegisterTakesAnEmailWithASubdomainAndALongTopLevelDomain() {
        MainRegisterActivity form = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        fillCardOne(form, "Meera", "8123456789", "meera@mail.example.info", R.id.rb_reg_female);
        type(form, R.id.et_reg_dob, "01/02/2003");
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        // A subdomain and a four-letter top-level domain pass validation; waiting for the form to
        // finish shows the submit went through.
        assertNull(error(form, R.id.et_reg_email));
        waitFor(form::isFinishing);
    }

    @Test
    public void registerTakesAnEmailWithASubdomainAndALongTopLevelDomain() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillCardOne(form, "Kiran", "7123456789", "kiran@mail.example.info", R.id.rb_reg_male);
        type(form, R.id.et_reg_dob, "01/02/2003");
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        // Register checks the first card on Next and, once the animation has run, shows the second
        // card.
        animate();
        assertNull(error(form, R.id.et_reg_email));
        assertEquals(View.VISIBLE, form.findViewById(R.id.cv_reg_container_second).getVisibility());
    }

    @Test
    public void registerPicksUniversityCollegeCourseDepartmentAndSemester() throws Exception {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillCardOne(form, "Kiran", "7123456789", "kiran@example.com", R.id.rb_reg_male);
        Calendar dob = yearsAgo(20, 15); // the birthday passed 15 days ago: 20, not 19
        assertEquals("Selected Age 20 Years", pickDob(form, dob));
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        animate();
        assertEquals(View.GONE, form.findViewById(R.id.cv_reg_container_first).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.cv_reg_container_second).getVisibility());

        // Each list narrows by the previous pick; for example, after the other university only its
        // single college is listed.
        assertEquals(Arrays.asList("Visvesvaraya Technological University", "Anna University"),
                pick(form, R.id.et_reg_university, "Visvesvaraya Technological University"));
        assertEquals(Arrays.asList("RV College of Engineering", "BMS College of Engineering"),
                pick(form, R.id.et_reg_college, "BMS College of Engineering"));
        assertEquals(Arrays.asList("B.E. Mechanical"), pick(form, R.id.et_reg_course, "B.E. Mechanical"));
        assertEquals(Arrays.asList("Mechanical"), pick(form, R.id.et_reg_department, "Mechanical"));
        form.findViewById(R.id.rb_reg_pursuing).performClick();
        animate();
        // Pursuing shows the semester picker and hides the graduation year.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_reg_container_semester).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_reg_container_grad_year).getVisibility());
        pickNumber(form, R.id.et_reg_semester, 1, 6);

        form.findViewById(R.id.bttn_reg_register).performClick();
        waitFor(form::isFinishing);
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("7123456789", login.getStringExtra("KEY_1"));
        JSONObject user = server.find("users", "mobile", "7123456789");
        // Stored as numbers: university 1, college 2, course 3, ongoing 1 for pursuing and
        // semester 6.
        assertEquals(mmddyyyy(dob) + " 1 2 3 1 6", user.get("dob") + " " + user.get("university") + " " + user.get("college") + " " + user.get("course") + " "
                + user.get("ongoing") + " " + user.get("sem"));
    }

    @Test
    public void registerWithAStoredIdUpdatesThatUserAsAGraduateAfterNamingTheMissingFields() throws Exception {
        // A profile stored with id 2 and -1 for every picker makes this form update user 2 rather
        // than add a row, as the final checks show.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).addUserProfile(new ItemUser("2", 0, "Ravi", "Kumar",
                "ravi.kumar@example.com", "9123456780", "11/02/1999", "Male", "Chennai", "Tamil Nadu", "", "", "", "", "",
                "", "", "true", -1, -1, -1, -1, -1, 0, -1));
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillCardOne(form, "Ravi", "9123456780", "ravi.kumar@example.com", R.id.rb_reg_male);
        type(form, R.id.et_reg_dob, "11/02/1999");
        form.findViewById(R.id.bttn_reg_next_page).performClick();
        animate();
        // Kept so that the course status dialog is read as the next one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.bttn_reg_register).performClick();
        // Submitting with the status unset shows this dialog and marks the three empty pickers.
        assertEquals("Select Course Status", nextDialogText(before));
        for (int id : new int[]{R.id.et_reg_university, R.id.et_reg_college, R.id.et_reg_course}) {
            assertEquals("Field can't be empty", error(form, id));
        }

        pick(form, R.id.et_reg_university, "Anna University");
        assertEquals(Arrays.asList("College of Engineering Guindy"), pick(form, R.id.et_reg_college, "College of Engineering Guindy"));
        pick(form, R.id.et_reg_course, "B.E. Civil");
        form.findViewById(R.id.rb_reg_graduate).performClick();
        animate();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_reg_container_grad_year).getVisibility());
        form.findViewById(R.id.bttn_reg_register).performClick();
        // With graduate chosen, an empty graduation year is refused too.
        assertEquals("Field can't be empty", error(form, R.id.et_reg_grad_year));
        pickNumber(form, R.id.et_reg_grad_year, 2018, 2021);

        form.findViewById(R.id.bttn_reg_register).performClick();
        waitFor(form::isFinishing);
        assertEquals("Your details are updated.", ShadowToast.getTextOfLatestToast());
        // Still two rows: the user was updated, not added.
        assertEquals(2, server.table("users").length());
        JSONObject ravi = server.find("users", "id", 2);
        // The user now holds university 2, college 3, course 4, ongoing 0 for graduate and year
        // 2021; sem is empty, hence the trailing space.
        assertEquals("2 3 4 0 2021 ", ravi.get("university") + " " + ravi.get("college") + " " + ravi.get("course") + " "
                + ravi.get("ongoing") + " " + ravi.get("year") + " " + ravi.get("sem"));
    }
}
