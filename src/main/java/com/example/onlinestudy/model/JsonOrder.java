/*
 * Groups an order list with its total amount and parcels both. The total is written first as a
 * string, then the orders as a typed list that is rebuilt through Order.CREATOR.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonOrder implements Parcelable {

    /**
     * Kept as the string received; nothing here sums OrderList or checks that the two agree.
     */
    private String TotalAmount;
    private List<Order> OrderList;


    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public List<Order> getOrderList() {
        return OrderList;
    }

    public void setOrderList(List<Order> OrderList) {
        this.OrderList = OrderList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TotalAmount);
        dest.writeTypedList(this.OrderList);
    }

    public JsonOrder() {
    }

    protected JsonOrder(Parcel in) {
        this.TotalAmount = in.readString();
        // This read must follow the TotalAmount read to match writeToParcel; a null list comes
        // back as null.
        this.OrderList = in.createTypedArrayList(Order.CREATOR);
    }

    public static final Creator<JsonOrder> CREATOR = new Creator<JsonOrder>() {
        @Override
        public JsonOrder createFromParcel(Parcel source) {
            return new JsonOrder(source);
        }

        @Override
        public JsonOrder[] newArray(int size) {
            return new JsonOrder[size];
        }
    };
}
