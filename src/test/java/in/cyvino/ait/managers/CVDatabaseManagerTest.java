/*
 * Tests CVDatabaseManager on Robolectric's SQLite. Profiles are added, renamed, listed and
 * deleted, and each skill is tied to whichever profile Const.profileId names when it is written or
 * read. open creates a manager before each test. clearProfile resets the shared static
 * Const.profileId to -1, so one test's current profile does not carry into the next. The last test
 * uses ShadowCloseGuard to catch cursors that getProfileList leaves open.
 */
package in.cyvino.ait.managers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

import in.cyvino.ait.config.Const;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CVDatabaseManagerTest {

    private CVDatabaseManager db;

    @Before
    public void open() {
        db = new CVDatabaseManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearProfile() {
        Const.profileId = -1;
    }

    private long addSkill(String title, String detail) {
        Skills skill = new Skills();
        skill.setSkill_title(title);
        skill.setSkill_detaile(detail);
        return db.addSkills(skill);
    }

    @Test
    public void profilesAreAddedRenamedAndDeleted() {
        long asha = db.addProfile("Asha");
        long ravi = db.addProfile("Ravi");
        // New row ids are positive and grow with each insert; the test relies on this to tell the
        // two profiles apart.
        assertTrue(asha > 0 && ravi > asha);

        assertEquals(1, db.updateProfile(asha, "Asha K"));
        // updateProfile returns the number of rows changed: 1 for an existing id, 0 for an id that
        // matches nothing.
        assertEquals(0, db.updateProfile(ravi + 100, "Nobody"));

        ArrayList<ContactInformation> list = db.getProfileList();
        assertEquals(2, list.size());
        // The list's order is not asserted, so the renamed profile is picked out by id.
        ContactInformation first = list.get(0).getId() == asha ? list.get(0) : list.get(1);
        assertEquals("Asha K", first.getName());

        Const.profileId = asha;
        db.deleteProfile(asha);
        list = db.getProfileList();
        assertEquals(1, list.size());
        assertEquals(ravi, list.get(0).getId());
        assertEquals("Ravi", list.get(0).getName());
    }

    @Test
    public void skillsBelongToTheCurrentProfileAndGoWithIt() {
        long asha = db.addProfile("Asha");
        long ravi = db.addProfile("Ravi");
        // Const.profileId is set before each addSkill because a skill is stored under whichever
        // profile is current at that moment. Here that gives one skill under the second profile
        // and two under the first.
        Const.profileId = ravi;
        addSkill("Welding", "Arc");
        Const.profileId = asha;
        long java = addSkill("Java", "Basics");
        long sql = addSkill("SQL", "Joins");

        Skills update = new Skills();
        update.setId(java);
        update.setSkill_title("Java");
        update.setSkill_detaile("Collections and streams");
        assertEquals(1, db.updateSkills(update));

        ArrayList<Skills> skills = db.getSkills();
        assertEquals(2, skills.size());
        Skills read = skills.get(0).getId() == java ? skills.get(0) : skills.get(1);
        assertEquals("Collections and streams", read.getSkill_detaile());

        db.deleteSkills(sql);
        skills = db.getSkills();
        assertEquals(1, skills.size());
        assertEquals(java, skills.get(0).getId());

        // Deleting a profile also removes its skills. The other profile's single skill remains and
        // is read back once that profile is made current again.
        db.deleteProfile(asha);
        assertTrue(db.getSkills().isEmpty());
        Const.profileId = ravi;
        assertEquals(1, db.getSkills().size());
        assertEquals("Welding", db.getSkills().get(0).getSkill_title());
    }

    @Test
    @Config(shadows = ShadowCloseGuard.class)
    public void listingProfilesLeavesNoCursorOpen() {
        Const.profileId = db.addProfile("Asha");
        db.addContactInformation(new ContactInformation());
        // Resetting after the inserts means only close-guard errors raised from here on are
        // counted, so only getProfileList's cursors are judged. An empty error list prints as
        // "[]".
        ShadowCloseGuard.reset();
        assertEquals(1, db.getProfileList().size());
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
    }
}
