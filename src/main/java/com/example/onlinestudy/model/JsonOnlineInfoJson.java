/*
 * Response wrapper that holds one ProductInfo as data and is also Parcelable. Only the data field
 * is written to the Parcel, so any state held by the ApiResponse base is not carried across a
 * parcel round trip.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.okhttp.model.ApiResponse;

public class JsonOnlineInfoJson extends ApiResponse implements Parcelable {
    private ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public JsonOnlineInfoJson() {
    }

    protected JsonOnlineInfoJson(Parcel in) {
        // readParcelable uses ProductInfo's class loader to resolve the class name that
        // writeParcelable stored; a null data field comes back as null.
        this.data = in.readParcelable(ProductInfo.class.getClassLoader());
    }

    public static final Creator<JsonOnlineInfoJson> CREATOR = new Creator<JsonOnlineInfoJson>() {
        @Override
        public JsonOnlineInfoJson createFromParcel(Parcel source) {
            return new JsonOnlineInfoJson(source);
        }

        @Override
        public JsonOnlineInfoJson[] newArray(int size) {
            return new JsonOnlineInfoJson[size];
        }
    };
}
