/*
 * Hook that runs after a list view holder has been bound.
 */
package com.example.onlinestudy.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 项目item回调
 *
 */
public interface ViewHolderCallback {

    void onViewHolderBound(RecyclerView.ViewHolder viewHolder);

}
