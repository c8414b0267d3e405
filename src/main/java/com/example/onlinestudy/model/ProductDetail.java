/*
 * Holds one order for a meeting, training or course: order and payment numbers, meeting reference,
 * price figures, quantity, time strings and several int status codes, with the ORDER_STATUS_*
 * constants naming the Status values. Like the other models here, it is a mutable bean filled by
 * setters or rebuilt from a Parcel. writeToParcel and the Parcel constructor share one fixed field
 * order, and PaySuccess nests this class inside its own Parcel data.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetail implements Parcelable {

    /**
     * The order status codes run from 1 to 5, so a freshly constructed object with Status at the
     * int default of 0 matches none of them.
     */
    public static final int ORDER_STATUS_UNPAYED = 1;
    public static final int ORDER_STATUS_PAYED = 2;
    public static final int ORDER_STATUS_REFUND = 3;
    public static final int ORDER_STATUS_GIVE = 4;
    public static final int ORDER_STATUS_DISERTED = 5;

    private String ID;
    private String MeetingID;
    private String MeetName;
    private String PayOrderNo;
    private String MeetPCPic;
    //会议类型 1 会议 2 培训 3 课程
    private int MeetType;
    /**
     * Fee and UnitPrice are doubles, so amounts carry binary floating-point rounding; nothing in
     * this class derives one from the other or from Quantity.
     */
    private double Fee;
    private double UnitPrice;
    private int Quantity;
    private String OrderNo;
    private String PackageName;
    /**
     * Times are kept as the strings that were set; no parsing or formatting happens in this class.
     */
    private String PayTime;
    private String OrderTime;
    //支付状态，取值见 ORDER_STATUS_* 常量
    private int Status;
    //是否可以预约
    private int IsBooked;
    //是否支持线下支付 1 支持线下支付  0暂不支持线下支付
    private int IsCanOffLinePay;
    //支付类型
    private int OrderType;

    public ProductDetail() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String MeetingID) {
        this.MeetingID = MeetingID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String MeetName) {
        this.MeetName = MeetName;
    }

    public String getPayOrderNo() {
        return PayOrderNo;
    }

    public void setPayOrderNo(String PayOrderNo) {
        this.PayOrderNo = PayOrderNo;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String MeetPCPic) {
        this.MeetPCPic = MeetPCPic;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int MeetType) {
        this.MeetType = MeetType;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double Fee) {
        this.Fee = Fee;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * The getter's name repeats "Is" while the setter is setIsBooked; both read and write the same
     * IsBooked field.
     */
    public int getIsIsBooked() {
        return IsBooked;
    }

    public void setIsBooked(int IsBooked) {
        this.IsBooked = IsBooked;
    }

    /**
     * Pairs with setIsCanOffLinePay. The value is an int code, 1 or 0 according to the field
     * comment, not a boolean.
     */
    public int getIsIsCanOffLinePay() {
        return IsCanOffLinePay;
    }

    public void setIsCanOffLinePay(int isCanOffLinePay) {
        IsCanOffLinePay = isCanOffLinePay;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.MeetingID);
        dest.writeString(this.MeetName);
        dest.writeString(this.PayOrderNo);
        dest.writeString(this.MeetPCPic);
        dest.writeInt(this.MeetType);
        // Doubles are written at full precision, so Fee and UnitPrice round-trip without change.
        dest.writeDouble(this.Fee);
        dest.writeDouble(this.UnitPrice);
        dest.writeInt(this.Quantity);
        dest.writeString(this.OrderNo);
        dest.writeString(this.PackageName);
        dest.writeString(this.PayTime);
        dest.writeString(this.OrderTime);
        // Status, IsBooked, IsCanOffLinePay and OrderType are written last, in this order, and the
        // constructor reads them back in the same sequence.
        dest.writeInt(this.Status);
        dest.writeInt(this.IsBooked);

        dest.writeInt(this.IsCanOffLinePay);
        dest.writeInt(this.OrderType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A field added to one method but
     * not the other would shift every value after it.
     */
    protected ProductDetail(Parcel in) {
        this.ID = in.readString();
        this.MeetingID = in.readString();
        this.MeetName = in.readString();
        this.PayOrderNo = in.readString();
        this.MeetPCPic = in.readString();
        this.MeetType = in.readInt();
        this.Fee = in.readDouble();
        this.UnitPrice = in.readDouble();
        this.Quantity = in.readInt();
        this.OrderNo = in.readString();
        this.PackageName = in.readString();
        this.PayTime = in.readString();
        this.OrderTime = in.readString();
        this.Status = in.readInt();
        this.IsBooked = in.readInt();

        this.IsCanOffLinePay = in.readInt();
        this.OrderType = in.readInt();
    }

    /**
     * The Parcel framework finds this through the static CREATOR field, which is how
     * readParcelable in PaySuccess rebuilds a nested order.
     */
    public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel source) {
            return new ProductDetail(source);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
}
