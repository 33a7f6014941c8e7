/*
 * Shows the resume profiles stored by CVDatabaseManager in a RecyclerView and lets the user
 * create, open, rename, save, share or delete a profile, or go on to build a resume from one.
 * onResume reloads the profiles into listProfile and a new RvContactInfoAdapter, and a delete or
 * rename reloads them the same way. When the database returns no profiles, a note is shown in
 * place of the list. Before starting another screen or calling a Const helper, each row action
 * writes the chosen profile's id into the static Const.profileId, so that field is state shared
 * with the rest of the app. Building a resume first checks Const.checkProfileStatus, then the
 * storage read permission, and onRequestPermissionsResult finishes the permission path.
 */
package in.cyvino.ait.view.career;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.view.career.fragment.BasicInfoFragment;

import java.io.File;
import java.util.ArrayList;

public class NewProfileActivity extends AppCompatActivity {

    // Declare Variable
    Toolbar mToolbar;

    /**
     * Preference store whose permission count is raised on every permission result and read when
     * storage access is missing, to tell a first request from a later one.
     */
    MyPreferenceManager spm;


    TextView tvNote;
    CVDatabaseManager dbh;
    RecyclerView rv;
    /**
     * Profiles currently shown, in database order; row positions index into it. It stays null
     * until the first onResume and is replaced by a new list, not cleared, on each reload.
     */
    ArrayList<ContactInformation> listProfile;
    private FloatingActionButton mFabNewProfile;
    /**
     * adProfile holds whichever name dialog, create or rename, was built last; the button
     * listeners of that dialog dismiss it through this field.
     */
    AlertDialog adProfile, importDialogAlert;
    RvContactInfoAdapter adapter;
    private RecyclerView mRVResumeList;

    int dotsCount;
    LinearLayout pager_indicator;
    ImageView[] dots;
    PagerAdapter pagerAdapter;
    ImageView nextButton;
    ImageView prevButton;
    CheckBox notShowAgain;
    TextView helpDone,helpSkip;
    ViewPager vpUserGuide;

    String[] headTextArray;
    String[] subTextArray;
    int[] helpImg;

    RelativeLayout rlNotShowAgain;
Toolbar importToolbar;

