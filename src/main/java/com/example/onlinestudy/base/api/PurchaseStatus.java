package com.example.onlinestudy.base.api;

/**
 * 购买状态
 */
public enum PurchaseStatus {

    /**
     * 未购买
     */
    NotPurchase("未购买",0),
    /**
     * 已购买线上
     */
    Online("已购买线上",1);

    /**
     * The server's codes are not visible in the app; these were chosen: 0 not bought, 1 bought
     * online (any other value counts as already enrolled offline).
     */
    private int status;
    private String str;

    PurchaseStatus(String str, int status) {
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
