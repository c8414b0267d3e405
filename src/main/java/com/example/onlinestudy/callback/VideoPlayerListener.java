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
     * 切换横竖屏（控制栏的全屏/退出全屏按钮）
     */
    void onSwitchPageType();

    /**
     * The flag gives the new state after entering or leaving full screen.
     */
    void onFullScreenChanged(boolean isFullScreen);

    void onPlayFinish();

    /**
     * Playback has begun (the players call it on their play-begin event).
     */
    void onPlayBegin();

    void onPlayProgress();

    void onPlayDisconnected(int position);

}
