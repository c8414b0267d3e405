package com.example.onlinestudy.base.api;

/**
 * 线下会议报名状态（OfflineInfo.MeetingBookStatus）
 */
public enum MeetingEnrollStatus {

    /**
     * 报名未开始
     */
    NotStart("报名未开始",0),
    /**
     * 报名已结束
     */
    End("报名已结束",2);

    /**
     * The server's codes are not visible in the app; these were chosen: 0 not started, 2 ended
     * (1, enrolment open, needs no constant: the popup treats every other value as open).
     */
    private int status;
    private String str;

    MeetingEnrollStatus(String str, int status) {
        this.status = status;
        this.str = str;
    }

    public int status() {
        return status;
    }

    public String str() {
        return str;
    }

}
