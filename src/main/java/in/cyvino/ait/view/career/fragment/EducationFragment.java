/*
 * Lists the stored education entries and lets the user add, edit and delete them. onCreateView
 * loads CVDatabaseManager.getEducationDetails() into mEduArrayList, which DataAdapter shares by
 * reference. Each change therefore writes the database first, then edits the list and calls
 * notifyDataSetChanged. dialogCreateEduQua serves both adding (count 0, opened by openDialog) and
 * editing (count 1, opened by tapping a row's first container), while tapping a row's second
 * container goes through dialogDelete. onCreateView must run before openDialog, since the dialogs
 * use the mContext, mAdapter and database manager it sets.
 */
package in.cyvino.ait.view.career.fragment;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.EducationQualification;

import java.util.ArrayList;

public class EducationFragment extends Fragment{

    private DataAdapter mAdapter;
    private Activity mContext;
    private View mView;
    private ListView mLVEducationList;
    /**
     * Backing list for the rows, held by the same reference in mAdapter. Positions in it are the
     * tag values set in getView.
     */
    private ArrayList<EducationQualification> mEduArrayList;
    /**
     * The latest add or edit dialog. Its Save and Cancel handlers dismiss it through this field,
     * which is assigned before the dialog is shown.
     */
    private AlertDialog mADialogEdu;
    private CVDatabaseManager mCvDatabaseManager;

    public static EducationFragment getInstance(){

        return new EducationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_education, container, false);
        mContext = getActivity();

