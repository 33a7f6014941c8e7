/*
 * Drives the profile editor activity under Robolectric through its basic info, career objective
 * and declaration sections, then reads back through CVDatabaseManager what the editor stored. Each
 * test first creates a profile and puts its id in the static Const.profileId before opening the
 * editor, and the After method resets that id. Static helpers find views in an activity, a view or
 * a dialog, type into them and click them. After a click they drain the main looper, so posted
 * work has run before the next assertion. Picking an image is simulated by relaying the
 * started-for-result intents and results between the editor and the cropper activity.
 */
package in.cyvino.ait.view.career;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.view.career.fragment.BasicInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileTest {

    /**
     * One manager shared by the tests in this class, built on the Robolectric application; the
     * tests use it to create profiles and to read back what the editor saved.
     */
    private final CVDatabaseManager db = new CVDatabaseManager(RuntimeEnvironment.getApplication());

    @After
    public void reset() {
        // Const.profileId is static and would otherwise carry one test's profile into the next, so
        // it goes back to -1 after each test.
        Const.profileId = -1;
    }

    /** The editor on the current profile, as NewProfileActivity starts it. */
    static ActivityController<CreateProfileActivity> open() {
        // setup() takes the activity through create, start and resume before returning the
        // controller, so the tests see a laid-out editor.
        return Robolectric.buildActivity(CreateProfileActivity.class,
                new Intent().putExtra("profilename", "CV")).setup();
    }

    static void idle() {
        // Runs every task already queued on the main looper; without it, work posted by a click or
        // a dialog button would not have happened yet when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the section's tab and lets the pager's scroll finish, as the frames drawn on a phone do. */
    static void tab(Activity editor, int page) {
        ((TabLayout) editor.findViewById(R.id.tl_tab_resume_sections)).getTabAt(page).select();
        // Advances the paused looper clock by one second so the tab selection's scroll has time to
        // run before the pager is stepped by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pager = editor.findViewById(R.id.container);
        pager.computeScroll(); // reaches the page
        pager.computeScroll(); // ends the scroll, so the pager drops the pages out of reach
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View view(Object root, int id) {
        // Checks Dialog first, then View, and otherwise casts to Activity, so any other root
        // throws ClassCastException rather than returning null.
        return root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
    }

    static void type(Object root, int id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static void click(Object root, int id) {
        // The click is followed by idle() so that listeners that post work or open a dialog have
        // finished when the caller looks at the result.
        view(root, id).performClick();
        idle();
    }

    /** Presses the positive button of the latest dialog. */
    static void ok() {
        // android.R.id.button1 is the platform id of an alert dialog's positive button.
        click(dialog(), android.R.id.button1);
    }

    /** The latest dialog is the warning with this text; it is closed. */
    static void warned(String message) {
        assertEquals(message, text(dialog(), android.R.id.message));
        ok();
    }

    static void pickItem(int id, int position) {
        ((ListView) view(dialog(), id)).performItemClick(null, position, position);
        idle();
    }

    static int icon(Activity editor, int id) {
        // Returns the resource id the ImageView's current drawable was created from, taken from
        // Robolectric's shadow, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Answers the cropper that the editor started with this image, through the cropper stand-in. */
    private static void pickImage(Activity editor) throws Exception {
        // A real 30 by 40 PNG in a temp file gives the cropper an image it can decode, so the
        // stored picture has a positive width.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the crop request the editor started for a result; building the cropper from that
        // intent with setup() makes the cropper start its own image chooser.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // Answers the chooser with the temp file's uri as if the user had picked it.
        shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Hands the cropper's result code and intent back to the editor under its original
        // request, the way the platform delivers a finished activity's result.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private static void signatureFrom(Activity editor, int choice) {
        // Tapping the signature image opens a list dialog. In these tests choice 0 leads to a
        // drawing pad dialog, and choice 1 is followed by an image pick that becomes the
        // signature.
        click(editor, R.id.iv_basic_signature);
        ((android.support.v7.app.AlertDialog) dialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    private static void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and meta state 0 means no
        // modifier keys.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static int width(String base64) {
        // Decodes a stored base64 image with the fragment's own decoder, so a stored string that
        // the app cannot turn back into a bitmap fails the test here.
        return BasicInfoFragment.get64bitDecoded(base64).getWidth();
    }

    @Test
    public void basicInfoIsCheckedPickedSavedAndShownAgain() throws Exception {
        Const.profileId = db.addProfile("CV");
        ActivityController<CreateProfileActivity> screen = open();
        CreateProfileActivity editor = screen.get();
        // Each edit refreshes the check icons and the message line. An email with nothing after
        // the at sign gets the wrong icon, and the message then names the next empty field.
        type(editor, R.id.et_basic_name, "Asha Rao");
        type(editor, R.id.et_basic_email, "asha@");
        assertEquals(R.drawable.ic_correct_checked, icon(editor, R.id.iv_check_basic_name));
        assertEquals(R.drawable.ic_wrong_unchecked, icon(editor, R.id.iv_check_basic_email));
        assertTrue(text(editor, R.id.tv_basic_message).contains("Phone field can't be empty"));
        type(editor, R.id.et_basic_email, "asha@example.com");
        type(editor, R.id.et_basic_phone, "9876543210");
        assertEquals(R.drawable.ic_correct_checked, icon(editor, R.id.iv_check_basic_email));

        click(editor, R.id.et_basic_dob);
        ((DatePickerDialog) dialog()).updateDate(2000, 4, 15);
        ok();
        assertEquals("15/05/2000", text(editor, R.id.et_basic_dob));
        // The message switches to completed only once name, email, phone and birth date all pass.
        assertEquals("Your contact information completed", text(editor, R.id.tv_basic_message));
        click(editor, R.id.rb_basic_gender_female);
        click(editor, R.id.rb_basic_maratial_married);

        click(editor, R.id.iv_basic_profile_pic);
        pickImage(editor);
        signatureFrom(editor, 0);
        View pad = view(dialog(), R.id.signature_pad);
        // The pad's save button stays disabled until a stroke has been drawn.
        assertFalse(view(dialog(), R.id.save_button).isEnabled());
        // A down, move and up sequence draws one stroke, which enables saving.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 30);
        touch(pad, MotionEvent.ACTION_UP, 90, 20);
        click(dialog(), R.id.save_button);

        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        // The editor is torn down before reading, so the check also covers anything the editor
        // does on pause or destroy.
        screen.pause().stop().destroy();
        ContactInformation saved = db.getContactInformation();
        // Gender and marital status are both stored as 1 after the female and married buttons were
        // clicked.
        assertEquals("Asha Rao|asha@example.com|9876543210|15/05/2000|1|1", saved.getName() + "|"
                + saved.getEmail() + "|" + saved.getPhone() + "|" + saved.getDob() + "|" + saved.getGender() + "|"
                + saved.getMaritalStatus());
        assertTrue(width(saved.getPicture()) > 0);
        // The saved signature bitmap has the pad's width, so it is the drawn pad that was stored.
        assertEquals(pad.getWidth(), width(saved.getSignature()));

        // A fresh editor for the same profile loads the stored fields and radio buttons back.
        editor = open().get();
        assertEquals("Asha Rao", text(editor, R.id.et_basic_name));
        assertTrue(((Checkable) editor.findViewById(R.id.rb_basic_maratial_married)).isChecked());
        type(editor, R.id.et_basic_phone, "9000000000");
        signatureFrom(editor, 1);
        pickImage(editor);
        // Pressing back also saves, which the toast confirms without a menu tap.
        editor.onBackPressed();
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        // Still one row, so saving again updates the profile's contact information instead of
        // adding a second row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "contactinformation"));
        ContactInformation updated = db.getContactInformation();
        // The image picked after choice 1 went to the signature, so the picture keeps its first
        // value while the phone changes.
        assertEquals("9000000000|" + saved.getPicture(), updated.getPhone() + "|" + updated.getPicture());
        assertFalse(saved.getSignature().equals(updated.getSignature()));
        assertTrue(width(updated.getSignature()) > 0);
    }

    @Test
    public void aPickedPhotoOutlivesMovingTwoTabsAwayAndBack() throws Exception {
        Const.profileId = db.addProfile("CV");
        CreateProfileActivity editor = open().get();
        type(editor, R.id.et_basic_name, "Asha Rao");
        click(editor, R.id.iv_basic_profile_pic);
        pickImage(editor);
        // Const.tempCi holds the picked picture in memory until it is saved.
        String picked = Const.tempCi.getPicture();
        assertFalse(picked.isEmpty());
        // Moving to page 2 puts the basic info page out of the pager's reach, so it is dropped;
        // the save must still find the picture kept in memory.
        tab(editor, 2);
        tab(editor, 1);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(picked, db.getContactInformation().getPicture());
    }

    @Test
    public void aRecreatedEditorStillOpensTheSectionPicker() {
        Const.profileId = db.addProfile("CV");
        ActivityController<CreateProfileActivity> screen = open();
        // recreate() destroys and rebuilds the activity as a configuration change does, and the
        // floating button must still open the picker afterwards.
        CreateProfileActivity editor = screen.recreate().get();
        tab(editor, 1);
        click(editor, R.id.fab);
        // Picking item 2 fills the field with the matching entry of Const.fresherCareerObj.
        pickItem(R.id.lv_id_alert_list, 2);
        assertEquals(Const.fresherCareerObj[2], text(editor, R.id.et_career_obj));
    }

    @Test
    public void objectiveAndDeclarationAreTypedOrPickedAndSaved() {
        Const.profileId = db.addProfile("CV");
        ActivityController<CreateProfileActivity> screen = open();
        CreateProfileActivity editor = screen.get();
        tab(editor, 1);
        type(editor, R.id.et_career_obj, "To write software");
        click(editor, R.id.fab);
        // The picked objective replaces the typed text rather than being added to it.
        pickItem(R.id.lv_id_alert_list, 2);
        assertEquals(Const.fresherCareerObj[2], text(editor, R.id.et_career_obj));

        // Page 7 is the declaration section, where the same floating button opens the declaration
        // list.
        tab(editor, 7);
        type(editor, R.id.et_declaration_date, "01/06/2024");
        type(editor, R.id.et_declaration_place, "Mysuru");
        click(editor, R.id.fab);
        pickItem(R.id.lv_id_alert_list, 1);
        assertEquals(Const.DeclarationArray[1], text(editor, R.id.et_declaration));
        // One back press saves both the declaration and the objective typed on the other page.
        editor.onBackPressed();
        screen.pause().stop().destroy();
        Declaration declaration = db.getDeclaration();
        assertEquals(Const.DeclarationArray[1] + "|01/06/2024|Mysuru",
                declaration.getDeclaration() + "|" + declaration.getDate() + "|" + declaration.getPlace());
        assertEquals(Const.fresherCareerObj[2], db.getCareerObjective().getCareer_obj_info());

        editor = open().get();
        tab(editor, 1);
        // Reopening the editor shows the stored objective before it is edited again.
        assertEquals(Const.fresherCareerObj[2], text(editor, R.id.et_career_obj));
        type(editor, R.id.et_career_obj, "To build payment apps");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("To build payment apps", db.getCareerObjective().getCareer_obj_info());
        // Still one row, so saving the edited objective replaced it rather than adding a row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "careerobjective"));
    }
}
