package com.example.onlinestudy.model.event;

import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;

import java.util.List;

/**
 * A video chosen from a list: the video, its group (may be null), the whole list and the screen
 * orientation to play it in.
 */
public class VideoListChildIDEvent {
    public VideoUrl videoUrl;
    public VideoList videoList;
    public List<VideoList> videoLists;
    public int screenOrientation;

    public VideoListChildIDEvent(VideoUrl videoUrl, VideoList videoList, List<VideoList> videoLists, int screenOrientation) {
        this.videoUrl = videoUrl;
        this.videoList = videoList;
        this.videoLists = videoLists;
        this.screenOrientation = screenOrientation;
    }
}
