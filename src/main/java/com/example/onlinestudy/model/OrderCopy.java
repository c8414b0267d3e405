/*
 * Describes one purchased item with its order number, meeting or package, fee, quantity and a sign
 * flag, as a Parcelable. getTypeName turns the numeric MeetType into a display label, and the
 * other methods are direct getters and setters. writeToParcel and the Parcel constructor share a
 * fixed field order, with the boolean stored as a byte.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: OrderCopy
 * @ Description: 订单
 */
public class OrderCopy implements Parcelable {

    /** ID*/
    private String ID;
    /** 订单号*/
    private String PayOrderNo;
    /** 订单类型*/
    private int MeetType;
    /** 会议ID*/
    private String MeetingID;
    /** 套餐ID*/
    private String PackageID;
    /** 会议名称*/
    private String MeetName;
    /** 套餐名称*/
    private String PackageName;
    /** 封面图片*/
    private String MeetPCPic;
    /** 费用*/
    private double Fee;
    /** 数量*/
    private int Quantity;
    /** 授权标志*/
    private boolean IsSign;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getPayOrderNo() {
        return PayOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        PayOrderNo = payOrderNo;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int meetType) {
        MeetType = meetType;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String meetingID) {
        MeetingID = meetingID;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String meetPCPic) {
        MeetPCPic = meetPCPic;
    }

    /**
     * Fee and Quantity are kept separately; nothing here multiplies them or checks that either is
     * positive.
     */
    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public boolean isIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean isSign) {
        IsSign = isSign;
    }

    /**
     * Maps MeetType values 1 to 4 to four fixed labels, for example MeetType 3 gives the course
     * label.
     */
    public String getTypeName() {
        // Any other value, including the 0 of a freshly built object, falls through and returns
        // this single space rather than null or an empty string.
        String name = " ";
        switch (MeetType){
            case 1:
                name = "会议";
                break;
            case 2:
                name = "培训";
                break;
            case 3:
                name = "课程";
                break;
            case 4:
                name = "文献";
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0, as no file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strict order: two strings, an int, five strings, a double, an int and a byte, and the
        // Parcel constructor reads the same sequence.
        dest.writeString(this.ID);
        dest.writeString(this.PayOrderNo);
        dest.writeInt(this.MeetType);
        dest.writeString(this.MeetingID);
        dest.writeString(this.PackageID);
        dest.writeString(this.MeetName);
        dest.writeString(this.PackageName);
        dest.writeString(this.MeetPCPic);
        dest.writeDouble(this.Fee);
        dest.writeInt(this.Quantity);
        // IsSign is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.IsSign ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves the strings null, MeetType, Fee and Quantity 0 and IsSign false, so getTypeName
     * returns the space until MeetType is set.
     */
    public OrderCopy() {
    }

    protected OrderCopy(Parcel in) {
        this.ID = in.readString();
        this.PayOrderNo = in.readString();
        this.MeetType = in.readInt();
        this.MeetingID = in.readString();
        this.PackageID = in.readString();
        this.MeetName = in.readString();
        this.PackageName = in.readString();
        this.MeetPCPic = in.readString();
        this.Fee = in.readDouble();
        this.Quantity = in.readInt();
        // Any nonzero byte is taken as true.
        this.IsSign = in.readByte() != 0;
    }

    /**
     * createFromParcel uses the Parcel constructor; newArray returns a null-filled array.
     */
    public static final Creator<OrderCopy> CREATOR = new Creator<OrderCopy>() {
        @Override
        public OrderCopy createFromParcel(Parcel source) {
            return new OrderCopy(source);
        }

        @Override
        public OrderCopy[] newArray(int size) {
            return new OrderCopy[size];
        }
    };
}
