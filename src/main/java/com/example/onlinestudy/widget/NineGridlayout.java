package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.onlinestudy.ui.activity.SelectorPreviewActivity;
import com.example.onlinestudy.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a circle post in a grid of square cells, three to a row (four pictures make
 * two rows of two). A tap on a picture opens them all in the preview at that one.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COLUMNS = 3;

    private final int gap;
    private final List<String> urls = new ArrayList<>();
    private int columns = MAX_COLUMNS;
    private int rows;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DensityUtils.dp2px(context, 4);
    }

    /**
     * Shows these pictures, reusing the cells of the pictures shown before.
     */
    public void setImagesData(List<String> images) {
        urls.clear();
        if (images != null) {
            urls.addAll(images);
        }
        int count = urls.size();
        columns = count == 4 ? 2 : MAX_COLUMNS;
        rows = (count + columns - 1) / columns;

        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(createCell(getChildCount()));
        }
        for (int i = 0; i < count; i++) {
            ((CustomImageView) getChildAt(i)).setImageUrl(urls.get(i));
        }
        requestLayout();
    }

    private CustomImageView createCell(final int index) {
        CustomImageView cell = new CustomImageView(getContext());
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectorPreviewActivity.start(getContext(), new ArrayList<>(urls), index, false);
            }
        });
        return cell;
    }

    /**
     * A cell is a third of the width less the gaps, whatever the number of columns.
     */
    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - gap * (MAX_COLUMNS - 1)) / MAX_COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, cellSize(width));
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
