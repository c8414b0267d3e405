package com.example.onlinestudy.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * SwipeRefreshLayout whose scrolling view need not be its direct child: the view given to
 * setViewGroup (e.g. an ExpandableListView deeper in the layout) decides whether a pull starts a
 * refresh. Without it the layout behaves as usual.
 */
public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public SimpleSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * A pull refreshes only once the list is scrolled to its top.
     */
    @Override
    public boolean canChildScrollUp() {
        if (viewGroup != null) {
            return viewGroup.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
