/*
 * Shows each SyllabusDataModel as a grid cell labelled with its section, and checks membership
 * through PremiumManager when a cell is tapped. A premium result decodes the item's Base64
 * syllabus into a PDF file in the app's external downloads folder and opens that path in
 * PdfViewActivity. A basic result opens PrePaymentActivity instead. The constructor's Context is
 * used for the membership check, the file location, the toasts and every activity start.
 */
package in.cyvino.ait.view.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.SyllabusDataModel;
import in.cyvino.ait.view.app.PdfViewActivity;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class DefaultGridAdapter extends RecyclerView.Adapter<DefaultGridAdapter.ViewHolder> {
    private final Context mContext;
    private final List<SyllabusDataModel> mSyllabusDataModelList;

    public DefaultGridAdapter(Context context, List<SyllabusDataModel> syllabusDataModelList) {
        this.mContext = context;
        this.mSyllabusDataModelList = syllabusDataModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.text_grid_item,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Set the view to the ViewHolder
        viewHolder.tv.setText(String.valueOf(mSyllabusDataModelList.get(position).getSection()));
    }

    @Override
    public int getItemCount() {
        return mSyllabusDataModelList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.textView1);

            // The listener is bound once per holder, and each tap creates a new PremiumManager.
            // The position is read with getAdapterPosition() only when the premium callback fires,
            // so it is the row the holder shows at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumManager premiumManager = new PremiumManager(mContext);
                    premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                        @Override
                        public void premiumMember(int statusCode) {
                            doDownLoadProduct(getAdapterPosition());
                        }

                        @Override
                        public void basicMember() {
                            goToBuyPremium();
                        }
                    });

                }
            });

        }

        /**
         * Opens the payment screen with a KEY_ONE extra. FLAG_ACTIVITY_NEW_TASK is added so the
         * start is allowed when mContext is not an Activity.
         */
        private void goToBuyPremium(){
            Intent piIntent = new Intent(mContext, PrePaymentActivity.class);
            piIntent.putExtra("KEY_ONE","");
            piIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(piIntent);
        }

        private void doDownLoadProduct(int position) {

            // The file name is the section value plus ".pdf". Two items with the same section
            // therefore write to the same file, and the later tap overwrites the earlier one.
            final File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + mSyllabusDataModelList.get(position).getSection() + ".pdf");


            byte[] decodedString = Base64.decode(mSyllabusDataModelList.get(position).getSyllabus(), Base64.DEFAULT);

            try {
                FileOutputStream fos = new FileOutputStream(file, false);
                try {
                    fos.write(decodedString);
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when write or flush throws. That
                    // IOException then reaches the outer catch, which shows the failure toast.
                    fos.close();
                }

                Intent piIntent = new Intent(mContext, PdfViewActivity.class);
                piIntent.putExtra("KEY_PATH",file.getAbsolutePath());

                // The viewer starts only after the file has been fully written and closed. If no
                // viewer activity is found, the user sees the same "Download failed" toast as for
                // a write error.
                try {
                    mContext.startActivity(piIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext,"Download failed", Toast.LENGTH_SHORT).show();
                }

                //successful downloaded
            } catch (Exception e) {
                //Log Exception
                e.printStackTrace();
                Toast.makeText(mContext,"Download failed", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
