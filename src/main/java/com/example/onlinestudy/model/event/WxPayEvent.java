package com.example.onlinestudy.model.event;

/**
 * code is the WeChat pay result code: 0 success, -1 error, -2 cancelled.
 */
public class WxPayEvent {
    private int code;

    public WxPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
