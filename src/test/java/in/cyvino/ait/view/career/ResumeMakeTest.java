/*
 * Follows a profile end to end into a resume PDF against the test server from BackendTest. A
 * complete profile is seeded into the database, the profile list's Create button leads to the
 * template list, and picking a template sends the images and the create request and saves the
 * returned PDF under Const.directory_pdf. PDFBox then reads that file back to check its text and
 * images. A second test covers a refused create request, a network failure on pick and a template
 * list that cannot load. waitFor polls until the asynchronous work is done, and server gives
 * access to the backend's tables, its console output and a stop.
 */
package in.cyvino.ait.view.career;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.CareerObjective;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.pojo.resume.EducationQualification;
import in.cyvino.ait.pojo.resume.Languages;
import in.cyvino.ait.pojo.resume.Skills;
import in.cyvino.ait.view.app.PdfViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeMakeTest extends BackendTest {

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until the RecyclerView has bound that
        // adapter position, so this waits first; it indexes by adapter position, not by laid-out
        // child.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A PNG of one colour, Base64 as BasicInfoFragment stores the picture and signature. */
    private static String picture(int rgb) throws Exception {
        // Every pixel of the 40x50 image is set to the one colour before it is encoded.
        BufferedImage image = new BufferedImage(40, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 50; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Base64.DEFAULT inserts line breaks in long output, as the app's own encoder may also
        // store it.
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    /**
     * A complete profile, saved as NewProfileActivity, CreateProfileActivity and the section
     * fragments save it: contact with photo and signature, objective, education, a language, a
     * skill, a declaration; no work experience.
     */
    private static void makeProfile(String profileName) throws Exception {
        CVDatabaseManager db = new CVDatabaseManager(RuntimeEnvironment.getApplication());
        // Each following add call stores its row for the profile in Const.profileId, so this must
        // come first.
        Const.profileId = db.addProfile(profileName);
        ContactInformation ci = new ContactInformation();
        ci.setName("Asha Rao");
        ci.setPhone("9876543210");
        ci.setEmail("asha@example.com");
        ci.setDob("12/04/2001");
        ci.setCity("Kochi");
        // The photo and the signature are different one-colour PNGs.
        ci.setPicture(picture(0x3366CC));
        ci.setSignature(picture(0x000000));
        db.addContactInformation(ci);
        CareerObjective co = new CareerObjective();
        co.setCareer_obj_info("To build reliable mobile apps.");
        db.addCareerObjective(co);
        EducationQualification edu = new EducationQualification();
        edu.setQualification("B.Tech Computer Science");
        edu.setInstitute("AIT Kochi");
        edu.setUniversity("KTU");
        edu.setPercentage("8.1");
        // With this flag the value is printed as "8.1 points" in the PDF, as the first test
        // checks.
        edu.setPercentage_flag(1);
        edu.setPassing_year("2023");
        db.addEducationDetails(edu);
        Languages language = new Languages();
        language.setLanguage("Malayalam");
        db.addLanguages(language);
        Skills skill = new Skills();
        skill.setSkill_title("Android");
        skill.setSkill_detaile("Java and the support library");
        db.addSkills(skill);
        Declaration de = new Declaration();
        // The declaration text is one of the app's preset declarations.
        de.setDeclaration(Const.DeclarationArray[1]);
        db.addDeclaration(de);
    }

    private SelectResumeActivity templatesShown() {
        SelectResumeActivity select = Robolectric.buildActivity(SelectResumeActivity.class).setup().get();
        RecyclerView templates = select.findViewById(R.id.rv_select_resume);
        // The templates arrive from the server after setup, so this waits until the adapter is
        // set.
        waitFor(() -> templates.getAdapter() != null);
        return select;
    }

    private static void pick(SelectResumeActivity select, int position) {
        // The click goes to the item's inner layout, which carries the listener, not to the row
        // root.
        row(select.findViewById(R.id.rv_select_resume), position).findViewById(R.id.ll_select_resume_item).performClick();
    }

    @Test
    public void aProfileBecomesAResumePdfThatOpens() throws Exception {
        makeProfile("Asha CV");
        // Granted beforehand so Create goes straight to template selection without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewProfileActivity profiles = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        row(profiles.findViewById(R.id.rv_resume_list), 0).findViewById(R.id.bttn_profile_list_create).performClick();
        Intent started = shadowOf(profiles).getNextStartedActivity();
        assertEquals(SelectResumeActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent the list started, so the select screen gets the same extras the
        // app would pass.
        SelectResumeActivity select = Robolectric.buildActivity(SelectResumeActivity.class, started).setup().get();
        RecyclerView templates = select.findViewById(R.id.rv_select_resume);
        waitFor(() -> templates.getAdapter() != null);
        // The server offers three templates, with "Modern" at position 1.
        assertEquals(3, templates.getAdapter().getItemCount());
        assertEquals("Modern", ((TextView) row(templates, 1).findViewById(R.id.tv_select_resume_name)).getText().toString());
        pick(select, 1);

        // peekNextStartedActivity does not consume the intent, so the wait leaves it for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent pdfIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdfIntent.getComponent().getClassName());
        File pdf = new File(pdfIntent.getStringExtra("KEY_PATH"));
        // The PDF is named after the profile with a ".pdf" extension, inside Const.directory_pdf
        // on external storage.
        assertEquals(new File(new File(Environment.getExternalStorageDirectory(), Const.directory_pdf), "Asha CV.pdf"), pdf);
        assertTrue(select.isFinishing());

        // The photo and signature went up as JPEGs under the key that the create request sent.
        JSONObject images = server.table("resume_images").getJSONObject(0);
        for (String field : new String[]{Const.imgProfile, Const.imgSign}) {
            byte[] jpeg = java.util.Base64.getDecoder().decode(images.getString(field));
            // 0xFF 0xD8 is the JPEG start-of-image marker, so both PNGs were re-encoded as JPEG
            // before upload.
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
        }
        // The server logs the template, the contact name and the size it sent, so a match with
        // pdf.length shows the saved file holds all of the returned bytes.
        assertTrue(server.console.contains("resume Modern for Asha Rao: " + pdf.length() + " bytes"));
        try (PDDocument doc = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            for (String shown : new String[]{"Asha Rao", "asha@example.com", "To build reliable mobile apps.",
                    "B.Tech Computer Science", "8.1 points", "Malayalam", "Android", "Skills", "Declaration"}) {
                assertTrue(shown, text.contains(shown));
            }
            // Sections without entries are left out of the request, so out of the resume.
            assertFalse(text.contains("Work Experience"));
            assertFalse(text.contains("Projects"));
            // The photo and the signature are drawn in it.
            int drawn = 0;
            for (PDPage page : doc.getPages()) {
                // Images drawn on a page are listed as XObjects in its resources; two across all
                // pages means the photo and the signature.
                drawn += count(page.getResources().getXObjectNames());
            }
            assertEquals(2, drawn);
        }
    }

    /**
     * getXObjectNames returns an Iterable with no size, so its entries are counted by walking
     * them.
     */
    private static int count(Iterable<?> items) {
        int n = 0;
        for (Object item : items) {
            n++;
        }
        return n;
    }

    @Test
    public void failedRequestsSaySoAndSaveNothing() throws Exception {
        makeProfile("Ravi CV");
        // Set by hand because this test skips the profile list, which sets the name when Create is
        // tapped.
        Const.profileName = "Ravi CV";
        SelectResumeActivity select = templatesShown();

        // The template was withdrawn after the list came: the create request is refused.
        server.table("resume_templates").remove(0);
        pick(select, 0);
        // The server's refusal message reaches the user as a toast.
        waitFor(() -> "No such resume template".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped the next pick fails at the network level.
        server.stop();
        pick(select, 1);
        waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure nothing is started, the screen stays open and no PDF is written.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
        assertFalse(new File(new File(Environment.getExternalStorageDirectory(), Const.directory_pdf), "Ravi CV.pdf").exists());

        // A new select screen opened while the server is down shows the load error in its note
        // instead of the list.
        SelectResumeActivity offline = Robolectric.buildActivity(SelectResumeActivity.class).setup().get();
        TextView note = offline.findViewById(R.id.tv_select_resume_note);
        waitFor(() -> note.getVisibility() == View.VISIBLE);
        assertEquals("Could not load the resume templates.\nNetwork error", note.getText().toString());
    }
}
