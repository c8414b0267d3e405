package com.example.onlinestudy.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space around each item of a list or grid: half of it on every side, so two neighbours
 * are the whole space apart and the outer items half of it from the edge.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param space gap between two items in px
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        // An odd space gives the extra pixel to the right and bottom.
        outRect.set(half, half, space - half, space - half);
    }
}
