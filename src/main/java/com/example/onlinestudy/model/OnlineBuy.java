/*
 * Pairs an order number with an ID in a Parcelable bean; writeToParcel writes PayOrderNo then ID,
 * and the Parcel constructor reads them back in that order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: OnlineBuy
 * @ Description: 在线支付
 */
public class OnlineBuy implements Parcelable {
    /** 订单号*/
    private String PayOrderNo;
    /** ID*/
    private String ID;

    public String getPayOrderNo() {
        return PayOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        PayOrderNo = payOrderNo;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    @Override
    public int describeContents() {
        // Returns 0 since only two strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PayOrderNo);
        dest.writeString(this.ID);
    }

    public OnlineBuy() {
    }

    protected OnlineBuy(Parcel in) {
        // Swapping these two reads would silently exchange the values, since both are strings and
        // nothing checks them.
        this.PayOrderNo = in.readString();
        this.ID = in.readString();
    }

    /**
     * createFromParcel calls the Parcel constructor; newArray returns a null-filled array.
     */
    public static final Creator<OnlineBuy> CREATOR = new Creator<OnlineBuy>() {
        @Override
        public OnlineBuy createFromParcel(Parcel source) {
            return new OnlineBuy(source);
        }

        @Override
        public OnlineBuy[] newArray(int size) {
            return new OnlineBuy[size];
        }
    };
}
