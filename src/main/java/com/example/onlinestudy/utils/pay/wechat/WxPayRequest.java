/*
 * Carries the WeChat prepay fields as plain strings: a caller takes a fresh instance from
 * getInstance and fills it through the setters, and of all the fields only the prepay id can be
 * read back from here.
 */
package com.example.onlinestudy.utils.pay.wechat;

/**
 * 微信支付请求参数：the prepay fields /api/WxUnifiedOrder returns, as PayManager.wxPay hands them
 * to WeChat.
 */
public class WxPayRequest {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String extData;

    /**
     * A new, empty request each time.
     */
    public static WxPayRequest getInstance() {
        // No instance is cached or shared, so values set for one order never carry into the next
        // request.
        return new WxPayRequest();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
