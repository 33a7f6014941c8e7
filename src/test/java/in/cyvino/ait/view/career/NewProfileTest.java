/*
 * Tests the profile list screen under Robolectric against a real CVDatabaseManager on the test
 * application. It covers creating and naming profiles, what each row shows, the row menu's Rename,
 * Save, Share and Delete, and the Create resume button with its section check and storage
 * permission step. Helpers seed profiles straight into the database, open the activity, find rows
 * and pick popup menu items by title, while the dialog, typing, clicking, idling and toast checks
 * come from CreateProfileTest. The static Const.profileId is shared by the tests, the seeding
 * helper and the screen, and is set back to -1 after each test.
 */
package in.cyvino.ait.view.career;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.CareerObjective;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.pojo.resume.EducationQualification;
import in.cyvino.ait.pojo.resume.Languages;
import in.cyvino.ait.view.career.fragment.BasicInfoFragment;

import static in.cyvino.ait.view.career.CreateProfileTest.click;
import static in.cyvino.ait.view.career.CreateProfileTest.dialog;
import static in.cyvino.ait.view.career.CreateProfileTest.idle;
import static in.cyvino.ait.view.career.CreateProfileTest.ok;
import static in.cyvino.ait.view.career.CreateProfileTest.text;
import static in.cyvino.ait.view.career.CreateProfileTest.type;
import static in.cyvino.ait.view.career.CreateProfileTest.warned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewProfileTest {

    /**
     * Built on the same application context the activity uses, so rows seeded here are the rows
     * the screen lists.
     */
    private final CVDatabaseManager db = new CVDatabaseManager(RuntimeEnvironment.getApplication());
    private NewProfileActivity screen;

    @After
    public void reset() {
        // Const.profileId is static and outlives a test, so without this reset one test's selected
        // profile would carry into the next.
        Const.profileId = -1;
    }

    /** A stored profile with its contact row, as the profile editor leaves them. */
    private long profile(String name, String email, String phone, String picture) {
        long id = db.addProfile(name);
        // Set before addContactInformation, which takes no profile id, because the contact row is
        // stored under the current Const.profileId; the delete test relies on this to attach a
        // contact to another profile.
        Const.profileId = id;
        ContactInformation ci = new ContactInformation();
        ci.setName(name);
        ci.setEmail(email);
        ci.setPhone(phone);
        // The date of birth is fixed; only the name, email, phone and picture vary between tests.
        ci.setDob("15/05/2000");
        ci.setPicture(picture);
        db.addContactInformation(ci);
        return id;
    }

    private ActivityController<NewProfileActivity> open() {
        // setup() runs the activity through create, start and resume, so the list is loaded on
        // return; screen is replaced on each call, so later row lookups see the newest instance.
        ActivityController<NewProfileActivity> controller = Robolectric.buildActivity(NewProfileActivity.class).setup();
        screen = controller.get();
        return controller;
    }

    private View row(int i) {
        // getChildAt indexes the laid-out child views, so row 0 is the first row on screen; seeded
        // profiles appear in the order they were added.
        return ((RecyclerView) screen.findViewById(R.id.rv_resume_list)).getChildAt(i);
    }

    /**
     * The dialog stays open when a name is refused, so the same Dialog can be filled in again
     * after a warning.
     */
    private static void name(Dialog ask, String name) {
        type(ask, R.id.et_resume_name, name);
        click(ask, R.id.bttn_submit);
    }

    private void menu(int row, String title) {
        // The menu container opens a popup whose content is a ListView of MenuItem; items are
        // matched by title so the test does not depend on menu order.
        click(row(row), R.id.rl_profile_list_menu_container);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        // Runs the posted work the item started, such as showing a dialog or writing a file,
        // before the caller asserts.
        idle();
    }

    /** The next screen of the app started; the system's permission request is passed over. */
    private String next() {
        // Consumes one started intent and returns null both when nothing was started and when the
        // started intent names no component.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void newProfileIsNamedStoredAndOpened() {
        open();
        // With an empty database the empty-list note shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_resume_list_note).getVisibility());
        click(screen, R.id.fab_new_resume);
        Dialog ask = dialog();
        // A name of only spaces gets the same warning as an empty name.
        name(ask, "   ");
        warned("Enter your profile name");
        name(ask, "Fresher CV");
        assertFalse(ask.isShowing());
        // Submitting a valid name stores the profile and puts its new id in Const.profileId before
        // the editor is started with the name as the "profilename" extra.
        long id = Const.profileId;
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Fresher CV", edit.getStringExtra("profilename"));
        assertEquals(id, db.getProfileList().get(0).getId());

        // A fresh activity reads the stored profile back from the database.
        open();
        assertEquals("Fresher CV", text(row(0), R.id.tv_profile_list_name));
        click(screen, R.id.fab_new_resume);
        name(dialog(), "Fresher CV");
        warned("Given profile name already exist");
        // The duplicate name was refused before anything was stored, so there is still one
        // profile.
        assertEquals(1, db.getProfileList().size());

        // Cleared so the check below proves that tapping the row itself selects the profile.
        Const.profileId = -1;
        click(row(0), R.id.rl_profile_list_inner_container);
        assertEquals(CreateProfileActivity.class.getName(), next());
        assertEquals(id, Const.profileId);
    }

    @Test
    public void rowsShowTheContactAndRenameChecksTheName() {
        profile("Asha", "asha@example.com", "9876543210",
                BasicInfoFragment.get64bitEncoded(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        profile("Ravi", "not-an-email", "", "");
        open();
        assertEquals("asha@example.com|9876543210", text(row(0), R.id.tv_profile_list_email) + "|"
                + text(row(0), R.id.tv_profile_list_phone));
        ImageView photo = row(0).findViewById(R.id.iv_profile_list_profile_pic);
        assertEquals(30, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The second profile has an invalid email and no phone or picture, and its email line is
        // hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_profile_list_email).getVisibility());

        menu(0, "Rename");
        Dialog ask = dialog();
        // The rename dialog opens filled in with the current name.
        assertEquals("Asha", text(ask, R.id.et_resume_name));
        // Renaming to another profile's existing name is refused, then an empty name is refused,
        // then a new name closes the dialog and updates both the row and the database.
        name(ask, "Ravi");
        warned("Given profile name already exist");
        name(ask, "");
        warned("Enter your profile name");
        name(ask, "Asha CV");
        assertFalse(ask.isShowing());
        assertEquals("Asha CV", text(row(0), R.id.tv_profile_list_name));
        assertEquals("Asha CV", db.getProfileList().get(0).getName());
    }

    @Test
    public void saveWritesTheProfileFileAndShareSendsIt() throws Exception {
        profile("Asha", "asha@example.com", "9876543210", "");
        open();
        menu(0, "Save");
        // Save writes a file named after the profile with a ".text" extension under
        // AIT/ResumeMaker/Profile on external storage, and the toast gives its absolute path.
        File file = new File(Environment.getExternalStorageDirectory(), "AIT/ResumeMaker/Profile/Asha.text");
        assertEquals("Profile saved in directory:\n" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The file holds the profile as JSON text, with the contact phone under the "phone" key.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"phone\":\"9876543210\""));

        // The file is removed first, so the exists check after Share shows that Share writes the
        // file again before sending it.
        file.delete();
        menu(0, "Share");
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + "|application/text|My resume profile",
                send.getAction() + "|" + send.getType() + "|" + send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream is a file URI for the same path Save used.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.exists());
    }

    @Test
    public void deleteAsksThenRemovesOnlyThatProfile() {
        long ravi = db.addProfile("Ravi");
        // The second profile comes with a contact; the first profile gets its contact just below.
        long asha = profile("Asha", "asha@example.com", "9876543210", "");
        // Ravi's contact row gets the id that equals Asha's profile id.
        Const.profileId = ravi;
        ContactInformation ci = new ContactInformation();
        ci.setPhone("9123456780");
        db.addContactInformation(ci);
        open();
        menu(1, "Delete");
        assertEquals("Are you sure you want to delete profile?", text(dialog(), android.R.id.message));
        // button2 is the dialog's negative button; cancelling keeps both profiles.
        click(dialog(), android.R.id.button2);
        assertEquals(2, db.getProfileList().size());

        menu(1, "Delete");
        // Confirming removes the profile at row 1.
        ok();
        assertEquals(1, db.getProfileList().size());
        // The remaining row still shows the contact stored for the profile that was kept.
        assertEquals("9123456780", text(row(0), R.id.tv_profile_list_phone));
        Const.profileId = asha;
        // With Const.profileId pointing at the deleted profile no contact is found, so the delete
        // removed that profile's contact but not the other contact, whose row id equals the
        // deleted profile's id.
        assertNull(db.getContactInformation());
    }

    @Test
    public void createResumeListsTheMissingSectionsOfAnIncompleteProfile() {
        // The profile has a contact without a phone and only an education entry, so every section
        // except education shows as missing in the warning below.
        profile("Asha", "asha@example.com", "", "");
        db.addEducationDetails(new EducationQualification());
        open();
        click(row(0), R.id.bttn_profile_list_create);
        Dialog warning = dialog();
        for (int id : new int[]{R.id.ll_valid_ci, R.id.ll_valid_co, R.id.ll_valid_declaration,
                R.id.ll_valid_language}) {
            assertEquals(View.VISIBLE, warning.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, warning.findViewById(R.id.ll_valid_eq).getVisibility());
        // Accepting the warning opens the profile editor so the missing sections can be filled in.
        ok();
        assertEquals(CreateProfileActivity.class.getName(), next());
    }

    @Test
    public void createResumeOfACompleteProfileGoesOnAfterTheStoragePermission() {
        // This profile has every section the check looks at; a second profile is seeded after it,
        // which leaves Const.profileId pointing at the second one.
        long asha = profile("Asha", "asha@example.com", "9876543210", "");
        CareerObjective objective = new CareerObjective();
        objective.setCareer_obj_info("To grow");
        db.addCareerObjective(objective);
        db.addEducationDetails(new EducationQualification());
        db.addLanguages(new Languages());
        db.addDeclaration(new Declaration());
        profile("Ravi", "ravi@example.com", "9123456780", "");
        ActivityController<NewProfileActivity> list = open();
        click(row(0), R.id.bttn_profile_list_create);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Tapping Create first asks for read storage permission when it is not granted.
        assertEquals(asked[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The tapped profile's name is recorded before the permission answer arrives.
        assertEquals("Asha", Const.profileName);
        // The permission request names no activity component, so nothing counts as started.
        assertNull(next());
        // The permission screen pauses and resumes the list.
        list.pause().resume();
        idle();

        // Request code 200 is the one the screen answers; a denied result starts nothing.
        screen.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next());
        screen.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectResumeActivity.class.getName(), next());
        // After a granted result the select screen opens, and Const.profileId is the tapped first
        // profile, not the second profile that was seeded last.
        assertEquals(asha, Const.profileId);

        // Once the permission is already held, a tap goes straight to template selection without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(row(0), R.id.bttn_profile_list_create);
        assertEquals(SelectResumeActivity.class.getName(), next());
    }
}
