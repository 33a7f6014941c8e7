/*
 * Shows news items as cards. Each row shows the source and author joined by " - ", the title, the
 * description, and an image that Glide loads from the item's image URL. Tapping the card opens
 * NewsDetailsActivity with the item's URL and title. Tapping the share icon sends the URL and
 * title through a system chooser. Both click handlers look the item up by the holder's current
 * adapter position, so they read the list as it is when tapped, not as it was when the row was
 * bound.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.view.app.NewsDetailsActivity;

import java.util.ArrayList;

public class NewsHomeAdapter extends RecyclerView.Adapter<NewsHomeAdapter.MyViewHolder>
{
    /**
     * Used for Glide loads and for starting activities from the click handlers. It is the context
     * passed to the constructor, not the parent view's context.
     */
    Context mContext;
    /**
     * Held by reference with no copy. getItemCount and every lookup read this list directly, so
     * changes to it appear only after the adapter is notified.
     */
    private ArrayList<ItemNews> mdataset;

public NewsHomeAdapter(ArrayList<ItemNews> mdataset,Context mContext)
{
    this.mdataset = mdataset;
    this.mContext = mContext;
}
    @Override
    public NewsHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_products, parent, false);

        return new NewsHomeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHomeAdapter.MyViewHolder holder, int position)
    {
        // Example: source "S" and author "A" render as "S - A". A null part prints as the word
        // null, because the text is built by string concatenation.
        holder.txt_times.setText(mdataset.get(position).getSource() +" - "+mdataset.get(position).getAuthor());
        holder.txt_version.setText(mdataset.get(position).getTitle());
        holder.txt_message.setText(mdataset.get(position).getDesctiption());

        // The placeholder shows until the image arrives. When a holder is recycled, a new load
        // into the same ImageView replaces the request started for the earlier row, so an old
        // image does not land on a new row.
        GlideApp.with(mContext)
                .load(mdataset.get(position).getImageUrl())
                .placeholder(R.drawable.img_placeholder)
                .fitCenter()
                .into(holder.img_image);
    }

    @Override
    public int getItemCount() {
        return mdataset.size();
    }


    /**
     * Looks up the row's views once per holder, so binding only sets text and starts the image
     * load.
     */
    public class MyViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CardView mCVContainer;
        private final TextView txt_times;
        private final TextView txt_version;
        private final ImageView img_image;
        private final TextView txt_message;
        private final ImageView img_share;
        private final ImageView img_feed;


        public MyViewHolder(View itemView)
        {
            super(itemView);

            mCVContainer = itemView.findViewById(R.id.cv_home_news_container);
            txt_times = itemView.findViewById(R.id.txt_times_channel);
            txt_version = itemView.findViewById(R.id.txt_version_name);
            img_image = itemView.findViewById(R.id.img_image);
            txt_message = itemView.findViewById(R.id.txt_message);
            img_share = itemView.findViewById(R.id.img_share);
            img_feed = itemView.findViewById(R.id.img_feed);

            // The whole card is the tap target for opening the details. The holder itself is the
            // listener, through onClick below.
            mCVContainer.setOnClickListener(this);

            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The link goes in EXTRA_TEXT, which every target reads, and the title in
                    // EXTRA_SUBJECT.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mdataset.get(getAdapterPosition()).getUrl() );
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, mdataset.get(getAdapterPosition()).getTitle() );
                    sendIntent.setType("text/plain");
                    // The chooser title comes from the send_to string resource. The chooser lets
                    // the user pick any app that accepts text/plain.
                    mContext.startActivity(Intent.createChooser(sendIntent,mContext.getResources().getText(R.string.send_to)));
                }
            });
        }


        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(mContext,NewsDetailsActivity.class);
            // The detail screen gets the link under KEY_URL and the title under KEY_TITLE. These
            // keys have to match what NewsDetailsActivity reads.
            intent.putExtra("KEY_URL",mdataset.get(getAdapterPosition()).getUrl());
            intent.putExtra("KEY_TITLE",mdataset.get(getAdapterPosition()).getTitle());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity,
            // for example an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
