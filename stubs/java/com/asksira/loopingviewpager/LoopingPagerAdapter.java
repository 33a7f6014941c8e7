/*
 * Stand-in for LoopingPagerAdapter of the LoopingViewPager library (com.asksira.loopingviewpager,
 * 1.1.0 API), which no registry serves. A PagerAdapter over a list: subclasses inflate and bind one
 * page per list item. When infinite (and the list has more than one item) the pager holds two extra
 * pages, a copy of the last item before the first and a copy of the first after the last, which
 * LoopingViewPager swaps for the real ones so that paging wraps around.
 */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected ArrayList<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    protected int getItemViewType(int listPosition) {
        return 0;
    }

    /** Number of real items, without the two looping copies. */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /** True when the pages wrap around, which needs at least two items. */
    boolean loops() {
        return isInfinite && getListCount() > 1;
    }

    /** The list position shown at this pager position. */
    int toListPosition(int pagerPosition) {
        int count = getListCount();
        if (!loops()) {
            return pagerPosition;
        }
        if (pagerPosition == 0) {
            return count - 1;
        }
        if (pagerPosition == count + 1) {
            return 0;
        }
        return pagerPosition - 1;
    }

    @Override
    public int getCount() {
        return loops() ? getListCount() + 2 : getListCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        int viewType = getItemViewType(listPosition);
        View view = inflateView(viewType, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
