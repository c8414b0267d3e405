/*
 * Reserves space after each item in getItemOffsets and paints a solid line into that space in
 * onDraw, so the line sits in the gap rather than over a neighbouring row. The orientation chosen
 * at construction picks both the side that gets the space and the drawing routine.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;

/**
 * Draws a line in the colour R.color.line after every row of a RecyclerView: below the row for a
 * vertical list, right of it for a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * Thickness in px when none is given.
     */
    public static final int DEFAULT_DIVIDER_SIZE = 1;

    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    /**
     * @param orientation 0 horizontal, 1 vertical (LinearLayoutManager's values)
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, DEFAULT_DIVIDER_SIZE);
    }

    /**
     * @param dividerSize thickness of the line in px
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.line));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL_LIST, not only HORIZONTAL_LIST, takes the horizontal path.
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The line spans the list's content width, inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only attached children are walked, so lines are drawn just for the rows currently laid
        // out.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // translationY keeps the line with a row that is being animated.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // For example, a row ending at y=200 with no margin or translation gets a 1px line
            // filling y 200 to 201, the space reserved below it.
            c.drawRect(left, top, right, top + dividerSize, paint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the line starts at the child's right edge past its margin,
            // shifted with translationX, and spans the content height.
            final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            c.drawRect(left, top, left + dividerSize, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            // Every item gets the space, the last one included, so the list ends with a line too.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
