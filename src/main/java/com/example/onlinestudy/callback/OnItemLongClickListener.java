/*
 * Reports a long press on a list item, with data and position.
 */
package com.example.onlinestudy.callback;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(T data, View v, int position);
}
