package com.example.onlinestudy.base.api;

/**
 * 订单类型
 */
public enum OrderType {

    /**
     * 团队报名（只支持线下支付）
     */
    TeamRegistration("团队报名",2);

    /**
     * The server's order type codes are not visible in the app; 2 was chosen for team
     * registration.
     */
    private int type;
    private String str;

    OrderType(String str, int type) {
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
