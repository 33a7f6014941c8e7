/*
 * Turns the chosen resume profile into a PDF through three chained POSTs, all answered in
 * onResponse and told apart by request code. The template list fills a two-column grid. A tap
 * records the template id and a new key and uploads the photo and signature; only a successful
 * upload leads to sending the profile fields with that key. The progress dialog stays up from the
 * tap until the PDF arrives or a step fails. A saved PDF opens in PdfViewActivity and this screen
 * finishes; a failure shows the note for the list request and a toast otherwise.
 */
package in.cyvino.ait.view.career;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.resume.AllData;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.FlagCheckResumeFields;
import in.cyvino.ait.view.app.PdfViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the resume templates of the resume API. A picked template gets the profile's photo and
 * signature uploaded under a fresh random key, then the profile's fields sent with that key; the
 * PDF that comes back is saved as Const.profileName under Const.directory_pdf and opened.
 * It works on Const.profileId and Const.profileName, set by NewProfileActivity.
 */
public class SelectResumeActivity extends AppCompatActivity implements NetworkCallback {

    private static final String TAG = SelectResumeActivity.class.getSimpleName();

    /**
     * onResponse is the one callback for all three POSTs and branches on these codes, so the codes
     * only need to differ from each other.
     */
    private static final int REQUEST_RESUME_LIST = 3101;
    private static final int REQUEST_RESUME_IMAGES = 3102;
    private static final int REQUEST_CREATE_RESUME = 3103;

    RecyclerView rvTemplates;
    TextView tvNote;
    List<JSONObject> templateList = new ArrayList<>();
    private ProgressDialog mProgressWindow;

