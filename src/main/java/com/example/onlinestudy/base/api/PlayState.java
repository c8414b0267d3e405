/*
 * Two fixed player states, playing or paused, with no other data.
 */
package com.example.onlinestudy.base.api;

/**
 * 播放器播放 / 暂停状态
 */
public enum PlayState {

    PLAY,

    PAUSE

}
