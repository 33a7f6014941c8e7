/*
 * Draws a divider after each RecyclerView row, using the drawable from the theme's listDivider
 * attribute. The constructor reads the drawable and converts the dp margin to pixels once.
 * getItemOffsets reserves room after each row, and onDraw paints the divider into that room along
 * the axis set by the orientation. When the theme gives no drawable, both methods do nothing, so
 * rows get no gap.
 */
package in.cyvino.ait.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the theme's list divider between RecyclerView rows. margin (in dp) indents the divider
 * from the start of a vertical list or from the top of a horizontal one.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute array, so index 0 of the TypedArray is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // A TypedArray has to be recycled after use, and the drawable has already been read out of
        // it.
        a.recycle();
        mOrientation = orientation;
        // Example: a margin of 16 on a 2.0-density screen becomes 32 px, and 15 at density 1.5
        // becomes 22.5, which rounds to 23 rather than truncating to 22.
        this.margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Any orientation other than VERTICAL is drawn as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Only the start side is indented by the margin. The right end stays at the padding edge.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, which is where
            // getItemOffsets left its gap, and it is as tall as that gap.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop() + margin;
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The horizontal case mirrors the vertical one: the divider sits right of the child's
            // end margin and is as wide as the reserved gap.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every row gets this gap, including the last one, so a divider is drawn after the
            // final row too.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
