package com.example.onlinestudy.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager for a list adapter with a load-more footer: the footer row takes the whole
 * width, every other row one column. The footer is the last row when its view type differs from
 * that of the first row.
 */
public class MGridLayoutManager extends GridLayoutManager {

    private final RecyclerView.Adapter adapter;

    public MGridLayoutManager(Context context, int spanCount, RecyclerView.Adapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFooter(position) ? getSpanCount() : 1;
            }
        });
    }

    private boolean isFooter(int position) {
        int count = adapter.getItemCount();
        return count > 1 && position == count - 1
                && adapter.getItemViewType(position) != adapter.getItemViewType(0);
    }
}
