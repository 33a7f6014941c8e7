/*
 * Shows the saved work experience entries in a list and lets the user add, edit and delete them
 * through dialogs. onCreateView loads every entry from CVDatabaseManager into arrData and binds
 * the inner DataAdapter to it. Each row's two containers carry the row index as a tag and open
 * either the edit form or the delete confirmation. dialogCreateEduQua builds one form for both
 * adding (mode 0) and editing (mode 1); it writes to the database, mirrors the change in arrData
 * and calls notifyDataSetChanged. db, arrData and adapter are only assigned in onCreateView, so
 * every dialog relies on it having run first.
 */
package in.cyvino.ait.view.career.fragment;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.WorkExperience;

import java.util.ArrayList;

public class WorkExperienceFragment extends Fragment {
    private View mView;
    ListView lvDataList;
    Context context;
    CVDatabaseManager db;
    /**
     * The same list instance is handed to DataAdapter, so adding, replacing or removing entries
     * here changes what the adapter shows once it is notified.
     */
    ArrayList<WorkExperience> arrData = null;
    DataAdapter adapter;
    /**
     * Holds the most recently opened form dialog so the form's own Add and Cancel buttons can
     * dismiss it; opening another form overwrites it.
     */
    AlertDialog adAddEdu;
    int mLastFirstVisibleItem;
    boolean mIsScrollingUp = false;



    /**
     * Factory with no arguments; the fragment needs no bundle because it reads all its data from
     * the database.
     */
    public static WorkExperienceFragment getInstance(){
        return new WorkExperienceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_work_experience,container,false);

        context=getActivity();


        lvDataList= mView.findViewById(R.id.lv_work_items);

