/*
 * Two fixed player page orientations, portrait and landscape, with no data.
 */
package com.example.onlinestudy.base.api;

/**
 * 播放器页面方向：竖屏 / 横屏
 */
public enum PageType {

    PORTRAIT,

    LANDSCAPE

}