    // The key that ties the uploaded images to the create request, and the template picked.
    private String mRandom;
    /**
     * Both are set by doUploadImages and read by doCreateResume after the upload answer arrives,
     * so the create request carries the key and template of the latest tap.
     */
    private String mTemplateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resume);
        getSupportActionBar().setTitle("Select Resume");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNote = findViewById(R.id.tv_select_resume_note);
        rvTemplates = findViewById(R.id.rv_select_resume);
        rvTemplates.setLayoutManager(new GridLayoutManager(this, 2));

        mProgressWindow = new ProgressDialog(this);
        // Not cancelable, so back cannot close it while a request runs; being modal, it also keeps
        // the grid from taking a second tap.
        mProgressWindow.setCancelable(false);

        doGetResumeList();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a dialog that is still showing is not left attached
        // to a destroyed window.
        mProgressWindow.dismiss();
        super.onDestroy();
    }

    private void showProgress(String message) {
        mProgressWindow.setMessage(message);
        mProgressWindow.show();
    }

    private void doGetResumeList() {
        showProgress("Loading...");
        HashMap<String, String> params = new HashMap<>();
        params.put("action", Const.ActionResumeList);
        new NetworkManager(this).doPost(params, Const.apiGetResumeList, "tag_resume_list", REQUEST_RESUME_LIST, this);
    }

    /**
     * Sends the profile's photo and signature (each saved as a JPEG by Const.saveTepImage, then
     * sent as Base64; "" when the profile has none) under a new random key.
     */
    private void doUploadImages(String templateId) {
        mTemplateId = templateId;
        // The current time in milliseconds as decimal text; doCreateResume passes the same value,
        // and that shared value ties its request to these images.
        mRandom = String.valueOf(System.currentTimeMillis());
        showProgress("Making your resume...");
        // When no contact row comes back, both images go as "", the same value sent for a profile
        // with no photo.
        ContactInformation ci = new CVDatabaseManager(this).getContactInformation();
        HashMap<String, String> params = new HashMap<>();
        params.put("random", mRandom);
        params.put(Const.imgProfile, ci == null ? "" : tempImage(ci.getPicture(), Const.imgProfile));
        params.put(Const.imgSign, ci == null ? "" : tempImage(ci.getSignature(), Const.imgSign));
        new NetworkManager(this).doPost(params, Const.apiUrlImage, "tag_resume_images", REQUEST_RESUME_IMAGES, this);
    }

    /** The stored Base64 image as a Base64 JPEG, through a temp file; "" when there is none. */
    private String tempImage(String base64, String name) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // handles it, so a bad image is skipped rather than fatal.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes that are not a known image format.
            if (bitmap == null) {
                return "";
            }
            String tempPath = Environment.getExternalStorageDirectory() + Const.directory_resume + Const.directory_resume_image_temp;
            File file = new File(tempPath, name + ".jpg");
            Const.saveTepImage(bitmap, tempPath, file.getAbsolutePath());
            // The JPEG is read back from disk and re-encoded with NO_WRAP, so the form value has
            // no line breaks.
            return Base64.encodeToString(readBytes(file), Base64.NO_WRAP);
        } catch (IllegalArgumentException | IOException e) {
            Log.d(TAG, "image " + name + " not sent: " + e);
            return "";
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        // Sized from the file length before the file is opened; the loop below fills it because
        // one read call may return fewer bytes than asked.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // For a 10-byte file, reads of 6 and then 4 bytes end the loop at read = 10. If the
            // stream ends first, the unread tail stays zero and is still returned.
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return buffer;
    }

    /** Sends the profile's fields, with the sections that have entries, for the picked template. */
    private void doCreateResume() {
        AllData allData = Const.getAllData(this);
        FlagCheckResumeFields flag = new FlagCheckResumeFields();
        // Each flag is true only for a non-null, non-empty list; a profile with no hobbies, for
        // example, sends hobby as false.
        flag.setWork_experience(allData.getArrWorkExperience() != null && allData.getArrWorkExperience().size() > 0);
        flag.setProjects(allData.getArrProjectDescription() != null && allData.getArrProjectDescription().size() > 0);
        flag.setSkills(allData.getArrSkillData() != null && allData.getArrSkillData().size() > 0);
        flag.setAchievements(allData.getArrAchievementsData() != null && allData.getArrAchievementsData().size() > 0);
        flag.setHobby(allData.getArrHobbyData() != null && allData.getArrHobbyData().size() > 0);
        flag.setReferences(allData.getArrReference() != null && allData.getArrReference().size() > 0);
        HashMap<String, String> params = Const.getHashMap(mRandom, flag, allData);
        // Put after Const.getHashMap, so these two keys replace any entries of the same name in
        // its map.
        params.put("action", Const.ActionCreateResume);
        params.put("resume_id", mTemplateId);
        new NetworkManager(this).doPost(params, Const.apiCreateResume, "tag_create_resume", REQUEST_CREATE_RESUME, this);
    }

    @Override
    public void onResponse(int status, String response, int requestCode) {
        JSONObject json = null;
        // A non-OK status, a null body and unparsable JSON all leave json null and fall into the
        // failure branch below.
        if (status == NetworkManager.STATUS_OK && response != null) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                Log.d(TAG, "bad answer: " + e);
            }
        }
        // optBoolean gives false when "status" is missing, so a reply without it counts as a
        // failure.
        if (json == null || !json.optBoolean("status")) {
            mProgressWindow.dismiss();
            // With a parsed reply, its "data" text is shown, or "Server error" when that key is
            // absent.
            String message = json == null ? "Network error" : json.optString("data", "Server error");
            if (requestCode == REQUEST_RESUME_LIST) {
                tvNote.setText("Could not load the resume templates.\n" + message);
                tvNote.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (requestCode == REQUEST_RESUME_LIST) {
            mProgressWindow.dismiss();
            showTemplates(json.optJSONArray("data"));
        } else if (requestCode == REQUEST_RESUME_IMAGES) {
            doCreateResume();
        } else if (requestCode == REQUEST_CREATE_RESUME) {
            mProgressWindow.dismiss();
            savePdf(json.optString("data"));
        }
    }

    @Override
    public void onJsonResponse(int resultCode, String jsonString, int requestId) {

    }

    private void showTemplates(JSONArray data) {
        // A new list is built on each call. optJSONObject gives null for items that are not
        // objects, so those items are skipped, and a null array leaves the list empty and shows
        // the note.
        templateList = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            if (data.optJSONObject(i) != null) {
                templateList.add(data.optJSONObject(i));
            }
        }
        if (templateList.size() > 0) {
            tvNote.setVisibility(View.GONE);
        } else {
            tvNote.setText("No resume templates yet.");
            tvNote.setVisibility(View.VISIBLE);
        }
        // The adapter reads templateList directly, so the list must be filled before this line.
        rvTemplates.setAdapter(new TemplateAdapter());
    }

    /** Writes the Base64 PDF as <profile name>.pdf under Const.directory_pdf and opens it. */
    private void savePdf(String base64) {
        File folder = new File(Environment.getExternalStorageDirectory(), Const.directory_pdf);
        File file = new File(folder, Const.profileName + ".pdf");
        try {
            byte[] pdf = Base64.decode(base64, Base64.DEFAULT);
            // An empty decode is turned into an IOException, so it takes the same toast path as
            // bad Base64 or a write failure.
            if (pdf.length == 0) {
                throw new IOException("empty resume");
            }
            // If the folder cannot be made, the FileOutputStream constructor throws
            // FileNotFoundException, an IOException, and the catch below reports it.
            folder.mkdirs();
            // false opens the file for overwrite, so a resume of the same profile name replaces
            // the earlier file.
            FileOutputStream out = new FileOutputStream(file, false);
            out.write(pdf);
            out.close();
        } catch (IllegalArgumentException | IOException e) {
            Log.d(TAG, "resume not saved: " + e);
            Toast.makeText(this, "Could not save the resume", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent pdfIntent = new Intent(SelectResumeActivity.this, PdfViewActivity.class);
        pdfIntent.putExtra("KEY_PATH", file.getAbsolutePath());
        startActivity(pdfIntent);
        // Finishing removes this screen, so going back from the PDF viewer does not return to the
        // template grid.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** One card per template: its preview image (from Const.apiImageUrl) and its name. */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_select_resume, viewGroup, false);
            return new TemplateViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            final JSONObject template = templateList.get(position);
            holder.name.setText(template.optString("name"));
            // The preview URL is the template's "image" value appended to Const.apiImageUrl; the
            // placeholder shows until Glide loads the image.
            GlideApp.with(SelectResumeActivity.this)
                    .load(NetworkManager.resolveUrl(Const.apiImageUrl + template.optString("image")))
                    .placeholder(R.drawable.img_placeholder)
                    .into(holder.preview);
            // Each bind sets a new listener, so a recycled holder sends the id of the row it now
            // shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doUploadImages(template.optString("id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return templateList.size();
        }

        public class TemplateViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            ImageView preview;
            TextView name;

            TemplateViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_select_resume_item);
                preview = itemView.findViewById(R.id.iv_select_resume_preview);
                name = itemView.findViewById(R.id.tv_select_resume_name);
            }
        }
    }
}