        db = new CVDatabaseManager(getActivity());
        arrData=new ArrayList<>();
        // If loading throws, the stack trace is printed, no adapter is set and the fragment shows
        // an empty list.
        try{
            arrData.addAll(db.getWorkExperience());

            if(arrData!=null){
                adapter = new DataAdapter(context,arrData);
                lvDataList.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return mView;
    }

    /**
     * Binds each WorkExperience in the list it is given to one row, and wires the row's edit and
     * delete areas to the fragment's dialogs.
     */
    class DataAdapter extends BaseAdapter {
        ArrayList<WorkExperience> arrdata;
        Context context;
        private LayoutInflater inflater;
        private View itemView;



        public DataAdapter(Context _context, ArrayList<WorkExperience> _arrdata) {
            this.context = _context;
            this.arrdata = _arrdata;
            this.inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return arrdata.size();
        }

        /**
         * Returns the position itself, boxed, not the WorkExperience, so code that needs the entry
         * has to index arrdata directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int _position, View _convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, which is why
            // the ViewHolder lint warning is suppressed; itemView is simply overwritten each time.
            itemView = inflater.inflate(R.layout.adapter_work_item, null);

            final TextView tvJobTitle= itemView.findViewById(R.id.tv_work_exp_title);
            TextView tvJobComapny= itemView.findViewById(R.id.tv_work_exp_company);
            TextView tvDuration= itemView.findViewById(R.id.tv_work_exp_duration);

            LinearLayout llContainerOne= itemView.findViewById(R.id.ll_container_work_exp_one);
            LinearLayout llContainerTwo= itemView.findViewById(R.id.ll_container_work_exp_two);

            tvJobTitle.setText(arrdata.get(_position).getJob_title());

            // A blank company name hides the company line instead of showing an empty one;
            // getCompany_name must not return null here or equals throws.
            if(!arrdata.get(_position).getCompany_name().equals(""))
                tvJobComapny.setText(arrdata.get(_position).getCompany_name());
            else
                tvJobComapny.setVisibility(View.GONE);

            // With the still-working flag set to 1 the to-year is ignored. For example, a
            // from-year of "X 2015" shows "From X 2015 - Present", and an empty from-year hides
            // the duration line.
            if(arrdata.get(_position).getStill_work_flag()==1){
                if(arrdata.get(_position).getFrom_year().length()!=0){
                    tvDuration.setText("From "+arrdata.get(_position).getFrom_year()+" - Present");
                }
                else{
                    tvDuration.setVisibility(View.GONE);
                }
            }
            else{
                // Four cases when not still working: only a from-year gives "From A", only a
                // to-year gives "To B", both give "From A To B", and neither hides the line.
                if(arrdata.get(_position).getFrom_year().length()!=0&&
                        arrdata.get(_position).getTo_year().length()==0){
                    tvDuration.setText("From "+arrdata.get(_position).getFrom_year());
                }
                else if(arrdata.get(_position).getFrom_year().length()==0&&
                        arrdata.get(_position).getTo_year().length()!=0){
                    tvDuration.setText("To "+arrdata.get(_position).getTo_year());
                }else if(arrdata.get(_position).getFrom_year().length()!=0&&
                        arrdata.get(_position).getTo_year().length()!=0){
                    tvDuration.setText("From "+arrdata.get(_position).getFrom_year()+" To "+arrdata.get(_position).getTo_year());
                }
                else{
                    tvDuration.setVisibility(View.GONE);
                }
            }



            // The index is stored as a tag and parsed back in the listeners; because rows are
            // rebuilt on each getView, the tag always matches the row's current position.
            llContainerOne.setTag(_position);
            llContainerTwo.setTag(_position);
            llContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos= Integer.parseInt(v.getTag().toString());
                    // Mode 1 opens the form pre-filled for editing the entry at this index.
                    dialogCreateEduQua(1,pos,getActivity());
                }
            });
            llContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos= Integer.parseInt(v.getTag().toString());
                    dialogDelete(pos);
                }
            });

            return itemView;

        }


    }

    /**
     * mode 0 adds a new entry and mode 1 edits the entry at position; position is only read in
     * mode 1. The form's buttons live in the inflated layout, not as dialog buttons, so the dialog
     * only closes when adAddEdu.dismiss is called.
     */
    public void dialogCreateEduQua(final int mode,final int position,final Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle("Work Experience");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.dialog_work, null);

        final EditText etCompanyName = addView.findViewById(R.id.et_work_exp_company_name);
        final EditText etJobTitle = addView.findViewById(R.id.et_work_exp_job_title);
        final EditText etJobDescription = addView.findViewById(R.id.et_work_exp_job_description);
        final EditText etFromYear = addView.findViewById(R.id.et_work_exp_job_from);
        final EditText etToYear = addView.findViewById(R.id.et_work_exp_job_to);
        final CheckBox cbStillWorking = addView.findViewById(R.id.cb_work_exp_still_working);

        final Button btnAdd = addView.findViewById(R.id.bttn_work_exp_add);
        final Button btnCancel = addView.findViewById(R.id.bttn_work_exp_cancel);

        // The date fields cannot take focus, so no keyboard opens; taps go to their click
        // listeners, which show picker dialogs instead.
        etFromYear.setFocusable(false);
        etToYear.setFocusable(false);

        // Edit mode copies the stored fields into the form and, for a current job, disables the
        // to-year field as the checkbox listener would.
        if(mode==1){
            etCompanyName.setText(arrData.get(position).getCompany_name());
            etJobTitle.setText(arrData.get(position).getJob_title());
            etJobDescription.setText(arrData.get(position).getJob_description());
            etFromYear.setText(arrData.get(position).getFrom_year());
            etToYear.setText(arrData.get(position).getTo_year());

            if(arrData.get(position).getStill_work_flag()==1){
                cbStillWorking.setChecked(true);
                etToYear.setEnabled(false);
                etToYear.setClickable(false);
            }
            else{
                cbStillWorking.setChecked(false);
            }

            btnAdd.setText("UPDATE");
        }

        // Disabling the to-year field stops its picker from opening; any text it already holds is
        // discarded on save while the box is checked.
        cbStillWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    etToYear.setEnabled(false);
                    etToYear.setClickable(false);
                }
                else{
                    etToYear.setEnabled(true);
                    etToYear.setClickable(true);
                }
            }
        });

        etFromYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a month and year picker; it always starts at the first month and 2015,
                // not at the field's current value.
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle("Select From Work");
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View addView = inflater.inflate(R.layout.dialog_duration_picker, null);

                final NumberPicker pickerCount = addView.findViewById(R.id.np_count);
                final NumberPicker pickerDuration = addView.findViewById(R.id.np_duration);

                // Blocking descendant focus keeps the pickers' inner text fields from taking
                // focus, so values can only be changed by scrolling.
                pickerCount.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                pickerDuration.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                pickerCount.setMinValue(0);
                // Month indices run from 0 to arrMonth.length - 1, and each index is displayed
                // using the matching entry of Const.arrMonth.
                pickerCount.setMaxValue(Const.arrMonth.length - 1);
                pickerCount.setDisplayedValues(Const.arrMonth);

                pickerDuration.setMinValue(1900);
                pickerDuration.setMaxValue(2099);
                pickerDuration.setValue(2015);

                adb.setView(addView);
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field text is the month name, a space and the year, for example
                        // Const.arrMonth[0] + " 2015" when index 0 and 2015 are selected.
                        etFromYear.setText(Const.arrMonth[pickerCount.getValue()] + " " + String.valueOf(pickerDuration.getValue()));
                    }
                });

                // Cancel leaves the from-year text unchanged.
                adb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                adb.show();
            }
        });

        // Same picker as the from-year one, writing its result into the to-year field.
        etToYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle("Select To Work");
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View addView = inflater.inflate(R.layout.dialog_duration_picker, null);
                final NumberPicker pickerCount = addView.findViewById(R.id.np_count);
                final NumberPicker pickerDuration = addView.findViewById(R.id.np_duration);

                pickerCount.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                pickerDuration.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                pickerCount.setMinValue(0);
                pickerCount.setMaxValue(Const.arrMonth.length - 1);
                pickerCount.setDisplayedValues(Const.arrMonth);

                pickerDuration.setMinValue(1900);
                pickerDuration.setMaxValue(2099);
                pickerDuration.setValue(2015);
                adb.setView(addView);
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etToYear.setText(Const.arrMonth[pickerCount.getValue()]
                                + " "
                                + String.valueOf(pickerDuration.getValue()));
                    }
                });

                adb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                adb.show();
            }
        });

        adb.setView(addView);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A job title that is empty after trimming shows a warning and keeps the form
                // open; every other field may be blank.
                if(etJobTitle.getText().toString().trim().length()<=0){
                    Const.dialogWarning(context,"Please Enter the Job Title");
                }
                else{
                    WorkExperience data=new WorkExperience();
                    data.setCompany_name(etCompanyName.getText().toString().trim());
                    data.setJob_title(etJobTitle.getText().toString().trim());
                    data.setJob_description(etJobDescription.getText().toString().trim());
                    data.setFrom_year(etFromYear.getText().toString().trim());

                    // A current job is saved with an empty to-year and flag 1, whatever the
                    // to-year field shows.
                    if(cbStillWorking.isChecked()){
                        data.setTo_year("");
                        data.setStill_work__flag(1);
                    }
                    else {
                        data.setTo_year(etToYear.getText().toString().trim());
                        data.setStill_work__flag(0);
                    }

                    // In add mode the entry joins the list only when the database does not return
                    // -1, with the returned id set on it; the dialog is dismissed in both cases.
                    if(mode==0){
                        long returnFlag=db.addWorkExperience(data);
                        if(returnFlag!=-1){
                            data.setId(returnFlag);
                            arrData.add(data);
                        }
                    }
                    else{
                        // An edit keeps the existing entry's id so the update targets the same
                        // row, and the list slot is replaced whatever updateWorkExperience
                        // returns.
                        data.setId(arrData.get(position).getId());
                        db.updateWorkExperience(data);
                        arrData.set(position,data);
                    }


                    adapter.notifyDataSetChanged();
                    adAddEdu.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddEdu.dismiss();
            }
        });
        // The dialog is stored before show so the button handlers can dismiss it; touches outside
        // are ignored so a stray tap does not lose typed data.
        adAddEdu = adb.create();
        adAddEdu.setCanceledOnTouchOutside(false);
        adAddEdu.show();
    }

    /**
     * position is the list index captured when the row was drawn; the entry's database id is read
     * from arrData before it is removed from the list.
     */
    public void dialogDelete(final int position) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage("Are you sure you want to delete ?");
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.deleteWorkExperience(arrData.get(position).getId());
                arrData.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        adb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        adb.show();
    }

    /**
     * Opens the form in add mode; the position argument 0 is ignored in mode 0.
     */
    public void openDialog(Context context){
        dialogCreateEduQua(0,0,context);
    }

}
