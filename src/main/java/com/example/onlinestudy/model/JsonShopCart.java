/*
 * Carries a list of ShoppingCart.Goods with a product type code and parcels both, the list first
 * and then the int.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JsonShopCart implements Parcelable {

    private List<ShoppingCart.Goods> ProductList;
    private int ProductType;


    public List<ShoppingCart.Goods> getProductList() {
        return ProductList;
    }

    public void setProductList(List<ShoppingCart.Goods> ProductList) {
        this.ProductList = ProductList;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the typed lists elsewhere here, writeList writes each element with a type tag
        // through Parcel.writeValue, so the element class must be one that writeValue supports.
        dest.writeList(this.ProductList);
        dest.writeInt(this.ProductType);
    }

    public JsonShopCart() {
    }

    protected JsonShopCart(Parcel in) {
        // readList fills an existing list rather than returning one, so an empty ArrayList is
        // created first. A null list written by writeToParcel therefore comes back empty, not
        // null.
        this.ProductList = new ArrayList<ShoppingCart.Goods>();
        // The class loader lets readList resolve the class names that writeList stored.
        in.readList(this.ProductList, ShoppingCart.Goods.class.getClassLoader());
        this.ProductType = in.readInt();
    }

    public static final Creator<JsonShopCart> CREATOR = new Creator<JsonShopCart>() {
        @Override
        public JsonShopCart createFromParcel(Parcel source) {
            return new JsonShopCart(source);
        }

        @Override
        public JsonShopCart[] newArray(int size) {
            return new JsonShopCart[size];
        }
    };
}
