/*
 * Feeds a looping view pager with drawable resource IDs, one page per list entry, each shown in
 * the image view of item_pager. The isInfinite flag goes straight to LoopingPagerAdapter.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import in.cyvino.ait.R;

import java.util.ArrayList;

public class DemoInfiniteAdapter extends LoopingPagerAdapter<Integer> {

    private static final int VIEW_TYPE_NORMAL = 100;
    private static final int VIEW_TYPE_SPECIAL = 101;

    public DemoInfiniteAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    protected int getItemViewType(int listPosition) {
        // An entry equal to 0 gets VIEW_TYPE_SPECIAL and every other entry gets VIEW_TYPE_NORMAL.
        // inflateView and bindView ignore the type, so both kinds render the same way.
        if(itemList.get(listPosition)==0){
            return VIEW_TYPE_SPECIAL;
        }else{
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    protected View inflateView(int viewType, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.item_pager, null);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView imageView = convertView.findViewById(R.id.image);
        imageView.setImageResource(itemList.get(listPosition));
    }
}
