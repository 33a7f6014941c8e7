/*
 * Edits the resume's career objective and keeps the shared static Const.tempCo in step with it.
 * onCreateView fills the field from CVDatabaseManager.getCareerObjective(), then attaches a
 * watcher that rebuilds Const.tempCo from the field text on each edit, or sets it to null when the
 * text is blank. openDialog lists the preset objectives in Const.fresherCareerObj. Picking one
 * hands the string to the host activity through updateObj, recomputes Const.tempCo from the field
 * and closes the dialog. openDialog reads mETCareerObj, so onCreateView must have run first.
 */
package in.cyvino.ait.view.career.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.CareerObjective;

public class CareerObjFragment extends Fragment {

    /**
     * Implemented by the host activity to receive the selected career objective
     */
    public interface updateObj{
        public void onObjUpdate(String mObj);
    }
    public interface DialogActionListener {
        void onSaveClicked();
    }

    //static method for creating a new instance of the fragment
    public static CareerObjFragment getInstance() {
        return new CareerObjFragment();
    }

    private View mView;
    private View mAlertView;
    private CareerObjective mCareerObj;
    private SingleListAdapter mSingleListAdapter;
    public EditText mETCareerObj;
    private CVDatabaseManager mCvDatabaseManager;
    private ListView mLVCareerObj;
    private AlertDialog mAlertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.fragment_career_obj, container, false);
        mETCareerObj = mView.findViewById(R.id.et_career_obj);

        mCvDatabaseManager = new CVDatabaseManager(getActivity());
        try {
            mCareerObj = new CareerObjective();
            // The stored objective replaces the placeholder object, and a null result leaves the
            // field empty. Any exception is printed, and the view is still returned with its
            // watcher attached.
            mCareerObj = mCvDatabaseManager.getCareerObjective();
            if (mCareerObj != null)
            {
                // setText runs before the watcher is added below, so loading a stored objective
                // does not itself set Const.tempCo.
                mETCareerObj.setText(mCareerObj.getCareer_obj_info());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Textwatcher
        mETCareerObj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Blankness is tested on the trimmed text, but the untrimmed text is stored. For
                // example, "  Seek growth " keeps its spaces, while "   " clears Const.tempCo.
                // Each change builds a new object, always with tag 0.
                if(mETCareerObj.getText().toString().trim().length()>0){
                    Const.tempCo = new CareerObjective();
                    Const.tempCo.setCareer_obj_info(mETCareerObj.getText().toString());
                    Const.tempCo.setTag(0);
                }else{
                    Const.tempCo = null;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
            return mView;


    }

    /**
     * Shows the preset career objectives for selection
     */
    public void openDialog(Context context){
        mAlertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mAlertView = inflater.inflate(R.layout.dialog_alert_list, null);
        mLVCareerObj = mAlertView.findViewById(R.id.lv_id_alert_list);

        // Rows follow the array order, so the clicked index i selects Const.fresherCareerObj[i].
        mSingleListAdapter = new SingleListAdapter(context, Const.fresherCareerObj);
        mLVCareerObj.setAdapter(mSingleListAdapter);

        mLVCareerObj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The host activity must implement updateObj, or the cast throws. Const.tempCo is then
            // rebuilt from the field as it stands after the callback, using the same blank rule as
            // the watcher.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ((updateObj) getActivity()).onObjUpdate(Const.fresherCareerObj[i].toString());
                if(mETCareerObj.getText().toString().trim().length()>0){
                    Const.tempCo = new CareerObjective();
                    Const.tempCo.setCareer_obj_info(mETCareerObj.getText().toString());
                    Const.tempCo.setTag(0);
                }else{
                    Const.tempCo = null;
                }
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setView(mAlertView);
        mAlertDialog.show();
    }

    /**
     * Simple List Adapter
     */
    public class SingleListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private String[] data;

        public SingleListAdapter(Context context, String[] data) {
            this.context = context;
            this.data = data;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count is the preset array's length.
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the preset string; the click handler indexes the
            // array directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A recycled row is reused when the list passes one, and a new row is inflated only
            // otherwise. The text is set in both cases, so a reused row never shows its old entry.
            if (view == null) {
                //Getting the layout or view which is designed by us
                view = inflater.inflate(R.layout.adapter_single_item, null);
            }
            TextView tvCategory = view.findViewById(R.id.tv_single_line);
            tvCategory.setText(data[i]);


            return view;
        }
    }
}
