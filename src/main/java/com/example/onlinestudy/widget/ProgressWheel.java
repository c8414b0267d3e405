/*
 * Indeterminate ProgressBar, switched to indeterminate on creation so it spins without any
 * progress value.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载更多时转动的进度圈
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
