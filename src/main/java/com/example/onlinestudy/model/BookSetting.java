/*
 * Holds a meeting's booking settings: the individual booking window, the buy window, instructions,
 * a hotel-reservation switch and the individual payment type. It carries them between components
 * as a Parcelable. getPayType turns a payment-type code into a label and falls back to the online
 * label for codes it does not know. The parcel constructor reads exactly the sequence
 * writeToParcel writes, so both must change together.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookSetting implements Parcelable {
    /**
     * ID
     */
    private String ID;
    /**
     * 会议ID
     */
    private String MeetingID;
    /**
     * Only stored, returned and parceled here, like BuyOO below. The booking and buy times are
     * kept as strings and never parsed in this class.
     */
    private int IndividualOO;
    /**
     * 个人预订开始时间
     */
    private String IndividualBookStartTime;
    /**
     * 个人截止时间
     */
    private String IndividualBookEndTime;
    private int BuyOO;
    private String BuyStartTime;
    private String BuyEndTime;
    /**
     * 个人预定须知
     */
    private String IndividualInstructions;
    /**
     * 是否开启酒店预定
     */
    private boolean IsOpenHotelReservation;
    /**
     * 个人付款方式 1线上支付 2线下支付 3线上支付，线下支付
     */
    private int IndividualPaymentType;

    /**
     * These are the three codes getPayType compares against. They are statics, so getPayType gives
     * the same label for a code on any BookSetting.
     */
    public static int SUPPORT_ONLINE_PAY = 1;
    public static int SUPPORT_OFFLINE_PAY = 2;
    public static int SUPPORT_ONLNIE_OFFLINE_PAY = 3;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String meetingID) {
        MeetingID = meetingID;
    }

    public int getIndividualOO() {
        return IndividualOO;
    }

    public void setIndividualOO(int individualOO) {
        IndividualOO = individualOO;
    }

    public String getIndividualBookStartTime() {
        return IndividualBookStartTime;
    }

    public void setIndividualBookStartTime(String individualBookStartTime) {
        IndividualBookStartTime = individualBookStartTime;
    }

    public String getIndividualBookEndTime() {
        return IndividualBookEndTime;
    }

    public void setIndividualBookEndTime(String individualBookEndTime) {
        IndividualBookEndTime = individualBookEndTime;
    }

    public int getBuyOO() {
        return BuyOO;
    }

    public void setBuyOO(int buyOO) {
        BuyOO = buyOO;
    }

    public String getBuyStartTime() {
        return BuyStartTime;
    }

    public void setBuyStartTime(String buyStartTime) {
        BuyStartTime = buyStartTime;
    }

    public String getBuyEndTime() {
        return BuyEndTime;
    }

    public void setBuyEndTime(String buyEndTime) {
        BuyEndTime = buyEndTime;
    }

    public String getIndividualInstructions() {
        return IndividualInstructions;
    }

    public void setIndividualInstructions(String individualInstructions) {
        IndividualInstructions = individualInstructions;
    }

    public int getIndividualPaymentType() {
        return IndividualPaymentType;
    }

    public void setIndividualPaymentType(int individualPaymentType) {
        IndividualPaymentType = individualPaymentType;
    }

    public boolean isOpenHotelReservation() {
        return IsOpenHotelReservation;
    }

    public void setOpenHotelReservation(boolean openHotelReservation) {
        IsOpenHotelReservation = openHotelReservation;
    }

    /**
     * Labels the code passed in, not this object's IndividualPaymentType, so callers pass
     * getIndividualPaymentType() themselves. Checks run 1, 2, 3 in turn: payType 2 gives the
     * offline label, 3 the combined label, and 0 or any other value falls through to the online
     * label, the same as 1.
     */
    public String getPayType(int payType) {
        if (payType == SUPPORT_ONLINE_PAY) {
            return "线上支付";
        }
        if (payType == SUPPORT_OFFLINE_PAY) {
            return "线下支付";
        }
        if (payType == SUPPORT_ONLNIE_OFFLINE_PAY) {
            return "线上支付，线下支付";
        }
        return "线上支付";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ID);
        parcel.writeString(this.MeetingID);
        parcel.writeInt(this.IndividualOO);
        parcel.writeString(this.IndividualBookStartTime);
        parcel.writeString(this.IndividualBookEndTime);
        parcel.writeInt(this.BuyOO);
        parcel.writeString(this.BuyStartTime);
        parcel.writeString(this.BuyEndTime);
        parcel.writeString(this.IndividualInstructions);
        // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(this.IsOpenHotelReservation ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.IndividualPaymentType);
    }

    /**
     * The no-argument constructor leaves the strings null, the ints 0 and the hotel switch false
     * until the setters fill them.
     */
    public BookSetting() {
    }

    /**
     * Reads eleven values in write order; inserting a field on only one side misaligns every later
     * read.
     */
    protected BookSetting(Parcel in) {
        this.ID = in.readString();
        this.MeetingID = in.readString();
        this.IndividualOO = in.readInt();
        this.IndividualBookStartTime = in.readString();
        this.IndividualBookEndTime = in.readString();
        this.BuyOO = in.readInt();
        this.BuyStartTime = in.readString();
        this.BuyEndTime = in.readString();
        this.IndividualInstructions = in.readString();
        this.IsOpenHotelReservation = in.readByte() != 0;
        this.IndividualPaymentType = in.readInt();
    }

    /**
     * CREATOR rebuilds BookSetting objects and arrays for Parcel readers through the protected
     * parcel constructor.
     */
    public static final Creator<BookSetting> CREATOR = new Creator<BookSetting>() {
        @Override
        public BookSetting createFromParcel(Parcel source) {
            return new BookSetting(source);
        }

        @Override
        public BookSetting[] newArray(int size) {
            return new BookSetting[size];
        }
    };
}
