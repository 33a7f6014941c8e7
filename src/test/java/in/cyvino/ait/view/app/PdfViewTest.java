/*
 * Checks that PdfViewActivity shows a file through the pdf.js viewer page bundled in the assets,
 * with the WebView settings it sets. The file also holds static helpers that the content screens'
 * tests share. signIn stores a profile, item, shown and texts read list and dialog text, and
 * started takes the next launched Intent. assertOpensPdf combines started with a byte-for-byte
 * comparison between the written file and the server's data file.
 */
package in.cyvino.ait.view.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDF viewer; also the helpers that the content screens' tests share. */
public class PdfViewTest extends BackendTest {

    @Test
    public void theViewerShowsTheFileInPdfJsFromTheAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server's data file is copied into app-specific downloads as reference_1.pdf,
        // replacing any copy left from an earlier run.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "reference_1.pdf");
        Files.copy(server.file("cat_ref_dsa.pdf").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(context, PdfViewActivity.class).putExtra("KEY_PATH", file.getAbsolutePath());
        PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();

        WebView web = viewer.findViewById(R.id.wv_product_pdf);
        // The absolute path is passed through Uri.encode into the viewer's file parameter, so
        // characters such as "/" appear as %2F.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(file.getAbsolutePath()),
                shadowOf(web).getLastLoadedUrl());
        // pdf.js runs as JavaScript, and viewer.html reads the PDF from a file URL, so both
        // settings must be on.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getAllowFileAccessFromFileURLs());
        // Each viewer asset must exist and be non-empty; open throws for a missing asset, and read
        // returns -1 for an empty one.
        for (String asset : new String[]{"pdfjs/web/viewer.html", "pdfjs/web/viewer.js", "pdfjs/build/pdf.js", "pdfjs/build/pdf.worker.js"}) {
            try (InputStream in = viewer.getAssets().open(asset)) {
                assertTrue(asset, in.read() >= 0);
            }
        }
    }

    @Test
    public void theViewerPageReadsNoFileForOtherOrigins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("KEY_PATH", "/a.pdf");
        WebView web = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get().findViewById(R.id.wv_product_pdf);
        // Even with file access from file URLs on, universal access from file URLs must stay off.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    /** Stores user 1's profile (Asha, basic) with the university and course given, as LoginActivity does. */
    static void signIn(int universityId, int courseId) {
        // Only the university and course ids vary between callers; every other profile field is
        // fixed for user 1.
        new MyPreferenceManager(RuntimeEnvironment.getApplication()).addUserProfile(new ItemUser("1", 0, "Asha", "Rao",
                "asha.rao@example.com", "9876543210", "05/14/2001", "Female", "Bengaluru", "Karnataka", "Ongoing", "",
                "Visvesvaraya Technological University", "RV College of Engineering", "B.E. Computer Science",
                "Computer Science", "5", "false", universityId, 1, courseId, 1, 5, 1, 1));
    }

    /** The list's item at the position, once the list shows it. */
    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until the list has laid out that position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with the id in each item of the list, once the list has an adapter. */
    static List<String> shown(RecyclerView list, int textId) {
        waitFor(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // Items are read one by one through item, which waits for each position in turn.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) item(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Every text shown under the view (a dialog's title, message and buttons). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first collection: a view's own text comes before the texts of its children.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The next activity the screen starts, once it has started one. */
    static Intent started(Activity screen) {
        // peek leaves the Intent queued, and get then removes it, so each call returns the next
        // started activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Checks that the screen opened PdfViewActivity on a written copy of the stand-in's data file. */
    static void assertOpensPdf(Activity screen, BackendServer server, String dataFile) throws Exception {
        Intent intent = started(screen);
        assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
        // The path comes from the KEY_PATH extra; reading it throws if the screen wrote nothing
        // there.
        File written = new File(intent.getStringExtra("KEY_PATH"));
        // Equal bytes show the screen wrote the data file unaltered.
        assertArrayEquals(Files.readAllBytes(server.file(dataFile).toPath()), Files.readAllBytes(written.toPath()));
    }
}
