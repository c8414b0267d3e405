package com.example.onlinestudy.callback;

/**
 * 播放器监听器
 */
public interface VideoPlayerListener {

    /**
     * 缓冲
     */
    void onBuffering();

    /**
     * 缓冲完成
     */
    void onResume2();

    /**
     * The flag gives the new state after entering or leaving full screen.
     */
    void onFullScreenChanged(boolean isFullScreen);

    void onPlay();

    void onStop();

    void onError();

    void onVolumeChanged(int volume);

}
