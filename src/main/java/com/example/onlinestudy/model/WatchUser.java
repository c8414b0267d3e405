/*
 * Holds a user who applied for a watch code: an ID, an avatar picture string and a display name,
 * with getters, setters and Parcel support that writes and reads the three strings in the same
 * order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请观看码用户实体信息
 */
public class WatchUser  implements Parcelable {
    private String ID; //ID
    private String UserPic; //用户头像
    private String UserName; //用户姓名

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.UserPic);
        dest.writeString(this.UserName);
    }

    public WatchUser() {
    }

    /**
     * Reads ID, UserPic, then UserName in write order; since all three are strings, a mismatch
     * would not fail but would put values into the wrong fields.
     */
    protected WatchUser(Parcel in) {
        this.ID = in.readString();
        this.UserPic = in.readString();
        this.UserName = in.readString();
    }

    public static final Creator<WatchUser> CREATOR = new Creator<WatchUser>() {
        @Override
        public WatchUser createFromParcel(Parcel source) {
            return new WatchUser(source);
        }

        @Override
        public WatchUser[] newArray(int size) {
            return new WatchUser[size];
        }
    };
}
