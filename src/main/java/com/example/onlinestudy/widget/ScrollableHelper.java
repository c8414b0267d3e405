package com.example.onlinestudy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells ScrollableLayout about the list of the page shown under its header: whether that list
 * is scrolled to its top (then pulling down moves the header back in), and lets a fling that
 * the header has used up go on in the list.
 */
public class ScrollableHelper {

    /**
     * The page held by the layout (the tab fragments): it hands out its scrolling view.
     */
    public interface ScrollListener {
        /**
         * The page's scrolling view; null when the page has none (yet).
         */
        View getRecyclerView();
    }

    private ScrollListener currentContainer;

    public void setCurrentScrollableContainer(ScrollListener container) {
        this.currentContainer = container;
    }

    /**
     * The view of the current page, or null when there is no page or it gives none.
     */
    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getRecyclerView();
    }

    /**
     * True when the current page's list shows its first row at the very top, or when there is
     * no list to scroll.
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        return !view.canScrollVertically(-1);
    }

    /**
     * Goes on with a fling in the current page's list (velocityY in pixels per second, positive
     * moves the content up).
     */
    public void smoothScrollBy(int velocityY) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }
}
