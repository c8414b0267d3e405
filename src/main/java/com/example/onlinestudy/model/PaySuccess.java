/*
 * Bundles an order record (ProductDetail) with a list of UserAttr entries so both can travel
 * together through a Parcel. writeToParcel and the Parcel constructor handle the two fields in the
 * same order, order first and then list, because Parcel reads are positional.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PaySuccess implements Parcelable {

    private ProductDetail Order;

    private List<UserAttr> User;

    public PaySuccess() {
    }

    public ProductDetail getOrder() {
        return Order;
    }

    public void setOrder(ProductDetail Order) {
        this.Order = Order;
    }

    public List<UserAttr> getUser() {
        return User;
    }

    public void setUser(List<UserAttr> User) {
        this.User = User;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested order is written with its class name, which readParcelable resolves using
        // ProductDetail's class loader; a null order is written as a null marker and reads back as
        // null.
        dest.writeParcelable(this.Order, flags);
        // writeTypedList stores a count followed by each element, and createTypedArrayList below
        // rebuilds the list through UserAttr.CREATOR.
        dest.writeTypedList(this.User);
    }

    protected PaySuccess(Parcel in) {
        this.Order = in.readParcelable(ProductDetail.class.getClassLoader());
        this.User = in.createTypedArrayList(UserAttr.CREATOR);
    }

    public static final Creator<PaySuccess> CREATOR = new Creator<PaySuccess>() {
        @Override
        public PaySuccess createFromParcel(Parcel source) {
            return new PaySuccess(source);
        }

        @Override
        public PaySuccess[] newArray(int size) {
            return new PaySuccess[size];
        }
    };
}
