/*
 * Tests the list sections of the profile editor, each on its own tab: education, work, projects,
 * extra information and references. Before each test a profile named CV is added to the CV
 * database, and its id goes into the static Const.profileId before the editor opens; after each
 * test the id is reset to -1. Each test opens an add dialog with the fab or a section button and
 * checks the warning for a missing field. It then fills and saves the dialog, and compares the row
 * the list builds with the record stored in the database. The click, type, dialog and warning
 * helpers come from CreateProfileTest.
 */
package in.cyvino.ait.view.career;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;

import static in.cyvino.ait.view.career.CreateProfileTest.click;
import static in.cyvino.ait.view.career.CreateProfileTest.dialog;
import static in.cyvino.ait.view.career.CreateProfileTest.open;
import static in.cyvino.ait.view.career.CreateProfileTest.ok;
import static in.cyvino.ait.view.career.CreateProfileTest.tab;
import static in.cyvino.ait.view.career.CreateProfileTest.text;
import static in.cyvino.ait.view.career.CreateProfileTest.type;
import static in.cyvino.ait.view.career.CreateProfileTest.view;
import static in.cyvino.ait.view.career.CreateProfileTest.warned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The list sections of the profile editor: each dialog stores its entry at once. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileSectionsTest {

    /**
     * Database helper on the application context; tests read stored entries through it to confirm
     * that each save reached storage.
     */
    private final CVDatabaseManager db = new CVDatabaseManager(RuntimeEnvironment.getApplication());
    private CreateProfileActivity editor;

    @Before
    public void openEditor() {
        // Const.profileId is static and is set before open, so the editor opened next works on
        // this new profile.
        Const.profileId = db.addProfile("CV");
        editor = open().get();
    }

    @After
    public void reset() {
        // The shared static is reset so no later test inherits this profile.
        Const.profileId = -1;
    }

    /** Row i of a section list, as the list's adapter builds it. */
    private View row(int list, int i) {
        ListView items = editor.findViewById(list);
        // The position is offset by getHeaderViewsCount so i counts data rows only, and passing
        // null makes the adapter build a fresh row.
        return items.getAdapter().getView(items.getHeaderViewsCount() + i, null, items);
    }

    /** Sets the pickers of the latest picker dialog and presses OK. */
    private static void pick(int first, int firstValue, int second, int secondValue) {
        ((NumberPicker) view(dialog(), first)).setValue(firstValue);
        // A second picker id of 0 means the dialog has one picker, as with the year picker, so
        // only the first one is set.
        if (second != 0) {
            ((NumberPicker) view(dialog(), second)).setValue(secondValue);
        }
        ok();
    }

    @Test
    public void educationIsAddedWithItsPassingYearEditedAndDeleted() {
        tab(editor, 2);
        click(editor, R.id.fab);
        Object add = dialog();
        type(add, R.id.et_edu_qualification, "RV College of Engineering");
        click(add, R.id.bttn_edu_save);
        // The first save is refused with a warning, and the same open dialog is then filled out
        // further.
        warned("Please Enter your Education Qualification");
        type(add, R.id.et_edu_institute, "B.E. Computer Science");
        type(add, R.id.et_edu_university, "VTU");
        // Clicking the passing-year field opens a year picker; picking 2023 and confirming writes
        // it back into the field.
        click(add, R.id.et_edu_passing_year);
        pick(R.id.np_year, 2023, 0, 0);
        assertEquals("2023", text(add, R.id.et_edu_passing_year));
        click(add, R.id.bttn_edu_save);
        View row = row(R.id.lv_education_items, 0);
        // The row's three texts are joined with bars; while a passing year is set, the university
        // line reads VTU,2023.
        assertEquals("B.E. Computer Science|RV College of Engineering|VTU,2023", text(row, R.id.tv_qualification)
                + "|" + text(row, R.id.tv_institute) + "|" + text(row, R.id.tv_university_year));

        // Editing the row reopens the dialog with an UPDATE button. Choosing pursuing disables the
        // year field, after which the row shows only VTU and the stored passing_year_flag becomes
        // 1.
        click(row, R.id.ll_container_edu_one);
        Object edit = dialog();
        assertEquals("UPDATE", text(edit, R.id.bttn_edu_save));
        click(edit, R.id.rb_edu_pursuing);
        assertFalse(view(edit, R.id.et_edu_passing_year).isEnabled());
        click(edit, R.id.bttn_edu_save);
        assertEquals("VTU", text(row(R.id.lv_education_items, 0), R.id.tv_university_year));
        assertEquals(1, db.getEducationDetails().get(0).getPassing_year_flag());

        // The row's second container deletes the entry; confirming with OK leaves no education
        // entries stored.
        click(row(R.id.lv_education_items, 0), R.id.ll_container_edu_two);
        ok();
        assertTrue(db.getEducationDetails().isEmpty());
    }

    @Test
    public void workAndProjectsTakeTheirPickedDurations() {
        tab(editor, 3);
        click(editor, R.id.fab);
        Object add = dialog();
        click(add, R.id.bttn_work_exp_add);
        warned("Please Enter the Job Title");
        type(add, R.id.et_work_exp_company_name, "Infosys");
        type(add, R.id.et_work_exp_job_title, "Developer");
        click(add, R.id.et_work_exp_job_from);
        // The first picker takes 5 and the second 2020, and the row below reads June 2020, so the
        // value 5 comes out as June.
        pick(R.id.np_count, 5, R.id.np_duration, 2020);
        // Ticking still-working disables the end field; the row then ends with Present and the
        // stored still_work_flag is 1.
        click(add, R.id.cb_work_exp_still_working);
        assertFalse(view(add, R.id.et_work_exp_job_to).isEnabled());
        click(add, R.id.bttn_work_exp_add);
        View row = row(R.id.lv_work_items, 0);
        assertEquals("Developer|Infosys|From June 2020 - Present", text(row, R.id.tv_work_exp_title) + "|"
                + text(row, R.id.tv_work_exp_company) + "|" + text(row, R.id.tv_work_exp_duration));
        assertEquals(1, db.getWorkExperience().get(0).getStill_work_flag());

        tab(editor, 4);
        click(editor, R.id.fab);
        add = dialog();
        click(add, R.id.bttn_prjct_add);
        warned("Please Enter Project Name");
        type(add, R.id.et_prjct_name, "Library app");
        click(add, R.id.et_prjct_duration);
        // For a project the pickers take 6 and 1, and the row reads Duration : 6 Month, so a
        // second value of 1 shows as Month.
        pick(R.id.np_count, 6, R.id.np_duration, 1);
        click(add, R.id.bttn_prjct_add);
        assertEquals("Duration : 6 Month", text(row(R.id.lv_projects_items, 0), R.id.tv_prjct_duration));
        assertEquals("Library app", db.getProjectDescription().get(0).getProject_name());
    }

    @Test
    public void extraInfoKeepsSkillsAchievementsHobbiesAndLanguages() {
        tab(editor, 5);
        // The arrays are parallel, one entry per kind of extra info. Skills and achievements share
        // the title field and also take a description, which is why only i below 2 types one.
        int[] buttons = {R.id.bttn_extra_skills, R.id.bttn_extra_achievement, R.id.bttn_extra_hobby,
                R.id.bttn_extra_Language};
        int[] fields = {R.id.et_extra_title, R.id.et_extra_title, R.id.et_extra_hobby, R.id.et_extra_lang};
        String[] warnings = {"Please Enter the skill", "Please Enter the Achievement", "Please Enter Hobby",
                "Please Enter Language"};
        String[] values = {"Java", "Hackathon winner", "Chess", "Kannada"};
        int[] lists = {R.id.ll_extra_skill_list, R.id.ll_extra_achievement_list, R.id.ll_extra_hobby_list,
                R.id.ll_extra_Language_list};
        for (int i = 0; i < buttons.length; i++) {
            click(editor, buttons[i]);
            Object add = dialog();
            click(add, R.id.bttn_extra_add);
            warned(warnings[i]);
            type(add, fields[i], values[i]);
            if (i < 2) {
                type(add, R.id.et_extra_description, "Detail " + i);
            }
            click(add, R.id.bttn_extra_add);
            // These sections are LinearLayouts filled with child views rather than adapter lists,
            // so the first entry is child 0.
            View row = ((LinearLayout) editor.findViewById(lists[i])).getChildAt(0);
            assertEquals(values[i], text(row, R.id.tv_extra_item_title));
        }
        // The first skill entry stores Detail 0 as its description.
        assertEquals("Detail 0", db.getSkills().get(0).getSkill_detaile());
        assertEquals("Hackathon winner", db.getAchievements().get(0).getAchievement_title());
        assertEquals("Chess", db.getHobby().get(0).getHobby());

        // The first container on a language row reopens its dialog, and saving replaces the stored
        // Kannada with Hindi.
        click(((LinearLayout) editor.findViewById(R.id.ll_extra_Language_list)).getChildAt(0),
                R.id.ll_container_extra_one);
        type(dialog(), R.id.et_extra_lang, "Hindi");
        click(dialog(), R.id.bttn_extra_add);
        assertEquals("Hindi", db.getLanguages().get(0).getLanguage());
        // The second container on a skill row asks to delete; after OK, both the stored skills and
        // the layout's children are empty.
        click(((LinearLayout) editor.findViewById(R.id.ll_extra_skill_list)).getChildAt(0),
                R.id.ll_container_extra_two);
        ok();
        assertTrue(db.getSkills().isEmpty());
        assertEquals(0, ((LinearLayout) editor.findViewById(R.id.ll_extra_skill_list)).getChildCount());
    }

    @Test
    public void referencesNeedNameDesignationAndOrganisation() {
        tab(editor, 6);
        click(editor, R.id.fab);
        Object add = dialog();
        type(add, R.id.et_refer_name, "Dr. Meera Iyer");
        type(add, R.id.et_refer_designation, "Professor");
        click(add, R.id.bttn_refer_add);
        // With the organisation missing the save is refused. Once the organisation and email are
        // typed it succeeds, and the email is stored although the row does not show it.
        warned("Please Fill Name, Designation and Organization");
        type(add, R.id.et_refer_org, "RV College of Engineering");
        type(add, R.id.et_refer_email, "meera@example.com");
        click(add, R.id.bttn_refer_add);
        View row = row(R.id.lv_reference_items, 0);
        assertEquals("Dr. Meera Iyer|Professor|RV College of Engineering", text(row, R.id.tv_refer_name) + "|"
                + text(row, R.id.tv_refer_designatin) + "|" + text(row, R.id.tv_refer_org));
        assertEquals("meera@example.com", db.getReferences().get(0).getRefer_email());
    }
}
