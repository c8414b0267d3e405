package com.example.onlinestudy.callback;

/**
 * 位置回调
 */
public interface PositionListener {

    /**
     * 位置改变
     */
    void onPositionChanged(int position);

}
