/*
 * Edits the resume declaration as three fields (text, date and place) and mirrors them into the
 * shared static Const.tempDe. onCreateView fills the fields from
 * CVDatabaseManager.getDeclaration(). When a declaration is stored, it points Const.tempDe at that
 * same object, and only then attaches the watchers, so each later keystroke updates just that
 * field's value on Const.tempDe. openDialog lists the presets in Const.DeclarationArray, passes
 * the chosen one to the host activity through updateDeclaration, and then re-syncs the declaration
 * text. openDialog reads mETDeclaration, so onCreateView must run first.
 */
package in.cyvino.ait.view.career.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import in.cyvino.ait.pojo.resume.Declaration;

public class DeclarationFragment extends Fragment {

    /**
     * Implemented by the host activity to receive the selected declaration
     */
    public interface updateDeclaration{
        public void onDeclaration(String mDeclaration);
    }

    //static method for creating a new instance of the fragment
    public static DeclarationFragment getInstance() {
        return new DeclarationFragment();
    }

    private View mView;
    private View mAlertView;
    public EditText mETDeclaration;
    private EditText mETDeclareDate,mETDeclarePlace;

    private ListView mLVDeclarationObj;
    private CVDatabaseManager mCvDatabaseManager;
    private SingleListAdapter mSingleListAdapter;
    private Declaration mDeclaration;
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.fragment_declaration, container, false);
        mETDeclaration = mView.findViewById(R.id.et_declaration);
        mETDeclareDate = mView.findViewById(R.id.et_declaration_date);
        mETDeclarePlace = mView.findViewById(R.id.et_declaration_place);

        mCvDatabaseManager= new CVDatabaseManager(getActivity());
        try {

            mDeclaration= new Declaration();
            // The placeholder object is replaced by the stored one. When nothing is stored, the
            // fields stay empty and Const.tempDe keeps whatever value it already had.
            mDeclaration = mCvDatabaseManager.getDeclaration();

            if(mDeclaration!=null)
            {
                mETDeclaration.setText(mDeclaration.getDeclaration());
                mETDeclareDate.setText(mDeclaration.getDate());
                mETDeclarePlace.setText(mDeclaration.getPlace());
                // Const.tempDe refers to the loaded object itself, so the watchers' setters change
                // that object. The three setText calls above run before the watchers are attached,
                // so they do not reach GenericTextWatcher.
                Const.tempDe=mDeclaration;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Keep Const.tempDe in sync with the fields
        mETDeclaration.addTextChangedListener(new GenericTextWatcher(mETDeclaration));
        mETDeclareDate.addTextChangedListener(new GenericTextWatcher(mETDeclareDate));
        mETDeclarePlace.addTextChangedListener(new GenericTextWatcher(mETDeclarePlace));

        return mView;

    }

    /**
     * Shows the preset declarations for selection
     */
    public void openDialog(Context context){
        alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mAlertView = inflater.inflate(R.layout.dialog_alert_list, null);
        mLVDeclarationObj = mAlertView.findViewById(R.id.lv_id_alert_list);

        // Rows follow the array order, so the clicked index i selects Const.DeclarationArray[i].
        mSingleListAdapter = new SingleListAdapter(context,Const.DeclarationArray);
        mLVDeclarationObj.setAdapter(mSingleListAdapter);

        mLVDeclarationObj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The host activity must implement updateDeclaration, or the cast throws. Const.tempDe
            // takes the field's current declaration text and keeps the date and place typed.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ((updateDeclaration) getActivity()).onDeclaration(Const.DeclarationArray[i].toString());
                // Only the declaration field is tested here. A blank declaration sets Const.tempDe
                // to null even if the date or place hold text, whereas GenericTextWatcher clears
                // it only when all three are blank.
                if(mETDeclaration.getText().toString().trim().length()>0){
                    if (Const.tempDe == null) {
                        Const.tempDe = new Declaration();
                    }
                    Const.tempDe.setDeclaration(mETDeclaration.getText().toString());

                }else{
                    Const.tempDe = null;
                }
                alertDialog.dismiss();

            }
        });
        alertDialog.setView(mAlertView);
        alertDialog.show();

    }

    /**
     * Simple List Adapter
     */
    public class SingleListAdapter extends BaseAdapter{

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
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the preset string.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A recycled row is reused when given, and the text is set either way, so no stale
            // entry shows.
            if(view==null){
                //Getting the layout or view which is designed by us
                view= inflater.inflate(R.layout.adapter_single_item,null);
            }
            TextView tvCategory = view.findViewById(R.id.tv_single_line);
            tvCategory.setText(data[i]);

            return  view;
        }
    }
    /**
     * Text watcher that copies the changed field into Const.tempDe
     */
    private class GenericTextWatcher implements TextWatcher {
        //The watched field
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Const.tempDe survives while at least one field holds non-blank text. For example,
            // typing "Pune" into the empty place field while Const.tempDe is null creates a new
            // Declaration holding only the place. The declaration and date are left unset by this
            // watcher until those fields change.
            if(mETDeclaration.getText().toString().trim().length()>0 ||
                    mETDeclareDate.getText().toString().trim().length()>0 ||
                    mETDeclarePlace.getText().toString().trim().length()>0) {
                if(Const.tempDe==null){
                    Const.tempDe=new Declaration();
                }
                // Only the property for the field that changed is written, and it is read back
                // from that field, so it holds the full current text.
                switch (view.getId()) {

                    case R.id.et_declaration:
                        Const.tempDe.setDeclaration(mETDeclaration.getText().toString());
                        break;
                    case R.id.et_declaration_date:
                        Const.tempDe.setDate(mETDeclareDate.getText().toString());
                        break;
                    case R.id.et_declaration_place:
                        Const.tempDe.setPlace(mETDeclarePlace.getText().toString());
                        break;

                }
            }
            else {

                // Reached when all three trimmed fields are empty, such as after clearing the only
                // filled field. The whole shared declaration is dropped, not just one property.
                Const.tempDe=null;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
