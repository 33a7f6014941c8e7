/*
 * Shows four editable resume lists (skills, achievements, hobbies and languages), each loaded from
 * CVDatabaseManager when the view is created and kept in an in-memory ArrayList. Each list is
 * drawn by its set*Data method, which inflates one row per entry and tags the row's edit and
 * delete areas with the entry's list position. The add buttons and the row taps open dialogs that
 * first write to the database, then update the matching ArrayList, then clear and redraw that
 * list's container. Rows find their entry by position alone, so every change is followed by a full
 * redraw that keeps each tag equal to the entry's current index.
 */
package in.cyvino.ait.view.career.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.Achievements;
import in.cyvino.ait.pojo.resume.Hobby;
import in.cyvino.ait.pojo.resume.Languages;
import in.cyvino.ait.pojo.resume.Skills;

import java.util.ArrayList;

/**
 * Handles clicks on the four add buttons only; each row's edit and delete areas get their own
 * anonymous listeners in the set*Data methods.
 */
public class ExtraInfoFragment extends Fragment implements View.OnClickListener {

    private View mView;
    /**
     * Holds the hosting activity from onCreateView; every redraw uses it, including redraws
     * started from dialog callbacks.
     */
    Context context;
    Button txtAddAchievements,txtAddSkills,txtAddHobby,txtAddLanguage;
    /**
     * Containers for the inflated rows. The set*Data methods only append, so every caller after
     * onCreateView calls removeAllViews first.
     */
    LinearLayout llAchievementsList, llSkilList, llHobbyList,llLanguageList;
    /**
     * In-memory copy of each section. Positions in these lists are the indices stored as row tags,
     * and each entry keeps its database id for later updates and deletes.
     */
    ArrayList<Achievements> arrAchievementsData = null;
    ArrayList<Hobby> arrHobbyData= null;
    ArrayList<Languages> arrLanguageData=null;
    ArrayList<Skills> arrSkillData = null;
    /**
     * Created in onCreateView for the activity. Every add, update and delete goes through it
     * before the matching list is changed.
     */
    CVDatabaseManager db;
    /**
     * Scrolled to its bottom after a language is saved.
     */
    ScrollView mScrollview;

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static ExtraInfoFragment getInstance() {
        return new ExtraInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_extra_info, container, false);
        context = getActivity();

        txtAddSkills = mView.findViewById(R.id.bttn_extra_skills);
        txtAddAchievements = mView.findViewById(R.id.bttn_extra_achievement);
        txtAddHobby = mView.findViewById(R.id.bttn_extra_hobby);
        txtAddLanguage=mView.findViewById(R.id.bttn_extra_Language);

        //Initialize Linear Layout
        llSkilList = mView.findViewById(R.id.ll_extra_skill_list);
        llAchievementsList = mView.findViewById(R.id.ll_extra_achievement_list);
        llHobbyList = mView.findViewById(R.id.ll_extra_hobby_list);
        llLanguageList=mView.findViewById(R.id.ll_extra_Language_list);

        db = new CVDatabaseManager(getActivity());
        mScrollview=mView.findViewById(R.id.sv_container_extra_parent);

        //Set Click Listener
        txtAddSkills.setOnClickListener(this);
        txtAddAchievements.setOnClickListener(this);
        txtAddHobby.setOnClickListener(this);
        txtAddLanguage.setOnClickListener(this);

