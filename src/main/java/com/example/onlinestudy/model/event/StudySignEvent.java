package com.example.onlinestudy.model.event;

import com.example.onlinestudy.model.study.StudyVideo;

/**
 * Posted after a study sign-in or sign-out; studyVideo carries the updated check type, playId the
 * study plan.
 */
public class StudySignEvent {
    public boolean isSign;
    public StudyVideo studyVideo;
    public int playId;

    public StudySignEvent(boolean isSign, StudyVideo studyVideo, int playId) {
        this.isSign = isSign;
        this.studyVideo = studyVideo;
        this.playId = playId;
    }
}
