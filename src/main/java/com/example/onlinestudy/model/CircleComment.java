/*
 * Holds one comment record of six strings: UserID, UserName, NickName, UserPic, Contents and
 * CreateDate. It carries that record between components as a Parcelable. Unlike Circle it has no
 * counts, flags or nested lists, so the parcel holds just those six strings.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleComment implements Parcelable{
    private String UserID;
    private String UserName;
    private String NickName;
    private String UserPic;
    private String Contents;
    private String CreateDate;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String UserPic) {
        this.UserPic = UserPic;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Six strings go out in declaration order, and the parcel constructor reads them back in
        // that same order. Reordering one side swaps values such as UserName and NickName.
        parcel.writeString(this.UserID);
        parcel.writeString(this.UserName);
        parcel.writeString(this.NickName);
        parcel.writeString(this.UserPic);
        parcel.writeString(this.Contents);
        parcel.writeString(this.CreateDate);
    }

    /**
     * The no-argument constructor leaves all six fields null until the setters fill them.
     */
    public CircleComment() {
    }

    /**
     * Must mirror writeToParcel read for read; there is no length or tag in the parcel to detect a
     * mismatch.
     */
    protected CircleComment(Parcel in) {
        this.UserID = in.readString();
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.UserPic = in.readString();
        this.Contents = in.readString();
        this.CreateDate = in.readString();
    }

    /**
     * CREATOR builds single comments and arrays for Parcel readers through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CircleComment> CREATOR = new Parcelable.Creator<CircleComment>() {
        @Override
        public CircleComment createFromParcel(Parcel source) {
            return new CircleComment(source);
        }

        @Override
        public CircleComment[] newArray(int size) {
            return new CircleComment[size];
        }
    };

    @Override
    public String toString() {
        // The debug text lists Contents first, then the user fields and the date.
        return "CircleComment{" +
                "Contents='" + Contents + '\'' +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                '}';
    }
}
