/*
 * Shows the stored references in a list and lets the user add, edit and delete them through
 * dialogs, keeping the database and an in-memory list in step. onCreateView loads all references
 * from CVDatabaseManager into arrData, which the inner adapter holds by reference, so each dialog
 * change to arrData is followed by notifyDataSetChanged. openDialog opens the reference dialog in
 * add mode. A tap on a row's first container reopens it in update mode for that row, and a tap on
 * the second container asks to delete it. The dialogs depend on the manager, list and adapter that
 * onCreateView sets up.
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
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.References;

import java.util.ArrayList;

public class ReferencesFragment extends Fragment {

    private View mView;
    ListView mLVReferenceList;
    /**
     * Holds the dialog most recently built by dialogCreateRefer; its Add and Cancel listeners read
     * this field at click time to close it.
     */
    AlertDialog adAddReferences;
    /**
     * Records in display order; adapter positions and the position arguments of the dialogs index
     * into it.
     */
    ArrayList<References> arrData = null;
    Context context;

    private CVDatabaseManager mCvDatabaseManager;
    DataAdapter adapter;

    public static ReferencesFragment getInstance() {
        return new ReferencesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_reference, container, false);
        context = getActivity();

        mLVReferenceList = mView.findViewById(R.id.lv_reference_items);
        mCvDatabaseManager = new CVDatabaseManager(getActivity());

        // Recreated with each view and then filled from the database, so the list reflects the
        // stored data whenever the view is rebuilt.
        arrData = new ArrayList<>();


        // A failure while loading is printed, and no adapter is attached.
        try {
            arrData.addAll(mCvDatabaseManager.getReferences());
            if (arrData != null) {
                adapter = new DataAdapter(context, arrData);
                mLVReferenceList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;

    }

    /**
     * A count of 0 builds an empty add dialog; a count of 1 fills the fields from arrData at
     * referenctPosition and labels the button UPDATE. On save, any count other than 0 replaces the
     * record at referenctPosition in both the database and the list, keeping its id.
     */
    public void dialogCreateRefer(final int count, final int referenctPosition, final Context context) {

        AlertDialog.Builder alBuilder = new AlertDialog.Builder(context);
        alBuilder.setTitle("Reference");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_reference, null);

        final EditText name = view.findViewById(R.id.et_refer_name);
        final EditText designation = view.findViewById(R.id.et_refer_designation);
        final EditText organization = view.findViewById(R.id.et_refer_org);
        final EditText email = view.findViewById(R.id.et_refer_email);
        final EditText phone = view.findViewById(R.id.et_refer_phone);
        final Button add = view.findViewById(R.id.bttn_refer_add);
        final Button cancel = view.findViewById(R.id.bttn_refer_cancel);


        //For Update Previous Data
        if (count == 1) {
            name.setText(arrData.get(referenctPosition).getRefer_name());
            designation.setText(arrData.get(referenctPosition).getRefer_designation());
            organization.setText(arrData.get(referenctPosition).getRefer_organization());
            email.setText(arrData.get(referenctPosition).getRefer_email());
            phone.setText(arrData.get(referenctPosition).getRefer_phone());
            add.setText("UPDATE");
        }

        alBuilder.setView(view);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name, designation and organization are required after trimming; if any is blank,
                // the dialog stays open and a warning is shown.
                if (name.getText().toString().trim().length() > 0 &&
                        designation.getText().toString().trim().length() > 0 &&
                        organization.getText().toString().trim().length() > 0) {
                    References reference = new References();
                    reference.setRefer_name(name.getText().toString().trim());
                    reference.setRefer_designation(designation.getText().toString().trim());
                    reference.setRefer_organization(organization.getText().toString().trim());

                    // Email and phone are optional; a blank value is stored as an empty string.
                    if (email.getText().toString().trim().length() == 0) {
                        reference.setRefer_email("");
                    } else {
                        reference.setRefer_email(email.getText().toString().trim());
                    }

                    if (phone.getText().toString().trim().length() == 0) {
                        reference.setRefer_phone("");
                    } else {
                        reference.setRefer_phone(phone.getText().toString().trim());
                    }

                    if (count == 0) {
                        // The new record is appended with its row id only when the insert returns
                        // something other than -1.
                        long refrID = mCvDatabaseManager.addReferences(reference);
                        if (refrID != -1l) {
                            reference.setId(refrID);
                            arrData.add(reference);
                        }
                    } else {
                        // Reuses the id of the record being edited so the update targets the same
                        // database row.
                        reference.setId(arrData.get(referenctPosition).getId());
                        mCvDatabaseManager.updateReferences(reference);
                        arrData.set(referenctPosition, reference);
                    }

                    // The rows are redrawn and the dialog closed on both the add and the update
                    // path.
                    adapter.notifyDataSetChanged();
                    adAddReferences.dismiss();

                } else {
                    Const.dialogWarning(context, "Please Fill Name, Designation and Organization");
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAddReferences.dismiss();
            }
        });

        adAddReferences = alBuilder.create();
        // Outside touches are ignored so the entered values stay put; the dialog closes only
        // through Add or Cancel.
        adAddReferences.setCanceledOnTouchOutside(false);
        adAddReferences.show();

    }


    /**
     * Adapter over the shared reference list. Each row shows name, designation and organization
     * and has two tap targets, the first for edit and the second for delete.
     */
    class DataAdapter extends BaseAdapter {
        Context context;
        ArrayList<References> arrdata;
        private View view;
        private LayoutInflater inflater;

        public DataAdapter(Context context, ArrayList<References> arrdata) {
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
            // Gives back the position, not the record; the fragment reads arrData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call without reusing convertView, which the ViewHolder
            // lint suppression above permits.
            view = inflater.inflate(R.layout.adapter_item_reference, null);
            TextView name = view.findViewById(R.id.tv_refer_name);
            TextView designation = view.findViewById(R.id.tv_refer_designatin);
            TextView organization = view.findViewById(R.id.tv_refer_org);
            LinearLayout llOne = view.findViewById(R.id.ll_container_refer_one);
            LinearLayout llTwo = view.findViewById(R.id.ll_container_refer_two);

            name.setText(arrdata.get(position).getRefer_name());
            designation.setText(arrdata.get(position).getRefer_designation());
            organization.setText(arrdata.get(position).getRefer_organization());

            // Each container carries its row position as a tag. The listeners parse it back and
            // use it as an index into arrData; for example, tag 4 becomes "4" and then 4.
            llOne.setTag(position);
            llTwo.setTag(position);
            llOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    dialogCreateRefer(1, position, getActivity());
                }
            });

            llTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    dialogDelete(position);
                }
            });
            return view;
        }
    }

    /**
     * After confirmation, removes the reference from the database by its id and from the list at
     * deletePosition. Later items shift down by one, and the redraw gives each row a tag equal to
     * its new position.
     */
    public void dialogDelete(final int deletePosition) {

        AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity());
        alBuilder.setMessage("Are you sure you want to delete?");

        alBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCvDatabaseManager.deleteReferences(arrData.get(deletePosition).getId());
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
     * Opens the dialog in add mode; the position argument is not read when count is 0.
     */
    public void openDialog(Context context){
        dialogCreateRefer(0,0,context);
    }
}
