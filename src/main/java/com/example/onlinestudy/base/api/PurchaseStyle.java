package com.example.onlinestudy.base.api;

/**
 * 购买方式
 */
public enum PurchaseStyle {

    /**
     * 点播
     */
    Replay("点播",4),
    /**
     * 直播+点播
     */
    LiveAndReplay("直播+点播",5),
    /**
     * 文献
     */
    Literature("文献",6);

    /**
     * The same codes as the item types in OrderItem.getTypeString (4 点播, 5 直播+点播, 6 文献).
     */
    private int style;
    private String str;

    PurchaseStyle(String str, int style) {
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
