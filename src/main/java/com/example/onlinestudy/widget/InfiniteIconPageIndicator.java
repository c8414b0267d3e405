package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page icons under a looping banner: one icon per real page, whatever position the
 * endless pager is at. The icon of the current page is in the selected state (the icon drawable
 * is expected to be a selector on state_selected). Hidden while there is at most one page.
 */
public class InfiniteIconPageIndicator extends LinearLayout {

    private int iconSpacing;
    private int count;
    private int selectedIndex = -1;

    public InfiniteIconPageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iconSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the icons with count new ones drawn with iconRes, the first one selected.
     */
    public void setIcons(int count, int iconRes) {
        removeAllViews();
        this.count = count;
        selectedIndex = -1;
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = iconSpacing;
            params.rightMargin = iconSpacing;
            addView(icon, params);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        setCurrentItem(0);
    }

    /**
     * Selects the icon of the given pager position, taken modulo the number of real pages.
     */
    public void setCurrentItem(int position) {
        if (count <= 0) {
            return;
        }
        int index = position % count;
        if (index == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            getChildAt(selectedIndex).setSelected(false);
        }
        getChildAt(index).setSelected(true);
        selectedIndex = index;
    }
}
