/*
 * Holds one booking's order details (title, images, counts, fee, IDs, sign-in URL, user name and
 * sign-in flags) as plain fields with getters and setters, and passes them between Android
 * components as a Parcelable. writeToParcel writes the eighteen fields in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * two methods must stay in step, or every later field is read from the wrong bytes. toString
 * prints every field for logging.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail  implements Parcelable{
    /**
     * MeetTitle : 活动标题
     * Count : 1
     * ProductMenu : 0
     * MeetStyle : 1
     * Aging : 0
     * AgingTime : 0
     * AlCount : 0
     * Fee : 100.0
     * ID : 预订单ID
     * OrderID : 预订单ID
     * MeetID : 活动ID
     * MeetPhonePic : 移动端图片
     * SignUrl : 扫码签到地址
     * UserName : 用户姓名
     * IsFreeSignIn : true
     * IsOffLine : 0
     * IsSign : false
     */

    private String MeetTitle;
    /**
     * MeetPCPic has no entry in the field list above, but it is parcelled and printed like the
     * others.
     */
    private String MeetPCPic;
    private int Count;
    private int MeetType;
    private int MeetStyle;
    private int Aging;
    private String AgingTime;
    private int AlCount;
    /**
     * Fee is a double, so it crosses the parcel through writeDouble and readDouble rather than as
     * a string.
     */
    private double Fee;
    private String ID;
    private String OrderID;
    private String MeetID;
    private String MeetPhonePic;
    private String SignUrl;
    private String UserName;
    /**
     * The two sign-in flags are booleans, while IsOffLine between them is an int. The parcel code
     * packs a boolean as a byte and an int with writeInt. Changing a field's type therefore means
     * changing both the write call and the read call.
     */
    private boolean IsFreeSignIn;
    private int IsOffLine;
    private boolean IsSign;

    public String getSignUrl() {
        return SignUrl;
    }

    public void setSignUrl(String signUrl) {
        SignUrl = signUrl;
    }

    public String getMeetID() {
        return MeetID;
    }

    public void setMeetID(String meetID) {
        MeetID = meetID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getMeetPhonePic() {
        return MeetPhonePic;
    }

    public void setMeetPhonePic(String meetPhonePic) {
        MeetPhonePic = meetPhonePic;
    }

    public String getMeetTitle() {
        return MeetTitle;
    }

    public void setMeetTitle(String meetTitle) {
        MeetTitle = meetTitle;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String meetPCPic) {
        MeetPCPic = meetPCPic;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int meetType) {
        MeetType = meetType;
    }

    public int getMeetStyle() {
        return MeetStyle;
    }

    public void setMeetStyle(int meetStyle) {
        MeetStyle = meetStyle;
    }

    public int getAging() {
        return Aging;
    }

    public void setAging(int aging) {
        Aging = aging;
    }

    public String getAgingTime() {
        return AgingTime;
    }

    public void setAgingTime(String agingTime) {
        AgingTime = agingTime;
    }

    public int getAlCount() {
        return AlCount;
    }

    public void setAlCount(int alCount) {
        AlCount = alCount;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    /**
     * These accessors drop the Is prefix, while isIsSign and getIsOffLine below keep it. Callers
     * must use the names as they stand.
     */
    public boolean isFreeSignIn() {
        return IsFreeSignIn;
    }

    public void setFreeSignIn(boolean freeSignIn) {
        IsFreeSignIn = freeSignIn;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getIsOffLine() {
        return IsOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        IsOffLine = isOffLine;
    }

    public boolean isIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean isSign) {
        IsSign = isSign;
    }

    /**
     * Leaves every String null, every number 0 and both flags false until the setters fill them.
     */
    public OrderDetail() {
    }

    /**
     * Returns 0 because no field holds a file descriptor that the parcel would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in an order that the Parcel constructor below reads back one for one;
     * flags is not consulted. A null String is allowed, because writeString records null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MeetTitle);
        dest.writeString(this.MeetPCPic);
        dest.writeInt(this.Count);
        dest.writeInt(this.MeetType);
        dest.writeInt(this.MeetStyle);
        dest.writeInt(this.Aging);
        dest.writeString(this.AgingTime);
        dest.writeInt(this.AlCount);
        dest.writeDouble(this.Fee);
        dest.writeString(this.ID);
        dest.writeString(this.OrderID);
        dest.writeString(this.MeetID);
        dest.writeString(this.MeetPhonePic);
        dest.writeString(this.SignUrl);
        dest.writeString(this.UserName);
        // Each boolean flag is packed as one byte: 1 for true, 0 for false.
        dest.writeByte(this.IsFreeSignIn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.IsOffLine);
        dest.writeByte(this.IsSign ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: string, string, four ints, string, int,
     * double, six strings, byte, int, byte. Adding a field to only one of the two methods shifts
     * every read after it.
     */
    protected OrderDetail(Parcel in) {
        this.MeetTitle = in.readString();
        this.MeetPCPic = in.readString();
        this.Count = in.readInt();
        this.MeetType = in.readInt();
        this.MeetStyle = in.readInt();
        this.Aging = in.readInt();
        this.AgingTime = in.readString();
        this.AlCount = in.readInt();
        this.Fee = in.readDouble();
        this.ID = in.readString();
        this.OrderID = in.readString();
        this.MeetID = in.readString();
        this.MeetPhonePic = in.readString();
        this.SignUrl = in.readString();
        this.UserName = in.readString();
        // Any nonzero byte reads as true, so the 1/0 packing round-trips exactly.
        this.IsFreeSignIn = in.readByte() != 0;
        this.IsOffLine = in.readInt();
        this.IsSign = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to unparcel OrderDetail objects.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    /**
     * MeetType is printed under the label ProductMenu, so log output does not show the name
     * MeetType.
     */
    @Override
    public String toString() {
        return "OrderDetail{" +
                "MeetTitle='" + MeetTitle + '\'' +
                ", MeetPCPic='" + MeetPCPic + '\'' +
                ", Count=" + Count +
                ", ProductMenu=" + MeetType +
                ", MeetStyle=" + MeetStyle +
                ", Aging=" + Aging +
                ", AgingTime='" + AgingTime + '\'' +
                ", AlCount=" + AlCount +
                ", Fee=" + Fee +
                ", ID='" + ID + '\'' +
                ", OrderID='" + OrderID + '\'' +
                ", MeetID='" + MeetID + '\'' +
                ", MeetPhonePic='" + MeetPhonePic + '\'' +
                ", SignUrl='" + SignUrl + '\'' +
                ", UserName='" + UserName + '\'' +
                ", IsFreeSignIn=" + IsFreeSignIn +
                ", IsOffLine=" + IsOffLine +
                ", IsSign=" + IsSign +
                '}';
    }
}
