/*
 * Wraps a list of MyMessage items and parcels it as a single typed list. The Parcel constructor
 * rebuilds the list through MyMessage.CREATOR, so MyMessage must keep its own write and read
 * orders matched.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonMessageList implements Parcelable {

    private List<MyMessage> newsList;

    public List<MyMessage> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<MyMessage> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null, not as an empty list.
        dest.writeTypedList(this.newsList);
    }

    public JsonMessageList() {
    }

    protected JsonMessageList(Parcel in) {
        this.newsList = in.createTypedArrayList(MyMessage.CREATOR);
    }

    public static final Creator<JsonMessageList> CREATOR = new Creator<JsonMessageList>() {
        @Override
        public JsonMessageList createFromParcel(Parcel source) {
            return new JsonMessageList(source);
        }

        @Override
        public JsonMessageList[] newArray(int size) {
            return new JsonMessageList[size];
        }
    };
}
