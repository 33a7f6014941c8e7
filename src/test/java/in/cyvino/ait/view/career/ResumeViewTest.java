/*
 * Tests the saved-resume screen reached from the profile list's open-folder menu item. It lists
 * the .pdf files in Const.directory_pdf on external storage, opens one in PdfViewActivity, shares
 * one through a chooser, and shows a note in place of the list when there is no PDF. save writes a
 * small file under a given name, and openSaved goes through the profile list's menu to start the
 * screen.
 */
package in.cyvino.ait.view.career;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.view.app.PdfViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeViewTest {

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), Const.directory_pdf);
    }

    private static void save(String name) throws Exception {
        folder().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
            // The bytes are only a PDF header and end marker; the tests check listing, opening and
            // sharing, not rendering.
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
    }

    /** ViewResumeActivity as the "open folder" menu item of the profile list starts it. */
    private static ViewResumeActivity openSaved() {
        NewProfileActivity profiles = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        shadowOf(profiles).clickMenuItem(R.id.action_open_folder);
        Intent started = shadowOf(profiles).getNextStartedActivity();
        assertEquals(ViewResumeActivity.class.getName(), started.getComponent().getClassName());
        ViewResumeActivity saved = Robolectric.buildActivity(ViewResumeActivity.class, started).setup().get();
        // Runs the work posted while the screen was set up so the list is filled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    @Test
    public void savedResumesOpenAndShare() throws Exception {
        save("Ravi CV.pdf");
        save("Asha CV.pdf");
        save("Asha CV.text");
        ViewResumeActivity saved = openSaved();
        RecyclerView list = saved.findViewById(R.id.rv_view_resume);
        assertEquals(View.GONE, saved.findViewById(R.id.tv_view_resume_note).getVisibility());
        // Three files were written but only the two .pdf files are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The file written second is listed first, and its name is shown without the extension.
        assertEquals("Asha CV", ((TextView) first.findViewById(R.id.tv_prof_name_resume_saved)).getText().toString());

        first.performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets the file's absolute path in the "KEY_PATH" extra.
        assertEquals(new File(folder(), "Asha CV.pdf").getAbsolutePath(), open.getStringExtra("KEY_PATH"));

        second.findViewById(R.id.iv_share_resume_saved).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser rather than starting it directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.fromFile(new File(folder(), "Ravi CV.pdf")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing started only the chooser.
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void withNoSavedResumeTheNoteShows() throws Exception {
        // With nothing saved the note shows and the list is hidden.
        ViewResumeActivity none = openSaved();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_view_resume_note).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rv_view_resume).getVisibility());

        // A folder holding no PDF shows the same note.
        save("notes.txt");
        ViewResumeActivity onlyText = openSaved();
        assertEquals(View.VISIBLE, onlyText.findViewById(R.id.tv_view_resume_note).getVisibility());
    }
}
