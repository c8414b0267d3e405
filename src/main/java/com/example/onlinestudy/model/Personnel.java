/*
 * Holds one person's record (IDs, photo, name, mobile, card number and a signed flag) as a mutable
 * bean that can be passed through a Parcel. Fields are filled either through setters after the
 * no-argument constructor or all at once by the Parcel constructor, which reads them in exactly
 * the sequence writeToParcel writes them.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Personnel implements Parcelable {
    /**
     * Two int codes, 0 and 1; the signed state itself is kept in the boolean IsSigned, not as one
     * of these codes.
     */
    public static final int SIGN_PREPARE = 0;
    public static final int SIGN_READY = 1;

    private String ID;
    private String UserID;

    private String UserPic;
    private String UserName;
    private String Mobile;
    private String CardNo;
    private boolean IsSigned;

    public Personnel() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        ID = value;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String value) {
        UserID = value;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String value) {
        UserPic = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        UserName = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        Mobile = value;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String value) {
        CardNo = value;
    }

    public boolean isSigned() {
        return IsSigned;
    }

    public void setSigned(boolean signed) {
        IsSigned = signed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from declaration order, with the picture first and ID last. The
        // Parcel constructor mirrors this sequence, so any new field must go in the same position
        // on both sides.
        dest.writeString(this.UserPic);
        dest.writeString(this.UserName);
        dest.writeString(this.Mobile);
        dest.writeString(this.CardNo);
        dest.writeString(this.UserID);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.IsSigned ? (byte) 1 : (byte) 0);
        dest.writeString(this.ID);
    }

    protected Personnel(Parcel in) {
        this.UserPic = in.readString();
        this.UserName = in.readString();
        this.Mobile = in.readString();
        this.CardNo = in.readString();
        this.UserID = in.readString();
        // Any nonzero byte counts as signed, so the 1 written for true reads back as true.
        this.IsSigned = in.readByte() != 0;
        this.ID = in.readString();
    }

    public static final Creator<Personnel> CREATOR = new Creator<Personnel>() {
        @Override
        public Personnel createFromParcel(Parcel source) {
            return new Personnel(source);
        }

        @Override
        public Personnel[] newArray(int size) {
            return new Personnel[size];
        }
    };
}
