/*
 * Backs a grid of text_grid_item cells, one per SyllabusDataModel, each labelled with its section.
 * A tap runs the PremiumManager membership check. A premium result writes the Base64-decoded
 * syllabus to "<section>.pdf" in the app's external downloads folder and opens PdfViewActivity on
 * that path. A basic result opens PrePaymentActivity.
 */
package in.cyvino.ait.view.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.SyllabusDataModel;
import in.cyvino.ait.view.app.PdfViewActivity;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context context;
    List<SyllabusDataModel> syllabusDataModelList;
    private static final String PDF_DIRECTORY = "/ait app syllabuses";
    private String myPath;
    ArrayList<String> stringArrayList;

    /**
     * The inflater is static, so every GridAdapter shares one instance, and each constructor call
     * replaces it with one taken from the newest Context.
     */
    private static LayoutInflater inflater = null;

    public GridAdapter(Context context,List<SyllabusDataModel> syllabusDataModelList) {
        this.context = context;
        this.syllabusDataModelList = syllabusDataModelList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return syllabusDataModelList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so only getCount and
     * getView carry item data.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated on every call and convertView is never reused. The Holder only wraps
     * the TextView locally and is not stored on the row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.text_grid_item, null);
        holder.tv = rowView.findViewById(R.id.textView1);

        holder.tv.setText(String.valueOf(syllabusDataModelList.get(position).getSection()));

        // The listener captures the final position parameter, so a tap acts on the position this
        // row was built for.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumManager premiumManager = new PremiumManager(context);
                premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                    @Override
                    public void premiumMember(int statusCode) {

                        doDownLoadProduct(position);

                    }

                    @Override
                    public void basicMember() {
                        goToBuyPremium();
                    }
                });
            }
        });
        return rowView;
    }

    public class Holder {
        TextView tv;
    }

    private void goToBuyPremium(){

        Intent piIntent = new Intent(context, PrePaymentActivity.class);
        piIntent.putExtra("KEY_ONE","");
        piIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(piIntent);

    }

    /**
     * The file name comes from the section, and FileOutputStream with append false replaces any
     * earlier file with that name. Two items sharing a section therefore share one file.
     */
    private void doDownLoadProduct(int position) {

        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + syllabusDataModelList.get(position).getSection() + ".pdf");

        byte[] decodedString = Base64.decode(syllabusDataModelList.get(position).getSyllabus(), Base64.DEFAULT);

        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                fos.write(decodedString);
                fos.flush();
            } finally {
                // The finally block closes the stream even if write or flush throws. Such an
                // IOException is caught below and shown as the "Download failed" toast, the same
                // message used when no activity can show the PDF.
                fos.close();
            }

            Intent piIntent = new Intent(context, PdfViewActivity.class);
            piIntent.putExtra("KEY_PATH",file.getAbsolutePath());

            try {
                context.startActivity(piIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,"Download failed", Toast.LENGTH_SHORT).show();
            }

            //successful downloaded
        } catch (Exception e) {
            //Log Exception
            e.printStackTrace();
            Toast.makeText(context,"Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