    /**
     * Only wires up the views and the add button; the list itself is filled in onResume, which
     * also runs right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);

        // Set ActionBar Title
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setTitle("Make Resume");
        tvNote = findViewById(R.id.tv_resume_list_note);
        dbh = new CVDatabaseManager(NewProfileActivity.this);
        spm = new MyPreferenceManager(NewProfileActivity.this);

        rv=findViewById(R.id.rv_resume_list);
        // Row height does not change the RecyclerView's own size, so layout can skip resizing it
        // when items change.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);

        rv.setLayoutManager(llm);


        mFabNewProfile = findViewById(R.id.fab_new_resume);

        mFabNewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProfile();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.resume_menu, menu);
        return true;
    }

    /**
     * Returns true for every item, also for ids it does not act on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get item id
        int id = item.getItemId();
        // Opens the screen that lists already generated resumes.
        if (id == R.id.action_open_folder) {
            startActivity(new Intent(NewProfileActivity.this, ViewResumeActivity.class));
        }else if (id == R.id.home) {
            onSupportNavigateUp();
        }
        return true;
    }

    /**
     * Up navigation behaves exactly like the Back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds and shows a dialog that asks for a new profile name. A name that is blank after
     * trimming is rejected, and so is any name equal to an existing one in listProfile. The
     * equality check is case-sensitive and uses the untrimmed text, so "Dev" and "dev" count as
     * different names.
     */
    public void newProfile(){
        AlertDialog.Builder builder = new AlertDialog.Builder(NewProfileActivity.this);
        builder.setTitle("Enter Profile Name");
        View view=getLayoutInflater().inflate(R.layout.dialog_profile_name,null);
        final EditText editText= view.findViewById(R.id.et_resume_name);
        final Button bttnCreate=view.findViewById(R.id.bttn_submit);
        Button bttnCancel=view.findViewById(R.id.bttn_cancel);
        bttnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CreateProfileTest1", "Const.profileId:" + Const.profileId);
                if (editText.getText().toString().trim().length()>0){
                    boolean isAlreadExist=false;
                    // Scans the whole of listProfile, so it relies on onResume having filled the
                    // list first.
                    for(int i=0;i<listProfile.size();i++){
                        if (listProfile.get(i).getName().equals(editText.getText().toString())){
                            isAlreadExist=true;
                            Log.d("CreateProfileTest2", "Const.profileId:" + i);

                        }
                    }
                    if (!isAlreadExist) {
                        // The value addProfile returns becomes Const.profileId before
                        // CreateProfileActivity is started, and the typed name travels along in
                        // the "profilename" extra.
                        Const.profileId = dbh.addProfile(editText.getText().toString());
                        Log.d("test", "Const.profileId:" + Const.profileId);
                        Intent profileIntent = new Intent(NewProfileActivity.this, CreateProfileActivity.class);
                        Bundle bundleProfile = new Bundle();
                        bundleProfile.putString("profilename", editText.getText().toString());
                        profileIntent.putExtras(bundleProfile);
                        startActivity(profileIntent);
                        // The dialog closes only after a successful create; after a warning it
                        // stays open with the typed text kept.
                        adProfile.dismiss();
                    }else{
                        Const.dialogWarning(NewProfileActivity.this,"Given profile name already exist");
                        Log.d("CreateProfileTest4", "Const.profileId:");
                    }
                }else{
                    Const.dialogWarning(NewProfileActivity.this,"Enter your profile name");
                    Log.d("CreateProfileTest5", "Const.profileId:");

                }
            }
        });
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adProfile.dismiss();
            }
        });

        builder.setView(view);
        adProfile=builder.create();
        // A tap outside the dialog does not close it, so the typed name is not lost by a stray
        // touch.
        adProfile.setCanceledOnTouchOutside(false);

        adProfile.show();
    }

    /**
     * The stored permission count rises for every result, whatever the request code, before the
     * code is checked. Code 200 is the storage request made from the create-resume button. If the
     * first result is granted, SelectResumeActivity opens; a denial does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        spm.updateAppPermissionCount();
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(NewProfileActivity.this, SelectResumeActivity.class));
                }
                break;

        }
    }

    /**
     * Rebuilds the list and the adapter on every resume, so changes made in other screens show up
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listProfile=new ArrayList<>();

        // getProfileList() moves Const.profileId to the last profile; the picked one is kept, as a
        // resume started before a permission request still needs it.
        long pickedProfileId = Const.profileId;
        listProfile.addAll(dbh.getProfileList());

        adapter=new RvContactInfoAdapter(listProfile);
        rv.setAdapter(adapter);
        // Shows the note and hides the list when the database has no profiles, and the reverse
        // otherwise.
        if (dbh.getProfileList().size()>0){
            tvNote.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }else{
            tvNote.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
        Const.profileId = pickedProfileId;
    }

    /**
     * Binds each ContactInformation to a resume row and handles the row's buttons. The adapter
     * keeps the list reference it was given, so the outer code replaces the whole adapter whenever
     * the list changes.
     */
    public class RvContactInfoAdapter extends RecyclerView.Adapter<RvContactInfoAdapter.PersonViewHolder> {

        ArrayList<ContactInformation> contactInfo;


        RvContactInfoAdapter(ArrayList<ContactInformation> contactInfo){
            this.contactInfo = contactInfo;
        }
        @Override
        public int getItemCount() {
            return contactInfo.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(final PersonViewHolder personViewHolder, final int i) {
            // Each clickable view stores its position as a tag at bind time; the click handlers
            // parse it back with Integer.parseInt to find the profile.
            personViewHolder.rlMenu.setTag(i);
            personViewHolder.rlView.setTag(i);
            personViewHolder.rlCreateResume.setTag(i);


            personViewHolder.txtName.setText(contactInfo.get(i).getName());

            // A non-empty email is shown only when Const.isValidEmail accepts it and is hidden
            // otherwise; for example, "abc" without an at sign is hidden if the validator rejects
            // it.
            if (contactInfo.get(i).getEmail().equals("") && !Const.isValidEmail(contactInfo.get(i).getEmail())) {
                personViewHolder.txtEmail.setVisibility(View.GONE);
            } else {
                if (contactInfo.get(i).getEmail().equals("") || Const.isValidEmail(contactInfo.get(i).getEmail())) {
                    personViewHolder.txtEmail.setVisibility(View.VISIBLE);
                    personViewHolder.txtEmail.setText(contactInfo.get(i).getEmail());

                } else {
                    personViewHolder.txtEmail.setVisibility(View.GONE);
                }
            }
            // An empty phone hides the phone text instead of leaving a blank line in the row.
            if (contactInfo.get(i).getPhone().equals("")) {
                personViewHolder.txtPhone.setVisibility(View.GONE);
            }else{
                personViewHolder.txtPhone.setVisibility(View.VISIBLE);
                personViewHolder.txtPhone.setText(contactInfo.get(i).getPhone());
            }


            // An empty picture gets the placeholder image. The picture is Base64 PNG text, as
            // BasicInfoFragment stores it; bytes that are not an image also fall back to the
            // placeholder.
            if (contactInfo.get(i).getPicture().equals("")) {
                personViewHolder.imgProfilePic.setImageResource(R.drawable.img_profile_user);
            }else{
                personViewHolder.txtPhone.setVisibility(View.VISIBLE);
                Bitmap bm;

                bm = BasicInfoFragment.get64bitDecoded(contactInfo.get(i).getPicture());
                // If decoding yields no bitmap, the placeholder drawable is shown instead.
                if(bm!=null){
                    personViewHolder.imgProfilePic.setImageBitmap(bm);
                }else{
                    personViewHolder.imgProfilePic.setImageResource(R.drawable.img_profile_user);
                }
            }

            // Sets the row's profile as Const.profileId and Const.profileName first. A status of 2
            // from Const.checkProfileStatus opens a warning dialog; any other status goes on to
            // the storage permission check and then SelectResumeActivity.
            personViewHolder.rlCreateResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position=Integer.parseInt(view.getTag().toString());
                    Const.profileId=contactInfo.get(position).getId();
                    Const.profileName=contactInfo.get(position).getName();
                    if (Const.checkProfileStatus(NewProfileActivity.this)==2){
                        AlertDialog.Builder builder=new AlertDialog.Builder(NewProfileActivity.this);
                        builder.setTitle("Warning");
                        builder.setCancelable(false);
                        // Every section row in the warning layout starts visible and is hidden
                        // once its section has data, so the rows left visible name the sections
                        // still to fill.
                        View view1=getLayoutInflater().inflate(R.layout.dialog_cv_validation,null);
                        LinearLayout llValidateCi=view1.findViewById(R.id.ll_valid_ci);
                        LinearLayout llValidateCo=view1.findViewById(R.id.ll_valid_co);
                        LinearLayout llValidateDeclaration=view1.findViewById(R.id.ll_valid_declaration);
                        LinearLayout llValidateEq =view1.findViewById(R.id.ll_valid_eq);
                        LinearLayout llValidateLanguage=view1.findViewById(R.id.ll_valid_language);
                        // These database reads run after Const.profileId is set above. The contact
                        // row is hidden only when Const.ciValidation returns an empty message for
                        // the stored contact information.
                        if(dbh.getContactInformation()!=null) {
                            ContactInformation ci = dbh.getContactInformation();
                            if(Const.ciValidation(ci).equals("")){
                                llValidateCi.setVisibility(View.GONE);
                            }


                        }
                        if(dbh.getCareerObjective()!=null) {
                            llValidateCo.setVisibility(View.GONE);
                        }
                        if(dbh.getDeclaration()!=null) {
                            llValidateDeclaration.setVisibility(View.GONE);
                        }
                        // The education and language rows are hidden only when their lists are
                        // both non-null and non-empty.
                        if(dbh.getEducationDetails()!=null && dbh.getEducationDetails().size()>0) {
                            llValidateEq.setVisibility(View.GONE);
                        }
                        if(dbh.getLanguages()!=null && dbh.getLanguages().size()>0) {
                            llValidateLanguage.setVisibility(View.GONE);
                        }

                        builder.setView(view1);
                        // "Enter Now" opens CreateProfileActivity for the same profile, using the
                        // Const.profileId already set by this click.
                        builder.setPositiveButton("Enter Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent profileIntent = new Intent(NewProfileActivity.this, CreateProfileActivity.class);
                                Bundle bundleProfile = new Bundle();
                                bundleProfile.putString("profilename", contactInfo.get(position).getName());
                                profileIntent.putExtras(bundleProfile);
                                startActivity(profileIntent);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else {
                        // Up to API 22, permissions are granted at install time, so no runtime
                        // check is needed.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            Intent selectResumeTypeIntent = new Intent(NewProfileActivity.this, SelectResumeActivity.class);
                            startActivity(selectResumeTypeIntent);
                        } else {
                            //Check for Marshmallow
                            boolean showRationale = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Read before the request is made. The platform returns true when
                                // the user has denied the permission once without choosing "don't
                                // ask again", and false when it was never asked or is permanently
                                // denied.
                                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            if (ContextCompat.checkSelfPermission(NewProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                Intent selectResumeTypeIntent = new Intent(NewProfileActivity.this, SelectResumeActivity.class);
                                startActivity(selectResumeTypeIntent);
                            } else {
                                Log.e("test", "not granted");
                                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The request is made in every not-granted case, and its
                                    // result comes back to onRequestPermissionsResult with code
                                    // 200.
                                    requestPermissions(PERMISSIONS, 200);
                                }

                                // A false rationale combined with a positive count means an
                                // earlier result was recorded but the system no longer shows the
                                // rationale, so the denial is treated as permanent. On the very
                                // first tap, the rationale is false and the count is 0, so only
                                // the request is made.
                                if (showRationale) {
                                    Log.e("test", "not deny");


                                } else if (spm.getAppPermissionCount() > 0) {//Permission Denied Permanently
                                    Log.e("test", "deny");
                                    // Send the user to the app settings page to grant the permission there.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(NewProfileActivity.this);
                                    builder.setMessage("We need storage permission to save your resume. So you can go to app setting page and turn on the storage permission.")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes, Take me there", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri.fromParts("package", NewProfileActivity.this.getPackageName(), null);
                                                    intent.setData(uri);
                                                    // Opens this app's details page in system settings,
                                                    // where the user can turn on storage access by hand.
                                                    startActivityForResult(intent, 105);

                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();

                                }
                            }

                        }
                    }
                }

            });
            // Tapping the row body opens the profile for editing, the same as the Edit item in the
            // popup menu.
            personViewHolder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      int n=Integer.parseInt(view.getTag().toString());
                    Const.profileId=contactInfo.get(n).getId();
                    Intent profileIntent=new Intent(NewProfileActivity.this,CreateProfileActivity.class);
                    Bundle bundleProfile = new Bundle();
                    bundleProfile.putString("profilename", contactInfo.get(n).getName());
                    profileIntent.putExtras(bundleProfile);
                    startActivity(profileIntent);
                }
            });
            // Shows the row's popup menu anchored to its menu icon, with n being the position read
            // from the tag at click time.
            personViewHolder.rlMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     final int n=Integer.parseInt(view.getTag().toString());
                    PopupMenu popup = new PopupMenu(NewProfileActivity.this, personViewHolder.imgMenu);
                    popup.getMenuInflater().inflate(R.menu.menu_profile_popup, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if(item.getItemId()==R.id.menu_action_edit){
                                // Edit sets Const.profileId and opens CreateProfileActivity with
                                // the profile name, as a tap on the row body does.
                                Const.profileId=contactInfo.get(n).getId();
                                Intent profileIntent=new Intent(NewProfileActivity.this,CreateProfileActivity.class);
                                Bundle bundleProfile = new Bundle();
                                bundleProfile.putString("profilename", contactInfo.get(n).getName());
                                profileIntent.putExtras(bundleProfile);
                                startActivity(profileIntent);
                            }
                            else if(item.getItemId()==R.id.menu_action_rename) {
                                try {
                                    // Any exception from the rename dialog is printed and
                                    // swallowed, so the popup action fails silently.
                                    renameProfile(n);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(item.getItemId()==R.id.menu_action_save) {
                                // Const.profileId is set before Const.getAllData runs. The data is
                                // written as "<name>.text", and the same path is then rebuilt from
                                // external storage and the Const directories. The toast appears
                                // only if the file exists afterwards, so it also confirms the
                                // write.
                                Const.profileId = listProfile.get(n).getId();
                                try {
                                    Const.saveProfileJson(NewProfileActivity.this, Const.getAllData(NewProfileActivity.this), listProfile.get(n).getName() + ".text");
                                    File outputFile = new File(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.directory_resume_profile_temp, listProfile.get(n).getName() + ".text");
                                    if (outputFile.exists()) {
                                        Toast.makeText(NewProfileActivity.this, "Profile saved in directory:\n" + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }else if(item.getItemId()==R.id.menu_action_share) {
                                // Share writes the same "<name>.text" file as Save. A send intent
                                // with the file's Uri is started only when that file exists; any
                                // exception is printed and otherwise ignored.
                                Const.profileId = listProfile.get(n).getId();
                                try {
                                    Const.saveProfileJson(NewProfileActivity.this, Const.getAllData(NewProfileActivity.this), listProfile.get(n).getName() + ".text");
                                    File outputFile = new File(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.directory_resume_profile_temp, listProfile.get(n).getName() + ".text");
                                    if (outputFile.exists()) {
                                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.resume_share_subject));
                                        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
                                        emailIntent.setType("application/text");
                                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(emailIntent);
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }else if(item.getItemId()==R.id.menu_action_delete) {

                                // Delete asks for confirmation first. On DELETE, Const.profileId
                                // is set to the deleted profile's id, the row is removed, and the
                                // list, adapter and note visibility are rebuilt as in onResume.
                                final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(NewProfileActivity.this);
                                alertDialog.setMessage("Are you sure you want to delete profile?");
                                alertDialog.setPositiveButton("DELETE",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Const.profileId = listProfile.get(n).getId();
                                                dbh.deleteProfile(listProfile.get(n).getId());
                                                listProfile = new ArrayList<>();

                                                listProfile.addAll(dbh.getProfileList());

                                                adapter = new RvContactInfoAdapter(listProfile);
                                                rv.setAdapter(adapter);
                                                if (dbh.getProfileList().size() > 0) {
                                                    tvNote.setVisibility(View.GONE);
                                                    rv.setVisibility(View.VISIBLE);
                                                } else {
                                                    tvNote.setVisibility(View.VISIBLE);
                                                    rv.setVisibility(View.GONE);
                                                }

                                            }
                                        });

                                // CANCEL does nothing beyond the dialog closing.
                                alertDialog.setNegativeButton("CANCEL",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                alertDialog.show();
                            }else{
                                // The listener returns false for every item, matched or not.
                                return false;
                            }

                            return false;
                        }
                    });

                    popup.show();
                }
            });
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates one resume row; the view lookups happen once per inflated row in the
            // holder, not on every bind.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_resume_item, viewGroup, false);
            return new PersonViewHolder(v);
        }



        /**
         * Caches the views of one resume row for reuse across binds.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {

            CardView cv;
            TextView txtName;
            TextView txtEmail;
            TextView txtCountry;
            TextView txtPhone;
            RelativeLayout rlMenu;
            Button rlCreateResume;
            RelativeLayout rlView;
            ImageView imgProfilePic;
            ImageView imgMenu;


            PersonViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv_profile_list_container);
                txtName = itemView.findViewById(R.id.tv_profile_list_name);
                txtEmail = itemView.findViewById(R.id.tv_profile_list_email);
                txtPhone = itemView.findViewById(R.id.tv_profile_list_phone);
                rlMenu=itemView.findViewById(R.id.rl_profile_list_menu_container);
                rlCreateResume=itemView.findViewById(R.id.bttn_profile_list_create);
                imgProfilePic = itemView.findViewById(R.id.iv_profile_list_profile_pic);
                imgMenu = itemView.findViewById(R.id.iv_profile_list_pop_menu);
                rlView=itemView.findViewById(R.id.rl_profile_list_inner_container);




            }
        }
    }


    /**
     * Reuses the new-profile dialog layout, with the button relabelled and the field filled with
     * the current name. The typed name is validated like a new one and compared against every name
     * in listProfile. On success, the profile at position n is updated and the list and adapter
     * are rebuilt.
     */
    public void renameProfile(final int n ){
        AlertDialog.Builder builder = new AlertDialog.Builder(NewProfileActivity.this);
        builder.setTitle("Enter Profile Name");
        View view=getLayoutInflater().inflate(R.layout.dialog_profile_name,null);
        final EditText editText= view.findViewById(R.id.et_resume_name);
        final Button bttnCreate=view.findViewById(R.id.bttn_submit);
        bttnCreate.setText("Rename");
        Button bttnCancel=view.findViewById(R.id.bttn_cancel);
        editText.setText(listProfile.get(n).getName());
        bttnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().length()>0){
                    boolean isAlreadExist=false;
                    for(int i=0;i<listProfile.size();i++){
                        if (listProfile.get(i).getName().equals(editText.getText().toString())){
                            isAlreadExist=true;

                        }
                    }
                    if (!isAlreadExist) {
                        // The profile's id also becomes Const.profileId, which the update call
                        // then uses.
                        Const.profileId = listProfile.get(n).getId();
                        dbh.updateProfile(Const.profileId,editText.getText().toString());
                        listProfile = new ArrayList<>();

                        listProfile.addAll(dbh.getProfileList());

                        adapter = new RvContactInfoAdapter(listProfile);
                        rv.setAdapter(adapter);
                        // adProfile now refers to this rename dialog, because it was reassigned
                        // when the dialog was built below.
                        adProfile.dismiss();
                    }else{
                        Const.dialogWarning(NewProfileActivity.this,"Given profile name already exist");

                    }
                }else{
                    Const.dialogWarning(NewProfileActivity.this,"Enter your profile name");

                }
            }
        });
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adProfile.dismiss();
            }
        });

        builder.setView(view);
        adProfile=builder.create();
        adProfile.setCanceledOnTouchOutside(false);

        adProfile.show();
    }

}
