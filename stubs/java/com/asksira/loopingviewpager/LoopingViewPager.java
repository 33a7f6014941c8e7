/*
 * Stand-in for LoopingViewPager of the LoopingViewPager library (com.asksira.loopingviewpager),
 * which no registry serves. A support ViewPager that, with an infinite LoopingPagerAdapter, wraps
 * from the last page to the first and back (it swaps the adapter's copy pages for the real ones once
 * a scroll settles), and that moves on one page every few seconds while auto-scroll is resumed.
 * A drag by the user restarts the wait.
 */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopingViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrollResumed;
    private boolean dragging;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                moveToNextPage();
            }
            handler.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context) {
        super(context);
        init();
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    if (dragging) {
                        dragging = false;
                        restartAutoScrollWait();
                    }
                    leaveCopyPage();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (loopingAdapter() != null) {
            setCurrentItem(1, false);
        }
        restartAutoScrollWait();
    }

    public void resumeAutoScroll() {
        autoScrollResumed = true;
        restartAutoScrollWait();
    }

    public void pauseAutoScroll() {
        autoScrollResumed = false;
        handler.removeCallbacks(autoScroll);
    }

    /** Number of real pages: the list size of a looping adapter, else the adapter's count. */
    public int getListCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The real page (list position) shown at a pager position. */
    public int getListPosition(int pagerPosition) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).toListPosition(pagerPosition);
        }
        return pagerPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScrollWait();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).loops()) {
            return (LoopingPagerAdapter<?>) adapter;
        }
        return null;
    }

    private void restartAutoScrollWait() {
        handler.removeCallbacks(autoScroll);
        if (autoScrollResumed) {
            handler.postDelayed(autoScroll, SCROLL_INTERVAL_MS);
        }
    }

    /** On a copy page, jumps without animation to the real page showing the same item. */
    private void leaveCopyPage() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }

    private void moveToNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        if (loopingAdapter() != null) {
            // A previous scroll may not have settled yet; start from the real page.
            leaveCopyPage();
            setCurrentItem(getCurrentItem() + 1, true);
        } else {
            int next = getCurrentItem() + 1;
            setCurrentItem(next < adapter.getCount() ? next : 0, true);
        }
    }
}
