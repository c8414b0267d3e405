/*
 * Holds a list of WatchUser entries with a total count and parcels both. The count string is
 * written first, then the typed list, which is rebuilt through WatchUser.CREATOR.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonWatchUserList implements Parcelable {

    /**
     * Stored as a string, not an int, and nothing here ties its value to userList.size().
     */
    private String TotalCount;
    private List<WatchUser> userList;

    public List<WatchUser> getUserList() {
        return userList;
    }

    public void setUserList(List<WatchUser> userList) {
        this.userList = userList;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TotalCount);
        dest.writeTypedList(this.userList);
    }

    public JsonWatchUserList() {
    }

    protected JsonWatchUserList(Parcel in) {
        this.TotalCount = in.readString();
        // Read after TotalCount to match writeToParcel; a null list comes back as null rather than
        // empty.
        this.userList = in.createTypedArrayList(WatchUser.CREATOR);
    }

    public static final Creator<JsonWatchUserList> CREATOR = new Creator<JsonWatchUserList>() {
        @Override
        public JsonWatchUserList createFromParcel(Parcel source) {
            return new JsonWatchUserList(source);
        }

        @Override
        public JsonWatchUserList[] newArray(int size) {
            return new JsonWatchUserList[size];
        }
    };
}
