package com.example.onlinestudy.base.api;

/**
 * 会议形式（线上/线下）
 */
public enum MeetStyle {

    /**
     * 线上
     */
    Online("线上",1),
    /**
     * 线下
     */
    Offline("线下",2),
    /**
     * 线上线下
     */
    OnlineAndOffline("线上线下",3);

    /**
     * The server's MeetStyle codes, the same as Product.MEET_STYLE_ONLINE / _OFFLINE /
     * _ONANDOFFLINE.
     */
    private int style;
    private String str;

    MeetStyle(String str, int style) {
        this.style = style;
        this.str = str;
    }

    public int style() {
        return style;
    }

    public String str() {
        return str;
    }

}
