/*
 * Builds a list of the saved resume PDFs from a folder on external storage and acts on taps in it.
 * onCreate wires the views once. onResume rescans the folder each time, fills resumeList with the
 * file names minus their extension, and hands that list to a new ResumeSavedAdapter with this
 * activity as its click listener. clicked maps a tapped position back to a file by adding ".pdf"
 * to the name at that position, then either shares the file or opens it in PdfViewActivity by its
 * absolute path.
 */
package in.cyvino.ait.view.career;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.view.adapter.ResumeSavedAdapter;
import in.cyvino.ait.view.app.PdfViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the resume PDFs saved under Const.directory_pdf. A row opens the PDF; its share icon
 * sends it.
 */
public class ViewResumeActivity extends AppCompatActivity implements MyAdapterClickListner {

    TextView tvNote;
    RecyclerView rvResumes;
    /**
     * Shared by onResume, which replaces it, and by clicked, which reads it by position. The
     * adapter is built on this same list object, so clicked looks up names in the list the rows
     * were made from.
     */
    List<String> resumeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_resume);
        getSupportActionBar().setTitle("Saved Resumes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNote = findViewById(R.id.tv_view_resume_note);
        rvResumes = findViewById(R.id.rv_view_resume);
        rvResumes.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a resume made meanwhile shows up. Rows are the file names
        // without ".pdf", sorted.
        resumeList = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read; the check below
        // turns that into an empty list, so the note shows instead.
        File[] files = pdfFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) {
                    // Cuts the last four characters, the extension: "cv_2.pdf" becomes "cv_2". The
                    // extension test ignores case, so "X.PDF" also gives "X".
                    resumeList.add(file.getName().substring(0, file.getName().length() - 4));
                }
            }
        }
        // Sorts in String natural order, so upper-case names come before lower-case ones: "Zed" is
        // listed before "abc".
        Collections.sort(resumeList);
        rvResumes.setAdapter(new ResumeSavedAdapter(this, resumeList, "saved", this));
        if (resumeList.size() > 0) {
            tvNote.setVisibility(View.GONE);
            rvResumes.setVisibility(View.VISIBLE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            rvResumes.setVisibility(View.GONE);
        }
    }

    private static File pdfFolder() {
        return new File(Environment.getExternalStorageDirectory(), Const.directory_pdf);
    }

    @Override
    public void clicked(View view, int position) {
        // A position outside the current list is ignored, so get never throws
        // IndexOutOfBoundsException here.
        if (position < 0 || position >= resumeList.size()) {
            return;
        }
        File file = new File(pdfFolder(), resumeList.get(position) + ".pdf");
        // Only the share icon's id leads to sharing; a tap on any other view of the row opens the
        // PDF.
        if (view.getId() == R.id.iv_share_resume_saved) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resumeList.get(position));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setType("application/pdf");
            try {
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
            } catch (Exception e) {
                // A file:// stream is refused from API 24 on (FileUriExposedException).
                Toast.makeText(this, "Could not share the resume", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent pdfIntent = new Intent(ViewResumeActivity.this, PdfViewActivity.class);
            // The path is passed as the "KEY_PATH" extra, so the receiving screen has to read the
            // same key.
            pdfIntent.putExtra("KEY_PATH", file.getAbsolutePath());
            startActivity(pdfIntent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the up arrow enabled in onCreate act like Back and close this screen; returning
        // true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
