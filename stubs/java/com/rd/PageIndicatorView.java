/*
 * Stand-in for PageIndicatorView of the PageIndicatorView library (com.rd, by romandanylyk), which
 * no registry serves. A View that draws one dot a page of a ViewPager and marks the current page,
 * following the pager's scrolling. For a LoopingViewPager it counts and marks the real pages, not
 * the pager's looping copies.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.animation.type.AnimationType;

/**
 * Draws the dots from the state of the attached pager. setViewPager moves the page and adapter
 * listeners from the old pager to the new one, and those listeners only store the scroll position
 * and offset and invalidate, so onMeasure and onDraw work out the count and the selection again on
 * each pass. For a LoopingViewPager, pageCount and pageIndex use its list count and list position,
 * so the dots follow the real pages rather than the pager's positions. Without THIN_WORM, the
 * selected dot moves once a scroll passes halfway: at position 2 with offset 0.6, the dot at index
 * 3 is lit.
 */
public class PageIndicatorView extends View {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private AnimationType animationType = AnimationType.NONE;
    private int scrollPosition;
    private float scrollOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            scrollPosition = pager.getCurrentItem();
            scrollOffset = 0f;
            requestLayout();
            invalidate();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
                getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                getResources().getDisplayMetrics());
        unselectedPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        selectedPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            scrollPosition = pager.getCurrentItem();
        }
        scrollOffset = 0f;
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
        invalidate();
    }

    private int pageCount() {
        if (viewPager instanceof LoopingViewPager) {
            return ((LoopingViewPager) viewPager).getListCount();
        }
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private int pageIndex(int pagerPosition) {
        if (viewPager instanceof LoopingViewPager) {
            return ((LoopingViewPager) viewPager).getListPosition(pagerPosition);
        }
        return pagerPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float dots = count == 0 ? 0f : count * 2 * radius + (count - 1) * spacing;
        int width = (int) Math.ceil(dots) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int index, int count) {
        float dots = count * 2 * radius + (count - 1) * spacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float start = getPaddingLeft() + (contentWidth - dots) / 2f;
        return start + radius + index * (2 * radius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(centerX(i, count), cy, radius, unselectedPaint);
        }

        int from = pageIndex(scrollPosition);
        int to = pageIndex(scrollPosition + 1);
        boolean neighbours = to == from + 1 && to < count;
        if (from < 0 || from >= count) {
            return;
        }
        if (animationType == AnimationType.THIN_WORM && neighbours && scrollOffset > 0f) {
            // The bar's front runs ahead in the first half of the scroll, its back catches up in the second.
            float fromX = centerX(from, count);
            float toX = centerX(to, count);
            float front = fromX + (toX - fromX) * Math.min(1f, scrollOffset * 2f);
            float back = fromX + (toX - fromX) * Math.max(0f, scrollOffset * 2f - 1f);
            float half = radius * 0.6f;
            bar.set(back - radius, cy - half, front + radius, cy + half);
            canvas.drawRoundRect(bar, half, half, selectedPaint);
        } else {
            int current = scrollOffset >= 0.5f && to >= 0 && to < count ? to : from;
            canvas.drawCircle(centerX(current, count), cy, radius, selectedPaint);
        }
    }
}