        //Set Skills data
        arrSkillData=new ArrayList<>();
        try{
            arrSkillData.addAll(db.getSkills());
            if (arrSkillData != null) {
                setSkillsData(context, arrSkillData);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //Set Achievement Data
        arrAchievementsData = new ArrayList<>();
        try{
            arrAchievementsData.addAll(db.getAchievements());
            if(arrAchievementsData!=null){
                setAchievementData(context,arrAchievementsData);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //Set Hobby Data
        arrHobbyData= new ArrayList<>();
        try{
            arrHobbyData.addAll(db.getHobby());
            if(arrHobbyData!=null){
                setHobbyData(context,arrHobbyData);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //Set Language Data
        arrLanguageData=new ArrayList<>();
        try{
            arrLanguageData.addAll(db.getLanguages());
            if(arrLanguageData != null){
                setLanguageData(context,arrLanguageData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every list and container is filled by this point, so the first redraw from a dialog
        // works on data loaded here.
        return mView;
    }

    /**
     * Each field holds the most recent dialog of its kind. The button listeners read the field
     * only when clicked, after create() has set it, and a later call replaces it, so dismiss
     * always acts on the newest dialog.
     */
    AlertDialog adAddAchievement;
    AlertDialog adAddSkill;
    String selectedLanguage;
    AlertDialog adAddLanguage;
    AlertDialog adAddHobby;

    @Override
    public void onClick(View view) {

        // Flag 0 means add, and on that path the dialogs never read the index, so 0 is passed only
        // to fill the parameter.
        if(view.getId() == R.id.bttn_extra_skills){
            dialogCreateSkills(0,0);
        }else if(view.getId() == R.id.bttn_extra_achievement){
            dialogCreateAchievements(0,0);
        }else if(view.getId() == R.id.bttn_extra_hobby){
          dialogHobby(0,0);
        }else if(view.getId() == R.id.bttn_extra_Language){
            dialogCreateLanguage(0,0);
        }

    }

    /**
     * Set Skill Data dynamic
     */
    public void setSkillsData(Context context , ArrayList<Skills> arrayData){
        // Rows are built in list order, so a row's position in the container equals its index in
        // arrayData.
        for(int index = 0; index < arrayData.size(); index++){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_extra_info, null);

            TextView tvTitle = itemView.findViewById(R.id.tv_extra_item_title);
            TextView tvSubTitle = itemView.findViewById(R.id.tv_extra_item_subtitle);
            LinearLayout llDivider = itemView.findViewById(R.id.ll_extra_item_divider);
            LinearLayout llContainerOne = itemView.findViewById(R.id.ll_container_extra_one);
            LinearLayout llContainerTwo = itemView.findViewById(R.id.ll_container_extra_two);

            // The subtitle is made visible first, so it is hidden only for entries whose detail is
            // empty.
            tvSubTitle.setVisibility(View.VISIBLE);

            tvTitle.setText(arrayData.get(index).getSkill_title());
            // Details saved through dialogCreateSkills are trimmed, so a detail typed as spaces
            // only reaches this check as empty and hides the subtitle.
            if(arrayData.get(index).getSkill_detaile().equals("")){
                tvSubTitle.setVisibility(View.GONE);
            }else{
                tvSubTitle.setText(arrayData.get(index).getSkill_detaile());
            }

            // Both areas carry the list position as an Integer tag, which the handlers read back
            // with toString and parseInt. For example, the third row gets tag 2 and opens entry 2
            // of arrSkillData.
            llContainerOne.setTag(index);
            llContainerTwo.setTag(index);

            // Only the last row hides its divider; with three entries that is index 2. Rows are
            // never checked again, so a change redraws the whole list instead of appending a
            // single row.
            if(index == (arrayData.size()-1)){
                llDivider.setVisibility(View.GONE);
            }

            // Tapping the first area opens the skill dialog in update mode, prefilled from this
            // row's entry.
            llContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());

                    dialogCreateSkills(1,arrIndex);

                }
            });


            // Tapping the second area asks for confirmation; type 1 tells dialogDelete to act on
            // skills.
            llContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogDelete(1,arrIndex);

                }
            });

            // Appends without clearing. Calling this twice without removeAllViews would show every
            // entry twice.
            llSkilList.addView(itemView);
        }

    }


