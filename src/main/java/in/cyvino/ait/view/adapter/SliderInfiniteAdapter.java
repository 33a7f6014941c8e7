/*
 * Feeds a looping pager with drawable resource ids and shows each one as the background of a
 * slide. isInfinite is passed on to LoopingPagerAdapter, which decides whether the pages wrap
 * around.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import in.cyvino.ait.R;

import java.util.ArrayList;

public class SliderInfiniteAdapter extends LoopingPagerAdapter<Integer> {

    public SliderInfiniteAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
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
        // Each list value must be a drawable resource id. It is set directly on the view, with no
        // loading library and no placeholder.
        ivSliderBackground.setImageResource( itemList.get(listPosition));
    }

}
