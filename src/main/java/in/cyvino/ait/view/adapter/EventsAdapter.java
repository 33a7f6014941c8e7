/*
 * Lists ItemNews entries as image cards in a RecyclerView, each picture decoded from the Base64
 * string returned by getImageUrl. Tapping a card opens EventsDetailsActivity with that item's
 * getUrl value as the KEY_URL extra. The holder finds its card and image view once, and
 * onBindViewHolder fills in the image.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.view.app.EventsDetailsActivity;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {

    Context mContext;
    private ArrayList<ItemNews> mdataset;


    public EventsAdapter(ArrayList<ItemNews> mdataset, Context mContext) {
        this.mdataset = mdataset;
        this.mContext = mContext;
    }

    @Override
    public EventsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_item_events, parent, false);
        return new EventsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventsAdapter.MyViewHolder holder, int position) {

        String  img = mdataset.get(position).getImageUrl();
        if(img != null) {

            // The raw decoded bytes go to Glide, which turns them into a bitmap. thumbnail(.1f)
            // first shows a copy at a tenth of the target size, and img_placeholder is shown until
            // either image is ready.
            byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
            GlideApp.with(mContext).asBitmap().load(decodedString).thumbnail(.1f).placeholder(R.drawable.img_placeholder).into(holder.img_image);
        }
    }

    @Override
    public int getItemCount() {
        return mdataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView  txt_version, txt_message, txt_times;
        private ImageView img_feed,img_share;

        private ImageView img_image;
        private final CardView mCVContainer;

        public MyViewHolder(View view) {
            super(view);

            mCVContainer = view.findViewById(R.id.cv_events_container);
            img_image = view.findViewById(R.id.iv_events_item);


            mCVContainer.setOnClickListener(this);


        }

        /**
         * The listener is set once when the holder is built, so getAdapterPosition() is read at
         * tap time. FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
         */
        @Override
        public void onClick(View view) {
            Intent goToDetails = new Intent(mContext,EventsDetailsActivity.class);
            goToDetails.putExtra("KEY_URL",mdataset.get(getAdapterPosition()).getUrl());
            goToDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(goToDetails);

        }
    }

}
