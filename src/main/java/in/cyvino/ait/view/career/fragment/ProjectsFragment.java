/*
 * Shows the stored project descriptions in a list and lets the user add, edit and delete them
 * through dialogs, keeping the database and an in-memory list in step. onCreateView loads every
 * record from CVDatabaseManager into arrData, which the inner adapter holds by reference, so each
 * dialog change to arrData is followed by notifyDataSetChanged to redraw the rows. openDialog
 * starts an add dialog. A tap on a row's first container opens the same dialog in update mode, and
 * a tap on its second container asks to delete that record. onCreateView must run before any
 * dialog, because the dialogs use the database manager, list and adapter it creates.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.ProjectDescription;

import java.util.ArrayList;

public class ProjectsFragment extends Fragment {

    private View mView;
    ListView lvDataList;
    /**
     * Holds the add/edit dialog most recently built by dialogCreateEduQua; its Add and Cancel
     * listeners read this field when clicked, so they close that dialog.
     */
    AlertDialog adAddProjects;
    Context context;
    /**
     * In-memory copy of the stored records in display order; adapter positions and the
     * dataPosition and deletePosition arguments index into it.
     */
    ArrayList<ProjectDescription> arrData = null;

    CVDatabaseManager mCVDatabaseManager;
    /**
     * Built over the same list object as arrData, so edits to arrData appear once
     * notifyDataSetChanged is called.
     */
    DataAdapter adapter;


    public static ProjectsFragment getInstance() {
        return new ProjectsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_projects, container, false);
        context = getActivity();
        lvDataList = mView.findViewById(R.id.lv_projects_items);
        // A fresh list is made on every view creation and filled from the database below, so
        // records are reloaded whenever the view is rebuilt.
        arrData = new ArrayList<>();
        mCVDatabaseManager = new CVDatabaseManager(getActivity());

        // If loading throws, the stack trace is printed and no adapter is attached to the list.
        try {
            arrData.addAll(mCVDatabaseManager.getProjectDescription());
            if (arrData != null) {
                adapter = new DataAdapter(context, arrData);
                lvDataList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;

    }

    /**
     * Builds and shows the project dialog. A count of 0 adds a new record; a count of 1 fills the
     * fields from arrData at dataPosition and labels the button UPDATE. On save, any count other
     * than 0 overwrites the record at dataPosition and keeps its id. The dialog is stored in
     * adAddProjects so the button listeners can close it.
     */
    public void dialogCreateEduQua(final int count, final int dataPosition, final Context context) {

        AlertDialog.Builder alBuilder = new AlertDialog.Builder(context);
        alBuilder.setTitle("Project Description");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_project, null);

        final EditText name = view.findViewById(R.id.et_prjct_name);
        final EditText details = view.findViewById(R.id.et_prjct_details);
        final EditText role = view.findViewById(R.id.et_prjct_role);
        final EditText duration = view.findViewById(R.id.et_prjct_duration);
        final EditText teamMember = view.findViewById(R.id.et_prjct_members);
        final Button bttnAdd = view.findViewById(R.id.bttn_prjct_add);
        Button bttnCancel = view.findViewById(R.id.bttn_prjct_cancel);

        // Duration is not typed: with focus off, a tap goes to the click listener below, which
        // opens a picker instead of the keyboard.
        duration.setFocusable(false);

        //For Update Previous Received Data
        if (count == 1) {
            name.setText(arrData.get(dataPosition).getProject_name());
            details.setText(arrData.get(dataPosition).getProject_detail());
            role.setText(arrData.get(dataPosition).getRole());
            duration.setText(arrData.get(dataPosition).getProject_duration());
            teamMember.setText(arrData.get(dataPosition).getTeam_member());
            bttnAdd.setText("UPDATE");
        }


        // A second dialog picks the duration as a count from 0 to 1000 plus a unit chosen by index
        // from Const.arrDurationOfProject.
        duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alBuilder = new AlertDialog.Builder(context);
                alBuilder.setTitle("Select Project Duration");
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_duration_picker, null);

                final NumberPicker countPicker = view.findViewById(R.id.np_count);
                final NumberPicker durationPicker = view.findViewById(R.id.np_duration);

                // Blocking descendant focus stops the pickers' inner text fields from taking
                // keyboard input, so values change only by scrolling.
                countPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                durationPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                durationPicker.setMinValue(0);
                // Values 0 to length-1 map one-to-one onto the displayed strings, so getValue()
                // can index the array directly.
                durationPicker.setMaxValue(Const.arrDurationOfProject.length - 1);
                durationPicker.setDisplayedValues(Const.arrDurationOfProject);
                countPicker.setMinValue(0);
                countPicker.setMaxValue(1000);
                alBuilder.setView(view);

                alBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, count 3 with unit index 1 gives "3 " followed by
                        // Const.arrDurationOfProject[1]. Cancel leaves the earlier text unchanged.
                        duration.setText(String.valueOf(countPicker.getValue() + " " + Const.arrDurationOfProject[durationPicker.getValue()]));
                    }
                });


                alBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alBuilder.show();


            }
        });


        alBuilder.setView(view);

        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the project name is required; the other fields may be empty and are stored
                // trimmed.
                if (name.getText().toString().trim().length() > 0) {

                    ProjectDescription mProjectDescription = new ProjectDescription();
                    mProjectDescription.setProject_name(name.getText().toString().trim());
                    mProjectDescription.setProject_detail(details.getText().toString().trim());
                    mProjectDescription.setRole(role.getText().toString().trim());
                    mProjectDescription.setProject_duration(duration.getText().toString().trim());
                    mProjectDescription.setTeam_member(teamMember.getText().toString().trim());

                    if (count == 0) {
                        // Only a row id other than -1 counts as a successful insert; the record
                        // then takes that id and is appended to the list.
                        long proID = mCVDatabaseManager.addProjectDescription(mProjectDescription);
                        if (proID != -1l) {
                            mProjectDescription.setId(proID);
                            arrData.add(mProjectDescription);
                        }
                    } else {
                        // The update keeps the stored id of the record being edited, so the
                        // database row and the list slot both end up with the new values.
                        mProjectDescription.setId(arrData.get(dataPosition).getId());
                        mCVDatabaseManager.updateProjectDescription(mProjectDescription);
                        arrData.set(dataPosition, mProjectDescription);
                    }


                    // The list is redrawn and the dialog closed after either the add or the update
                    // path.
                    adapter.notifyDataSetChanged();
                    adAddProjects.dismiss();

                } else {
                    // With a blank name the dialog stays open and a warning is shown.
                    Const.dialogWarning(context, "Please Enter Project Name");
                }

            }
        });
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddProjects.dismiss();
            }
        });

        adAddProjects = alBuilder.create();
        // Touches outside do not close the dialog; it closes only through Add with a valid name or
        // through Cancel.
        adAddProjects.setCanceledOnTouchOutside(false);
        adAddProjects.show();

    }


    /**
     * Adapter over the shared record list. Each row shows name, details and duration and has two
     * tap targets, the first for edit and the second for delete.
     */
    class DataAdapter extends BaseAdapter {
        Context context;
        ArrayList<ProjectDescription> arrdata;
        private View view;
        private LayoutInflater inflater;

        public DataAdapter(Context context, ArrayList<ProjectDescription> arrdata) {
            this.context = context;
            this.arrdata = arrdata;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrdata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; the fragment reads records from
            // arrData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so a view hidden
            // with GONE below never carries over to another record and no VISIBLE reset is needed.
            view = inflater.inflate(R.layout.adapter_project_item, null);
            TextView name = view.findViewById(R.id.tv_prjct_name);
            TextView details = view.findViewById(R.id.tv_prjct_details);
            TextView duration = view.findViewById(R.id.tv_prjct_duration);
            LinearLayout llOne = view.findViewById(R.id.ll_container_prjct_one);
            LinearLayout llTwo = view.findViewById(R.id.ll_container_prjct_two);


            name.setText(arrdata.get(position).getProject_name());
            // Empty details or an empty duration hide their TextView; both getters are expected to
            // return non-null strings.
            if (arrdata.get(position).getProject_detail().equals("")) {
                details.setVisibility(View.GONE);
            } else {
                details.setText(arrdata.get(position).getProject_detail());
            }

            if (arrdata.get(position).getProject_duration().length() == 0) {
                duration.setVisibility(View.GONE);
            } else {
                duration.setText("Duration : " + arrdata.get(position).getProject_duration());
            }
            // The row position is stored as the tag and parsed back on click. For example, tag 2
            // gives "2", then index 2 into arrData.
            llOne.setTag(position);
            llTwo.setTag(position);

            llOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int datPos = Integer.parseInt(v.getTag().toString());
                    dialogCreateEduQua(1, datPos, getActivity());
                }
            });

            llTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int datPos = Integer.parseInt(v.getTag().toString());
                    dialogDelete(datPos);
                }
            });
            return view;
        }
    }

    /**
     * Asks for confirmation, then deletes the record at deletePosition from the database by its id
     * and from the list. Later records shift down by one, and notifyDataSetChanged redraws the
     * rows so their tags match the new positions.
     */
    public void dialogDelete(final int deletePosition) {

        AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity());
        alBuilder.setMessage("Are you sure you want to delete ?");

        alBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCVDatabaseManager.deleteProjectDescription(arrData.get(deletePosition).getId());
                arrData.remove(deletePosition);
                adapter.notifyDataSetChanged();
            }
        });

        alBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alBuilder.show();

    }

    /**
     * Opens the dialog in add mode; the position 0 is not read when count is 0.
     */
    public void openDialog(Context context){
        dialogCreateEduQua(0,0,context);
    }


}
