/*
 * Pairs each room state with a display label, str(), and an integer code, type(). Codes run from 0
 * to 4 in declaration order, so ordinal() matches type() for each constant.
 */
package com.example.onlinestudy.base.api;

public enum RoomStatus {

    /**
     * 未开始
     */
    NotStarted("未开始",0),
    /**
     * 直播
     */
    Living("直播",1),
    /**
     * 已结束
     */
    End("已结束",2),
    /**
     * 点播
     */
    Replay("点播",3),


    /**
     * 未参与点播
     */
    NotVideo("未参播",4);

    private int type;
    private String str;

    RoomStatus(String str, int type) {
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
