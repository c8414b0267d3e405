/*
 * Signals a subclass when a RecyclerView scroll comes to rest with its final adapter position
 * visible. onScrollStateChanged asks findLastVisiblePosition for the highest visible position and
 * compares it with the item count.
 */
package com.example.onlinestudy.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when a scroll of the list comes to rest with its last row on screen. Works
 * with LinearLayoutManager (and so GridLayoutManager) and StaggeredGridLayoutManager.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 加载更多
     */
    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state is checked, so a fling that passes the end reports once, when it
        // stops, rather than on every frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // With 20 items, a last visible position of 19 meets 19 >= 19 and loads more; an empty
        // list never calls onLoadMore.
        if (itemCount > 0 && findLastVisiblePosition(layoutManager) >= itemCount - 1) {
            onLoadMore();
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One entry per span, and spans end at different positions, so the largest is the last
            // row shown; any other manager yields NO_POSITION and never triggers loading.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
