/*
 * Keeps a row of equal-width text tabs in step with a ViewPager. setViewPager registers the
 * private page listener and builds one TextView per adapter page. From then on the listener stores
 * the swipe position and offset that onDraw uses to slide the indicator, recolours the selected
 * tab and scrolls the strip. It hands each callback to the optional delegate after the strip has
 * handled it. Tabs exist only after setViewPager; setTextSize restyles whatever tabs are already
 * built.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.utils.DensityUtils;

/**
 * Row of tabs over a ViewPager, one per page with the adapter's page title. The tabs share the
 * width; the selected one is drawn in the primary colour with a line under it that follows the
 * pages while they are swiped. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in adapter order, so child index i is page i; onDraw, addTab and
     * scrollToChild rely on that mapping.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness in pixels of the selection line (2dp) and of the full-width bottom line (1dp);
     * both sit flush with the bottom edge.
     */
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int selectedColor;
    private final int textColor;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int tabTextSize;
    /**
     * Left page of the current swipe and how far, from 0 to 1, it has moved towards the next page,
     * as last reported by onPageScrolled; onDraw reads them.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose tab gets selectedColor; it changes on onPageSelected or setViewPager, not during
     * a partial swipe.
     */
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab container to at least this view's width, so the weighted
        // tabs share the visible width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Sizes are converted to pixels once here; tabTextSize stays in pixels to match
        // COMPLEX_UNIT_PX in updateTabStyles.
        indicatorHeight = DensityUtils.dp2px(context, 2);
        underlineHeight = DensityUtils.dp2px(context, 1);
        tabTextSize = DensityUtils.sp2px(context, 14);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        textColor = ContextCompat.getColor(context, R.color.font_main_gray);
        indicatorPaint.setColor(selectedColor);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.line));
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so it no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // Checked before listening or building tabs, since notifyDataSetChanged reads the adapter.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        // The indicator and the coloured tab start at the pager's current page, with no swipe in
        // progress.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    /**
     * Told of the pager's page changes after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Text size of the tabs in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Removing old tabs first keeps child index equal to page index; a null title gives an empty
     * tab. Example: an adapter with 3 pages gives three tabs, each taking a third of the width.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        // Each tab captures its own position; the tap only moves the pager, whose listener then
        // updates colours and indicator.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container width equally among the tabs, whatever their
        // text length.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Applies the text size to every tab but colours only the one at selectedPosition; runs after
     * rebuilding, on a size change and on each selection.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or before any tab exists.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        // A thin line across the whole row along the bottom, drawn first so the indicator covers
        // it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, dividerPaint);

        // The line sits under the current tab and slides towards the next one while swiping.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends the edges of the current and next tab; the last tab has no next one. Example:
        // tabs 100 px wide, current at 0..100, offset 0.25: left = 0.25*100 + 0.75*0 = 25, right =
        // 0.25*200 + 0.75*100 = 125.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * Scrolls the strip so the tab at position (moved by offset pixels) is in view.
     */
    private void scrollToChild(int position, int offset) {
        // Ignores a position that has no tab.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        // The tab's left edge plus the offset becomes the scroll x, lining the tab up with the
        // strip's left edge; HorizontalScrollView's scrollTo keeps it within the scroll range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    /**
     * A single instance, so setViewPager can remove exactly the listener it added.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The pixel offset is the swipe fraction times the current tab's width, so the
                // strip scrolls smoothly: offset 0.5 on a 120 px tab gives 60.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so onDraw picks up the new position and offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only tab colours change here; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, lines the strip up with the tab of the page the pager ended
            // on, dropping any partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}
