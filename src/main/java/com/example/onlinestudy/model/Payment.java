package com.example.onlinestudy.model;

/**
 * 支付下单结果 (/api/PaymentNew): the order the payment is for, and the Alipay order
 * parameters that PayManager.aliPay needs.
 */
public class Payment {

    /** 1 = the order is a booking (the app then shows the booking success page) */
    private int OrderType;
    private String OrderTitle;
    private String OrderDesc;
    private String PrivateKey;
    private String ReturnUrl;
    private String OrderNo;

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getOrderDesc() {
        return OrderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        OrderDesc = orderDesc;
    }

    public String getPrivateKey() {
        return PrivateKey;
    }

    public void setPrivateKey(String privateKey) {
        PrivateKey = privateKey;
    }

    public String getReturnUrl() {
        return ReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        ReturnUrl = returnUrl;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }
}
