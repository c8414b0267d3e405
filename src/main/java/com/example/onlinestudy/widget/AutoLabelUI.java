/*
 * Keeps a list of removable text labels in step with its child views and wraps them into rows,
 * with an 8dp gap between labels and between rows. addLabel appends a Label to both the list and
 * the view tree. Its cross calls removeLabel, which drops the label from both and then notifies
 * the remove listener, followed by the empty listener. onMeasure and onLayout walk the children
 * with the same wrap rule, so the rows laid out match the height measured.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen labels, laid out in rows that wrap. Each label has a cross that removes it; the
 * listeners are told of the removal, and when the last label has gone.
 */
public class AutoLabelUI extends ViewGroup {

    /**
     * Gap in px used both across a row and between rows, fixed at construction from the display
     * density.
     */
    private final int spacing;
    private final List<Label> labels = new ArrayList<>();
    private OnLabelsEmptyListener labelsEmptyListener;
    private OnRemoveLabelListener removeLabelListener;

    public interface OnLabelsEmptyListener {
        void onLabelsEmpty();
    }

    public interface OnRemoveLabelListener {
        /**
         * @param removedView the Label taken away
         * @param position    where it was among the labels
         */
        void onLabelRemoved(View removedView, int position);
    }

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(context, 8);
    }

    public void addLabel(String text) {
        final Label label = new Label(getContext(), text);
        label.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLabel(label);
            }
        });
        labels.add(label);
        addView(label);
    }

    private void removeLabel(Label label) {
        // A label no longer in the list gives -1 and returns with no listener called, so a
        // repeated removal of the same label is reported only once.
        int position = labels.indexOf(label);
        if (position < 0) {
            return;
        }
        labels.remove(position);
        removeView(label);
        if (removeLabelListener != null) {
            // position is the index the label held before it was taken out of the list.
            removeLabelListener.onLabelRemoved(label, position);
        }
        if (labels.isEmpty() && labelsEmptyListener != null) {
            labelsEmptyListener.onLabelsEmpty();
        }
    }

    /**
     * The labels shown, in the order they were added.
     */
    public List<Label> getLabels() {
        return labels;
    }

    public void setOnLabelsEmptyListener(OnLabelsEmptyListener listener) {
        this.labelsEmptyListener = listener;
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        this.removeLabelListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each label may be at most one line wide and takes whatever height its content needs;
            // if padding leaves a negative line width, zero is passed instead.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lineWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first label of a row on that row even when it alone is
            // wider than the line. For example, with a 300px line, 16px spacing and labels 120,
            // 120 and 100 wide, x goes to 136 and then 272; the third label would end at 372, so
            // it opens a new row and widest stays 256.
            if (x > 0 && x + w > lineWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // An exact spec takes the given width; otherwise the view shrinks to its widest row plus
        // padding, but never past the limit.
        int width = widthMode == MeasureSpec.EXACTLY
                ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > lineWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
