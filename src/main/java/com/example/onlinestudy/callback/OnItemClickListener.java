/*
 * Reports a tap on a list item, with its data and position.
 */
package com.example.onlinestudy.callback;

import android.view.View;

/**
 * 项目点击事件
 *
 * @param <T>
 */
public interface OnItemClickListener<T> {

    void onItemClick(T data, View v, int position);

}
