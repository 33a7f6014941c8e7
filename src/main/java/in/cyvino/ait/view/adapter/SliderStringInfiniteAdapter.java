/*
 * Feeds a looping pager with news items. Each slide shows image data kept as Base64 text in the
 * item's imageUrl field, decoded and loaded through Glide. Tapping a slide opens
 * EventsDetailsActivity with that item's URL under KEY_URL.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.view.app.EventsDetailsActivity;

import java.util.ArrayList;

public class SliderStringInfiniteAdapter extends LoopingPagerAdapter<ItemNews> {

    public SliderStringInfiniteAdapter(Context context, ArrayList<ItemNews> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
        this.itemList = itemList;
    }

    @Override
    protected View inflateView(int viewType, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_infinite_slider, null);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView ivSliderBackground = convertView.findViewById(R.id.iv_slider_background);

        String imageEncoded = itemList.get(listPosition).getImageUrl();
        // When the image data is null, no load is started for this slide and the image is cleared.
        if(imageEncoded != null) {
            // The text is Base64-decoded to bytes here, and Glide decodes the picture from those
            // bytes. thumbnail(0.1f) shows a copy at one tenth of the size first. Malformed Base64
            // makes decode throw IllegalArgumentException.
            byte[] imageAsBytes = Base64.decode(imageEncoded, Base64.DEFAULT);
            GlideApp.with(context)
                    .asBitmap()
                    .load(imageAsBytes)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.img_placeholder)
                    .into(ivSliderBackground);
        } else {
            GlideApp.with(context).clear(ivSliderBackground);
        }
        // A new listener is set on every bind and replaces the one before it. That way a reused
        // slide view always opens the item for its current listPosition.
        ivSliderBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,EventsDetailsActivity.class);
                intent.putExtra("KEY_URL",itemList.get(listPosition).getUrl());
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

}