    /**
     * Set Achievement Data dynamic
     */
    public void setAchievementData(Context context , ArrayList<Achievements> arrayData){
        // Uses the same row layout, tagging and divider rule as setSkillsData, with title and
        // detail from each Achievements entry; a delete passes type 2.
        for(int index = 0; index < arrayData.size(); index++){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_extra_info, null);

            TextView tvTitle = itemView.findViewById(R.id.tv_extra_item_title);
            TextView tvSubTitle = itemView.findViewById(R.id.tv_extra_item_subtitle);
            LinearLayout llDivider = itemView.findViewById(R.id.ll_extra_item_divider);
            LinearLayout llContainerOne = itemView.findViewById(R.id.ll_container_extra_one);
            LinearLayout llContainerTwo = itemView.findViewById(R.id.ll_container_extra_two);

            tvSubTitle.setVisibility(View.VISIBLE);

            tvTitle.setText(arrayData.get(index).getAchievement_title());
            // An empty achievement detail hides the subtitle, the same as for skills.
            if(arrayData.get(index).getAchievement_detail().equals("")){
                tvSubTitle.setVisibility(View.GONE);
            }else{
                tvSubTitle.setText(arrayData.get(index).getAchievement_detail());
            }

            llContainerOne.setTag(index);
            llContainerTwo.setTag(index);

            if(index == (arrayData.size()-1)){
                llDivider.setVisibility(View.GONE);
            }

            llContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogCreateAchievements(1,arrIndex);
                }
            });

            llContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogDelete(2,arrIndex);

                }
            });

            llAchievementsList.addView(itemView);
        }
    }

    /**
     * Set Hobby Data dynamic
     */
    public void setHobbyData(Context context,ArrayList<Hobby> arrayData){
        // Hobby rows set only the title. The subtitle view is never looked up, so it keeps
        // whatever visibility item_extra_info gives it. A delete passes type 3.
        for(int index = 0; index < arrayData.size(); index++) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_extra_info, null);

            TextView tvTitle = itemView.findViewById(R.id.tv_extra_item_title);
            LinearLayout llDivider = itemView.findViewById(R.id.ll_extra_item_divider);
            LinearLayout llContainerOne = itemView.findViewById(R.id.ll_container_extra_one);
            LinearLayout llContainerTwo = itemView.findViewById(R.id.ll_container_extra_two);

            llContainerOne.setTag(index);
            llContainerTwo.setTag(index);

            if(index == (arrayData.size()-1)){
                llDivider.setVisibility(View.GONE);
            }

            llContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogHobby(1,arrIndex);
                }
            });

            llContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogDelete(3,arrIndex);

                }
            });

            tvTitle.setText(arrayData.get(index).getHobby());
            llHobbyList.addView(itemView);
        }
    }

    /**
     * Set Language Data dynamic
     */
    public void setLanguageData(Context context , ArrayList<Languages> arrayData){

        // Language rows also show only the title, use the same tag and divider rules, and pass
        // type 4 when deleting.
        for(int index = 0; index < arrayData.size(); index++) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_extra_info, null);

            TextView tvTitle = itemView.findViewById(R.id.tv_extra_item_title);
            LinearLayout llDivider = itemView.findViewById(R.id.ll_extra_item_divider);
            LinearLayout llContainerOne = itemView.findViewById(R.id.ll_container_extra_one);
            LinearLayout llContainerTwo = itemView.findViewById(R.id.ll_container_extra_two);

            tvTitle.setText(arrayData.get(index).getLanguage());

            llContainerOne.setTag(index);
            llContainerTwo.setTag(index);

            if(index == (arrayData.size()-1)){
                llDivider.setVisibility(View.GONE);
            }

            llContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogCreateLanguage(1,arrIndex);


                }
            });


            llContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int arrIndex = Integer.parseInt(view.getTag().toString());
                    dialogDelete(4,arrIndex);

                }
            });

            llLanguageList.addView(itemView);

        }

    }

    /**
     * Dialog to Delete
     * @param type 1 skill, 2 achievement, 3 hobby, 4 language
     * @param index position in the matching list
     */
    public void dialogDelete(final  int type,final int index){
        // Nothing changes until OK is pressed. CANCEL or dismissing the dialog leaves the
        // database, the lists and the views as they were.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete ?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A type outside 1 to 4 matches no branch, so OK then only closes the dialog.
                if(type == 1){
                    // The id is read before remove(). After removal the same index points to the
                    // next entry, or is out of range if this was the last one.
                    db.deleteSkills(arrSkillData.get(index).getId());

                    arrSkillData.remove(index);

                    // The redraw resets every tag. Deleting index 1 of three skills leaves two
                    // rows tagged 0 and 1, which matches the shorter list.
                    llSkilList.removeAllViews();
                    setSkillsData(context,arrSkillData);

                }else if(type == 2){
                    db.deleteAchievements(arrAchievementsData.get(index).getId());

                    arrAchievementsData.remove(index);

                    llAchievementsList.removeAllViews();
                    setAchievementData(context,arrAchievementsData);

                }else if(type == 3){
                    // Follows the same order as the skill branch: delete by id, remove by index,
                    // then clear and redraw so the hobby tags match again.
                    db.deleteHobby(arrHobbyData.get(index).getId());

                    arrHobbyData.remove(index);
                    llHobbyList.removeAllViews();
                    setHobbyData(context,arrHobbyData);

                }else if(type == 4){

                    db.deleteLanguages(arrLanguageData.get(index).getId());

                    arrLanguageData.remove(index);

                    llLanguageList.removeAllViews();
                    setLanguageData(context,arrLanguageData);
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Dialog to add Achievements
     * @param flag 0 to add, 1 to update
     * @param indx position of the entry to update
     */
    public void dialogCreateAchievements(final int flag, final int indx) {

        // The dialog has no builder buttons. Its own Add and Cancel buttons close it only by
        // calling adAddAchievement.dismiss().
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle("Your Achievements");

        // This local mView is the dialog's content and hides the fragment's mView field inside
        // this method.
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_extra_skill_achive, null);
        final EditText et_title = mView.findViewById(R.id.et_extra_title);
        final EditText et_detail = mView.findViewById(R.id.et_extra_description);
        final Button bCancel = mView.findViewById(R.id.bttn_extra_cancel);

        final Button bAdd = mView.findViewById(R.id.bttn_extra_add);

        // In update mode the fields are prefilled from the stored entry, so saving with no edits
        // writes the same values back.
        if(flag == 1){
            et_title.setText(arrAchievementsData.get(indx).getAchievement_title());
            et_detail.setText(arrAchievementsData.get(indx).getAchievement_detail());
            bAdd.setText("UPDATE");
        }

        mBuilder.setView(mView);

        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A title that is empty after trimming shows a warning and keeps the dialog open
                // with the typed text; the detail may be left empty.
                if(et_title.getText().toString().trim().length() <= 0){

                    Const.dialogWarning(getActivity(),"Please Enter the Achievement");

                }else{

                    // A new object is built on every save. In update mode it takes the stored
                    // entry's id, so the database row is replaced rather than added, and the list
                    // keeps the entry at the same index.
                    Achievements ach = new Achievements();

                    ach.setAchievement_title(et_title.getText().toString().trim());
                    ach.setAchievement_detail(et_detail.getText().toString().trim());

                    // Any flag other than 0 takes the update path. If the insert returns -1 the
                    // list is left unchanged, but the list is still redrawn and the dialog still
                    // closes.
                    if(flag == 0) {
                        long key = db.addAchievements(ach);
                        if (key != -1) {
                            ach.setId(key);
                            arrAchievementsData.add(ach);
                        }
                    }else{
                        ach.setId(arrAchievementsData.get(indx).getId());
                        db.updateAchievements(ach);
                        arrAchievementsData.set(indx,ach);
                    }

                    // A full redraw is needed because a new last row moves the hidden divider and
                    // a replaced entry changes row text.
                    llAchievementsList.removeAllViews();
                    setAchievementData(context, arrAchievementsData);
                    adAddAchievement.dismiss();
                }
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddAchievement.dismiss();
            }
        });


        // Assigned before show(), so the field is already set when either button is clicked.
        adAddAchievement = mBuilder.create();
        adAddAchievement.show();
    }


    /**
     * Dialog to add Skills
     * @param flag 0 to add, 1 to update
     * @param indx position of the entry to update
     */
    public void dialogCreateSkills(final int flag, final int indx){
        // Works like dialogCreateAchievements but on arrSkillData and the Skills getters, with the
        // same layout, title check and add-or-update flow.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Your Skills");

        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_extra_skill_achive, null);

        final EditText et_title = mView.findViewById(R.id.et_extra_title);
        final EditText et_detail = mView.findViewById(R.id.et_extra_description);
        final Button bCancel = mView.findViewById(R.id.bttn_extra_cancel);

        final Button bAdd = mView.findViewById(R.id.bttn_extra_add);

        if(flag ==1){
            et_title.setText(arrSkillData.get(indx).getSkill_title());
            et_detail.setText(arrSkillData.get(indx).getSkill_detaile());

            bAdd.setText("UPDATE");
        }

        mBuilder.setView(mView);

        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(et_title.getText().toString().trim().length() <= 0){

                    Const.dialogWarning(getActivity(),"Please Enter the skill");

                }else{
                    Skills skils = new Skills();

                    skils.setSkill_title(et_title.getText().toString().trim());
                    skils.setSkill_detaile(et_detail.getText().toString().trim());
                    if(flag == 0) {
                        // The returned key becomes the entry's id, which later updates and deletes
                        // from this row rely on.
                        long key = db.addSkills(skils);
                        if (key != -1) {
                            skils.setId(key);
                            arrSkillData.add(skils);
                        }
                    }else{
                        skils.setId(arrSkillData.get(indx).getId());
                        db.updateSkills(skils);
                        arrSkillData.set(indx,skils);
                    }

                    llSkilList.removeAllViews();
                    setSkillsData(context,arrSkillData);
                    adAddSkill.dismiss();

                }
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddSkill.dismiss();
            }
        });

        adAddSkill = mBuilder.create();
        adAddSkill.show();
    }


    /**
     * Dialog to add Language
     * @param flag 0 to add, 1 to update
     * @param indx position of the entry to update
     */
    public void dialogCreateLanguage(final int flag, final int indx) {
        // A single-field version of the same flow: the language text is required after trimming,
        // and there is no detail.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setTitle("Select Language");
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_extra_lang, null);

        final EditText et_lang = mView.findViewById(R.id.et_extra_lang);
        final Button  bAdd = mView.findViewById(R.id.bttn_extra_add);
        final Button bCancel = mView.findViewById(R.id.bttn_extra_cancel);

        if(flag == 1){
            et_lang.setText(arrLanguageData.get(indx).getLanguage());
            bAdd.setText("UPDATE");
        }

        mBuilder.setView(mView);

        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(et_lang.getText().toString().trim().length() <=0){

                    Const.dialogWarning(getActivity(),"Please Enter Language");

                }else{
                    Languages lang = new Languages();
                    lang.setLanguage(et_lang.getText().toString().trim());

                    if(flag == 0) {
                        long key = db.addLanguages(lang);
                        if (key != -1) {
                            lang.setId(key);
                            arrLanguageData.add(lang);
                        }
                    }else{
                        // The replacement keeps the old id, so updateLanguages targets the
                        // existing row and the list position does not change.
                        lang.setId(arrLanguageData.get(indx).getId());
                        db.updateLanguages(lang);
                        arrLanguageData.set(indx,lang);
                    }

                    llLanguageList.removeAllViews();
                    setLanguageData(context,arrLanguageData);
                    adAddLanguage.dismiss();

                    // Only the language dialog scrolls the fragment to its bottom after a save.
                    mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddLanguage.dismiss();
            }
        });
        adAddLanguage = mBuilder.create();
        adAddLanguage.show();
    }

    /**
     * Dialog to add Hobby
     * @param flag 0 to add, 1 to update
     * @param indx position of the entry to update
     */
    public void dialogHobby(final int flag , final int indx){
        // Uses the same add-or-update flow as the other dialogs, with one required hobby field
        // stored in arrHobbyData.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle("Enter Hobby");
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_extra_hobby,null);

        final EditText et_hobby=mView.findViewById(R.id.et_extra_hobby);
        final Button  bAdd = mView.findViewById(R.id.bttn_extra_add);
        final Button bCancel = mView.findViewById(R.id.bttn_extra_cancel);

        if(flag == 1){
            et_hobby.setText(arrHobbyData.get(indx).getHobby());
            bAdd.setText("UPDATE");
        }

        mBuilder.setView(mView);

        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(et_hobby.getText().toString().trim().length() <=0){

                    Const.dialogWarning(getActivity(),"Please Enter Hobby");

                }else{
                    Hobby hobby = new Hobby();
                    hobby.setHobby(et_hobby.getText().toString().trim());

                    // Any flag other than 0 updates the entry at indx. With flag 0, an insert that
                    // returns -1 leaves the list as it was before the redraw.
                    if(flag ==0){
                        long key= db.addHobby(hobby);
                        if(key != -1){
                            hobby.setId(key);
                            arrHobbyData.add(hobby);
                        }
                    }else{
                        hobby.setId(arrHobbyData.get(indx).getId());
                        db.updateHobby(hobby);
                        arrHobbyData.set(indx,hobby);
                    }

                    llHobbyList.removeAllViews();
                    setHobbyData(context,arrHobbyData);
                    adAddHobby.dismiss();
                }
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddHobby.dismiss();
            }
        });

        // Set before show() so the Add and Cancel listeners dismiss this dialog rather than an
        // earlier one.
        adAddHobby =mBuilder.create();
        adAddHobby.show();
    }

}
