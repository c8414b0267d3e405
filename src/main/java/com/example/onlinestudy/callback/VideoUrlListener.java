/*
 * Notified with a progress value whenever a video link changes.
 */
package com.example.onlinestudy.callback;

import com.example.onlinestudy.model.VideoUrl;

/**
 * 视频链接已更新
 *
 */
public interface VideoUrlListener {

    void onVideoUrlChanged(int process, VideoUrl url);
}