        mLVEducationList = mView.findViewById(R.id.lv_education_items);
        mContext.getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.item_profile_child_header,
                mLVEducationList, false);
        // Passing false makes the header unselectable. The header shifts ListView positions by
        // one, but row actions take their index from tags holding adapter positions, so it never
        // offsets them.
        mLVEducationList.addHeaderView(header, null, false);
        mEduArrayList = new ArrayList<>();
        mCvDatabaseManager = new CVDatabaseManager(getActivity());
        try{
        mEduArrayList.addAll(mCvDatabaseManager.getEducationDetails());
            // mEduArrayList was just created, so this is never null. The adapter is attached
            // whenever addAll succeeds; if loading throws, the catch attaches it to the empty list.
            if(mEduArrayList!=null)
            {
                mAdapter = new DataAdapter(mContext,mEduArrayList);
                mLVEducationList.setAdapter(mAdapter);
            }


        }catch(Exception e)
        {
            e.printStackTrace();
            mAdapter = new DataAdapter(mContext,mEduArrayList);
            mLVEducationList.setAdapter(mAdapter);
        }

        return mView;
    }

    // Dialog create for Education Qualification
    public void dialogCreateEduQua(final int count, int object_position, Context fragmentContext) {
        // count 0 adds a new entry and ignores object_position. count 1 edits mEduArrayList at
        // object_position, which must be a valid index. mContext, set in onCreateView, supplies
        // the inflater.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogEducation = inflater.inflate(R.layout.dialog_education, null);

        final EditText etEdusQualification = dialogEducation
                .findViewById(R.id.et_edu_qualification);

        final EditText etEduInstitute = dialogEducation
                .findViewById(R.id.et_edu_institute);

        final EditText etEduUniversity = dialogEducation
                .findViewById(R.id.et_edu_university);

        final EditText etEduPercentage = dialogEducation
                .findViewById(R.id.et_edu_percentage);

        final EditText etEduStartYear = dialogEducation
                .findViewById(R.id.et_edu_starting_year);

        final EditText etEduEndYear = dialogEducation
                .findViewById(R.id.et_edu_passing_year);

        Button bttnEduSave = dialogEducation.findViewById(R.id.bttn_edu_save);

        Button bttnEduCancel = dialogEducation.findViewById(R.id.bttn_edu_cancel);

        final RadioGroup rgPercentageFlag = dialogEducation
                .findViewById(R.id.rg_edu_percentage_flag);
        final RadioGroup rgGraduatePursueing = dialogEducation
                .findViewById(R.id.rg_edu_graduate_flag);

        //Passing year is chosen through the year picker only
        etEduEndYear.setFocusable(false);

        //if update of education qualification
        if (count == 1) {
            // The view named etEdusQualification is filled from getInstitute, and etEduInstitute
            // from getQualification. The save handler maps them back the same way, so an edit
            // keeps each value in its own property.
            etEdusQualification.setText(mEduArrayList.get(object_position).getInstitute());
            etEduInstitute.setText(mEduArrayList.get(object_position).getQualification());
            etEduUniversity.setText(mEduArrayList.get(object_position).getUniversity());
            etEduPercentage.setText(mEduArrayList.get(object_position).getPercentage());
            etEduStartYear.setText(mEduArrayList.get(object_position).getStarting_year());
            etEduEndYear.setText(mEduArrayList.get(object_position).getPassing_year());

            // Flag 0 selects the percentage button; any other value selects points.
            if (mEduArrayList.get(object_position).getPercentage_flag() == 0) {
                rgPercentageFlag.check(R.id.rb_edu_percentage);
            } else {
                rgPercentageFlag.check(R.id.rb_edu_points);
            }

            // Flag 0 means graduated, so the passing year field is enabled. Any other value means
            // still pursuing, and the disabled field cannot open the year picker.
            if (mEduArrayList.get(object_position).getPassing_year_flag() == 0) {
                rgGraduatePursueing.check(R.id.rb_edu_graduate);
                etEduEndYear.setEnabled(true);
                etEduEndYear.setClickable(true);
            } else {
                rgGraduatePursueing.check(R.id.rb_edu_pursuing);
                etEduEndYear.setEnabled(false);
                etEduEndYear.setClickable(false);
            }

            // Only the button text marks update mode; the save handler itself branches on count.
            bttnEduSave.setText("UPDATE");
        }
        // set dynamic layout for alert
        builder.setView(dialogEducation);

        // Passing year radio group checked action
        rgGraduatePursueing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // This listener is registered after the edit-mode check() calls, so those initial
            // checks do not reach it; that is why the edit block sets the year field's state
            // itself. Every id other than rb_edu_graduate, pursuing included, disables the field.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_edu_graduate:
                        etEduEndYear.setEnabled(true);
                        etEduEndYear.setClickable(true);
                        break;

                    default:
                        etEduEndYear.setEnabled(false);
                        etEduEndYear.setClickable(false);
                        break;
                }
            }
        });

        // Passing Year Dialog Picker Box
        etEduEndYear.setOnClickListener(new View.OnClickListener() {
            // The picker spans 1900 to 2099 and always opens at 2017, not at the year already in
            // the field. OK writes the chosen number as text, for example "2015", and CANCEL
            // leaves the field unchanged.
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(fragmentContext);
                mBuilder.setTitle("Select Passing Year");
                View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_year_picker, null);
                final NumberPicker mNumberPicker = mView.findViewById(R.id.np_year);
                mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
                mNumberPicker.setMinValue(1900);
                mNumberPicker.setMaxValue(2099);
                mNumberPicker.setValue(2017);
                mBuilder.setView(mView);
                mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etEduEndYear.setText(String.valueOf(mNumberPicker.getValue()));
                    }
                });
                mBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mBuilder.show();
            }

        });

        // Save the Educational data items
        bttnEduSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the view read into setQualification is required; every other field may stay
                // empty. Values are saved trimmed.
                if (!(etEduInstitute.getText().toString().trim().length() > 0)) {

                    Const.dialogWarning(fragmentContext, "Please Enter your Education Qualification");

                } else {

                    final EducationQualification data = new EducationQualification();
                    data.setInstitute(etEdusQualification.getText().toString().trim());
                    data.setQualification(etEduInstitute.getText().toString().trim());
                    data.setUniversity(etEduUniversity.getText().toString().trim());
                    data.setPercentage(etEduPercentage.getText().toString().trim());
                    data.setStarting_year(etEduStartYear.getText().toString().trim());


                    // Any state other than the percentage button, including nothing checked,
                    // stores flag 1.
                    if (rgPercentageFlag.getCheckedRadioButtonId() == R.id.rb_edu_percentage) {
                        data.setPercentage_flag(0);
                    } else {
                        data.setPercentage_flag(1);
                    }
                    // When not graduated, the flag is 1 and the passing year is saved as an empty
                    // string, whatever text the year field still shows.
                    if (rgGraduatePursueing.getCheckedRadioButtonId() == R.id.rb_edu_graduate) {
                        data.setPassing_year_flag(0);
                        data.setPassing_year(etEduEndYear.getText().toString().trim());
                    } else {
                        data.setPassing_year_flag(1);
                        data.setPassing_year("");
                    }

                    // A new entry joins the list, taking the returned id, only when the insert
                    // returns an id other than -1. Otherwise the list stays unchanged, though the
                    // dialog still closes.
                    if (count == 0) {
                        long i = mCvDatabaseManager.addEducationDetails(data);

                        if (i != -1L) {
                            data.setId(i);
                            mEduArrayList.add(data);
                        }
                    } else {

                        // An update keeps the existing entry's database id and replaces the list
                        // element with the new object.
                        data.setId(mEduArrayList.get(object_position).getId());
                        mCvDatabaseManager.updateEducationDetails(data);
                        mEduArrayList.set(object_position, data);
                    }
                    mAdapter.notifyDataSetChanged();
                    mADialogEdu.dismiss();
                }
            }
        });

        //The Act of function of cancel button
        bttnEduCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mADialogEdu.dismiss();
            }
        });

        mADialogEdu = builder.create();
        // Touches outside the dialog do not close it, so the dialog is left through Save, Cancel
        // or the back key.
        mADialogEdu.setCanceledOnTouchOutside(false);
        mADialogEdu.show();
    }

    public void openDialog(Context context) {
        // Opens in add mode; the position argument is unused when count is 0.
        dialogCreateEduQua(0,0,context);
    }



    //Data adapter for the Education Qualification

    class DataAdapter extends BaseAdapter {

        Context context;
        /**
         * The same list object as mEduArrayList, so additions and removals there show up after
         * notifyDataSetChanged.
         */
        ArrayList<EducationQualification> arrdata;
        private LayoutInflater inflater;
        private View view;

        public DataAdapter(Context context, ArrayList<EducationQualification> arrdata) {
            this.context = context;
            this.arrdata = arrdata;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() { return arrdata.size(); }

        @Override
        public Object getItem(int i) { return i; }

        @Override
        public long getItemId(int i) { return i; }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A fresh row is inflated on every call and the recycled view is ignored, so
            // visibility set to GONE for one entry never carries over to another.
            this.view = this.inflater.inflate(R.layout.adapter_edu_item, null);

            //The pattern of single column is define
            TextView tv_qualification = this.view.findViewById(R.id.tv_qualification);
            TextView tv_institute = this.view.findViewById(R.id.tv_institute);
            TextView tv_university_year = this.view.findViewById(R.id.tv_university_year);
            LinearLayout container_level_one = this.view.findViewById(R.id.ll_container_edu_one);
            LinearLayout container_level_two = this.view.findViewById(R.id.ll_container_edu_two);

            //show the qualification in the first line
            tv_qualification.setText(arrdata.get(position).getQualification());

            // The institute line is hidden when that value is an empty string.
            if(!arrdata.get(position).getInstitute().equals(""))
            {
                tv_institute.setText(arrdata.get(position).getInstitute());
            }else {
                tv_institute.setVisibility(View.GONE);
            }
            // The second line combines university and passing year. If both are empty the line is
            // hidden, if one is present only that value shows, and if both are present they appear
            // as "University,2015" with no space after the comma.
            if((arrdata.get(position).getUniversity().equals("")) && (arrdata.get(position).getPassing_year().equals("")))
            {
                tv_university_year.setVisibility(View.GONE);
            }
            //else if only the university is set then show the university
            else if((!arrdata.get(position).getUniversity().equals("")) && (arrdata.get(position).getPassing_year().equals("")) ){
                tv_university_year.setText(""+ arrdata.get(position).getUniversity());
            }
            //else if only the passing year is set then show the passing year
            else if((arrdata.get(position).getUniversity().equals("")) && (!arrdata.get(position).getPassing_year().equals(""))){
                tv_university_year.setText(""+ arrdata.get(position).getPassing_year());
            }else
            {
                tv_university_year.setText(""+ arrdata.get(position).getUniversity()+","+arrdata.get(position).getPassing_year());
            }


            // Tags carry the adapter position, so the shared click handlers know which entry was
            // tapped. They read it back with Integer.parseInt on the tag's text.
            container_level_one.setTag(position);
            container_level_two.setTag(position);

            container_level_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int object_position = Integer.parseInt(view.getTag().toString());
                    dialogCreateEduQua(1,object_position,getActivity());
                }
            });

            container_level_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int object_position = Integer.parseInt(view.getTag().toString());
                    dialogDelete(object_position);
                }
            });

            return this.view;
        }


    }

    //Dialog method for delete the item
    public void dialogDelete(final int object_position) {

        // The index is fixed when the confirmation opens. OK deletes the database row by the
        // entry's id, then removes the element at that index. remove(int) is the index overload
        // because object_position is an int.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage("Are you sure you want to delete?");

        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCvDatabaseManager.deleteEducationDetails((mEduArrayList.get(object_position).getId()));
                mEduArrayList.remove(object_position);
                mAdapter.notifyDataSetChanged();
            }
        });

        adb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.show();
    }
}
