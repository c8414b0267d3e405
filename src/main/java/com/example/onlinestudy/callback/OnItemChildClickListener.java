/*
 * Reports a tap on a view inside a list item, with data and position.
 */
package com.example.onlinestudy.callback;

import android.view.View;

/**
 * Item子控件的点击事件
 *
 * @param <T>
 */
public interface OnItemChildClickListener<T> {

    void onItemChildClick(T data, View v, int position);

}
