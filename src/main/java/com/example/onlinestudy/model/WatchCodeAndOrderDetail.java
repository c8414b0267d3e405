/*
 * Groups the reply of a watch-code and order-detail request: one order object plus two lists,
 * auxiliary codes and fee items. The nested types do their own parceling, and this class only
 * writes the order and the two lists in sequence and reads them back in that same sequence.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取观看码和订单详情接口返回的数据实体
 */
public class WatchCodeAndOrderDetail implements Parcelable {
    private OrderCopy Order; //订单详情
    private List<Code> AuxiliaryList; //辅助码
    private List<OrderItem> FeeProjectList; //费用清单项目

    public OrderCopy getOrder() {
        return Order;
    }

    public void setOrder(OrderCopy order) {
        Order = order;
    }

    public List<Code> getAuxiliaryList() {
        return AuxiliaryList;
    }

    public void setAuxiliaryList(List<Code> auxiliaryList) {
        AuxiliaryList = auxiliaryList;
    }

    public List<OrderItem> getFeeProjectList() {
        return FeeProjectList;
    }

    public void setFeeProjectList(List<OrderItem> feeProjectList) {
        FeeProjectList = feeProjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.Order, flags);
        // writeTypedList writes a length and then each element's data without class names; a null
        // list is written as length -1.
        dest.writeTypedList(this.AuxiliaryList);
        dest.writeTypedList(this.FeeProjectList);
    }

    public WatchCodeAndOrderDetail() {
    }

    protected WatchCodeAndOrderDetail(Parcel in) {
        this.Order = in.readParcelable(OrderCopy.class.getClassLoader());
        // createTypedArrayList rebuilds elements with each type's CREATOR, so Code and OrderItem
        // must read what their own writeToParcel writes; a length of -1 returns null, so a null
        // list stays null.
        this.AuxiliaryList = in.createTypedArrayList(Code.CREATOR);
        this.FeeProjectList = in.createTypedArrayList(OrderItem.CREATOR);
    }

    public static final Parcelable.Creator<WatchCodeAndOrderDetail> CREATOR = new Parcelable.Creator<WatchCodeAndOrderDetail>() {
        @Override
        public WatchCodeAndOrderDetail createFromParcel(Parcel source) {
            return new WatchCodeAndOrderDetail(source);
        }

        @Override
        public WatchCodeAndOrderDetail[] newArray(int size) {
            return new WatchCodeAndOrderDetail[size];
        }
    };
}
