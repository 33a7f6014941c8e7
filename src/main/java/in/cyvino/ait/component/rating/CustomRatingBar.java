/*
 * Paints five stars in a custom View. Each star outline is rebuilt as a path and drawn in light
 * gray. The star is then painted again in the filled color, clipped to the part of the score that
 * reaches it. setScore clamps and stores the score and invalidates the view, so the next onDraw
 * shows it. The view asks for five 16dp squares plus padding, and resolveSize lets the parent's
 * constraints override that.
 */
package in.cyvino.ait.component.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only row of five stars. setScore fills the stars up to the score (0 to 5, fractions fill
 * part of a star).
 */
public class CustomRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Kept within 0..STAR_COUNT by setScore.
     */
    private float mScore;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyPaint.setColor(Color.LTGRAY);
        mFilledPaint.setColor(Color.rgb(255, 179, 0));
    }

    public void setScore(float score) {
        // Example: 7 becomes 5, -1 becomes 0, and 3.5 stays 3.5.
        mScore = Math.max(0f, Math.min(STAR_COUNT, score));
        invalidate();
    }

    public float getScore() {
        return mScore;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(16 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star is a square whose side is the smaller of one fifth of the width or the full
        // height, so stars never overflow either way. Any space left over stays at the right or
        // the bottom.
        float size = Math.min(width / STAR_COUNT, height);
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            float top = getPaddingTop();
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            canvas.drawPath(mStarPath, mEmptyPaint);
            // This is the share of star i to fill. For a score of 3.5, stars 0 to 2 get 1, star 3
            // gets 0.5, and star 4 gets 0, so it is skipped.
            float fill = Math.max(0f, Math.min(1f, mScore - i));
            if (fill > 0f) {
                // save and restore keep the clip to this one star, so the stars drawn after it are
                // not cut off.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStarPath, mFilledPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // An inner radius of 0.4 times the outer sets how deep the notches between the points are.
        float inner = outer * 0.4f;
        mStarPath.reset();
        for (int p = 0; p < 10; p++) {
            // There are ten vertices, 36 degrees apart, starting at -90 degrees so that the first
            // one points straight up on the canvas. Even vertices are the tips and odd ones are
            // the notches.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = (p % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
