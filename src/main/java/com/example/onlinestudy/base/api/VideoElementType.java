package com.example.onlinestudy.base.api;

/**
 * 视频页功能图标类型（VideoDescriptionIcon.VideoNo）
 */
public enum VideoElementType {

    /**
     * 在线评论
     */
    OnlineComment("在线评论",1),
    /**
     * 医药专家
     */
    MedicineExpert("医药专家",2),
    /**
     * 观看用户
     */
    WatchUser("观看用户",3);

    /**
     * The server's VideoNo codes are not visible in the app; 1 to 3 were chosen. 5 is the
     * expandable web page (WebViewLayer), so it stays free.
     */
    private int type;
    private String str;

    VideoElementType(String str, int type) {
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
