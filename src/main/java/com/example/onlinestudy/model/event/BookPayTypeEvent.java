package com.example.onlinestudy.model.event;

/**
 * payType holds a BookSetting payment type, or -1 when none applies.
 */
public class BookPayTypeEvent {
    public int payType;

    public BookPayTypeEvent(int payType) {
        this.payType = payType;
    }
}
