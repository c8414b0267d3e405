/*
 * Holds seven string fields describing a user (ID, numbers, names, phone, card number, email) and
 * lets them travel between Android components as a Parcelable. Setters fill the object.
 * writeToParcel flattens the fields in one fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInBeforeUser implements Parcelable {
    private String ID;
    private String UserNo;
    private String UserName;
    private String NickName;
    private String Phone;
    private String CardNo;
    private String Email;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special contents flag is
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order and ignores the flags argument. Any field added here
     * must be read at the same position in the Parcel constructor, or every later string shifts
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(UserNo);
        parcel.writeString(UserName);
        parcel.writeString(NickName);
        parcel.writeString(Phone);
        parcel.writeString(CardNo);
        parcel.writeString(Email);
    }

    /**
     * The no-argument constructor leaves every field null until setters run.
     */
    public SignInBeforeUser(){

    }

    protected SignInBeforeUser(Parcel in) {
        ID = in.readString();
        UserNo = in.readString();
        UserName = in.readString();
        NickName = in.readString();
        Phone = in.readString();
        CardNo = in.readString();
        Email = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and final.
     */
    public static final Creator<SignInBeforeUser> CREATOR = new Creator<SignInBeforeUser>() {
        @Override
        public SignInBeforeUser createFromParcel(Parcel in) {
            return new SignInBeforeUser(in);
        }

        @Override
        public SignInBeforeUser[] newArray(int size) {
            return new SignInBeforeUser[size];
        }
    };
}
