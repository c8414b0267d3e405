/*
 * Has the same label-plus-code shape as RoomStatus but its own numbering: Living is 3 here but 1
 * in RoomStatus. A code from one enum therefore cannot be read as the other.
 */
package com.example.onlinestudy.base.api;

/**
 * 点播、直播状态
 */
public enum ScheduleStatus {

    /**
     * 未回播
     */
    NotReplay("未回播",0),
    /**
     * 回播
     */
    Replay("回播",1),
    /**
     * 未开始
     */
    NotStarted("未开始",2),

    /**
     * 直播
     */
    Living("直播",3),

    /**
     * 已结束
     */
    End("已结束",4);

    private int type;
    private String str;

    ScheduleStatus(String str, int type) {
        this.type = type;
        this.str = str;
    }

    public int type() {
        return type;
    }

    public String str() {
        return str;
    }

}
