/*
 * Lists saved resume names, one text row each, and reports taps to the MyAdapterClickListner
 * passed in. The row container and its share icon share one handler. It passes the tapped View and
 * the holder's current adapter position, so the listener tells the two actions apart by the View,
 * for example by its id.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyAdapterClickListner;

import java.util.List;

public class ResumeSavedAdapter extends RecyclerView.Adapter<ResumeSavedAdapter.ViewHolder> {

    private final Context mContext;

    private final String mType;
    /**
     * Read on every bind and count with no copy, so the caller's later changes appear after a
     * notify call.
     */
    private final List<String> mResumeNames;
    private MyAdapterClickListner mAdapterClickListner;

    public ResumeSavedAdapter(Context context, List<String> resumeNames, String type,MyAdapterClickListner myClickListener) {
        this.mContext = context;
        this.mResumeNames = resumeNames;
        this.mType = type;
        this.mAdapterClickListner = myClickListener;
    }

    @Override
    public ResumeSavedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_saved_resume, parent, false);


        return new ResumeSavedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResumeSavedAdapter.ViewHolder holder, int position) {

        // Only the name is bound. The clickable views need no per-row state, because the handler
        // finds the position at tap time.
        holder.title.setText(mResumeNames.get(position));

    }

    @Override
    public int getItemCount() {
        return mResumeNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final LinearLayout container;

        private final TextView title;
        private final ImageView share;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container_resume_saved);

            title = itemView.findViewById(R.id.tv_prof_name_resume_saved);
            share = itemView.findViewById(R.id.iv_share_resume_saved);

            // One listener serves both views. Each tap reports the View that was actually touched,
            // so a share tap and a row tap arrive as different Views.
            share.setOnClickListener(this);
            container.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // If the row is removed before the tap is handled, the listener receives NO_POSITION
            // (-1) and has to handle it.
            mAdapterClickListner.clicked(view,getAdapterPosition());
        }
    }
}
