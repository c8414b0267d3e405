package com.example.onlinestudy.callback;

import android.widget.SeekBar;

import com.example.onlinestudy.base.api.PageType;

/**
 * 播放器进度更新
 */
public interface PlayerControlListener {

    /**
     * 进度更新
     */
    void onProgressUpdate(int process);

    /**
     * seek到指定位置
     *
     * @param seekBar
     * @param fromUser
     */
    void onSeekChanged(SeekBar seekBar, boolean fromUser, long chooseProcess);

    /**
     * 页签切换
     */
    void onPageSwitched(PageType type);

    /**
     * 全屏切换
     *
     * @param isFullScreen
     */
    void onFullScreenToggled(boolean isFullScreen);

    /**
     * 调速
     */
    void onSpeedChanged(int speedIndex);

    /**
     * 点击返回
     */
    void onBackClicked();
}
