/*
 * Represents an order of any kind, with its number, times, fee, type, status and a list of
 * OrderDetail lines, as a Parcelable. Getters and setters pass values and the list reference
 * straight through. writeToParcel writes the scalars, then the detail list as a typed list, then
 * the count and ID. The Parcel constructor reads in the same order and uses OrderDetail.CREATOR to
 * rebuild the list.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ Class: Order
 * @ Description:订单──不区分会议培训课程等
 */
public class Order implements Parcelable {
    /** 订单状态──未支付*/
    public static final int ORDER_STATUS_UNPAYED = 1;
    /** 订单状态──已支付*/
    public static final int ORDER_STATUS_PAYED = 2;
    /** 订单状态──退款*/
    public static final int ORDER_STATUS_REFUND = 3;
    /** 订单状态──赠送*/
    public static final int ORDER_STATUS_GIVE = 4;

    /**
     * 订单号
     */
    private String OrderNo;

    /**
     * 订单支付时间
     */
    private String PayTime;
    /**
     * 订单生成时间
     */
    private String OrderTime;

    /**
     * 订单费用
     */
    private double Fee;

    /**
     * 订单类型
     */
    private int OrderType;
    /**
     * 订单状态
     */
    private int Status;
    /**
     * 订单详细信息
     */
    private List<OrderDetail> orderDetail;
    /**
     * 订单中购买课程总数量
     */
    private int DetailCount;
    /**
     * ID
     */
    private String ID;


    /**
     * Leaves orderDetail null, not an empty list, until setOrderDetail is called.
     */
    public Order() {
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this order.
     */
    public List<OrderDetail> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetail> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * DetailCount is stored separately and is not computed from orderDetail, so the two can
     * differ.
     */
    public int getDetailCount() {
        return DetailCount;
    }

    public void setDetailCount(int detailCount) {
        DetailCount = detailCount;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the parcelled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.OrderNo);
        dest.writeString(this.PayTime);
        dest.writeString(this.OrderTime);
        dest.writeDouble(this.Fee);
        dest.writeInt(this.OrderType);
        dest.writeInt(this.Status);
        // writeTypedList writes the size and then each element's own fields, and a null list is
        // written as size -1.
        dest.writeTypedList(this.orderDetail);
        dest.writeInt(this.DetailCount);
        dest.writeString(this.ID);
    }

    protected Order(Parcel in) {
        this.OrderNo = in.readString();
        this.PayTime = in.readString();
        this.OrderTime = in.readString();
        this.Fee = in.readDouble();
        this.OrderType = in.readInt();
        this.Status = in.readInt();
        // createTypedArrayList returns null for the -1 size written for a null list; otherwise it
        // returns an ArrayList rebuilt element by element with OrderDetail.CREATOR.
        this.orderDetail = in.createTypedArrayList(OrderDetail.CREATOR);
        this.DetailCount = in.readInt();
        this.ID = in.readString();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray returns a null-filled array.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
