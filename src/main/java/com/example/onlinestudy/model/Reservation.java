/*
 * Holds one reservation's values as plain fields behind getters and setters, and makes it
 * Parcelable so Android can carry it between components. writeToParcel writes the nine fields in
 * declaration order, and the Parcel constructor reads them back in that same order. CREATOR is the
 * entry point the platform uses to rebuild an instance or allocate an array of them. Nothing here
 * checks the values, so null strings and any int or long pass through unchanged.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Reservation implements Parcelable {

    /**
     * Field names start with a capital letter while setter parameters are lower-case, so each
     * setter can assign without this. and still reach the field.
     */
    private String HotelID;
    private String Name;
    private String Phone;
    private int Sex;
    private int HotelRoomType;
    private long CardNo;
    private int Number;
    private String BeginDate;
    private String EndDate;

    public String getHotelID() {
        return HotelID;
    }

    public void setHotelID(String hotelID) {
        HotelID = hotelID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getHotelRoomType() {
        return HotelRoomType;
    }

    public void setHotelRoomType(int hotelRoomType) {
        HotelRoomType = hotelRoomType;
    }

    public long getCardNo() {
        return CardNo;
    }

    public void setCardNo(long cardNo) {
        CardNo = cardNo;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format and must match the reads in Reservation(Parcel) one for
     * one, because a Parcel stores no field names; swapping two writes of different types would
     * misread every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.HotelID);
        dest.writeString(this.Name);
        dest.writeString(this.Phone);
        dest.writeInt(this.Sex);
        dest.writeInt(this.HotelRoomType);
        dest.writeLong(this.CardNo);
        dest.writeInt(this.Number);
        dest.writeString(this.BeginDate);
        dest.writeString(this.EndDate);
    }

    public Reservation() {
    }

    protected Reservation(Parcel in) {
        this.HotelID = in.readString();
        this.Name = in.readString();
        this.Phone = in.readString();
        this.Sex = in.readInt();
        this.HotelRoomType = in.readInt();
        this.CardNo = in.readLong();
        this.Number = in.readInt();
        this.BeginDate = in.readString();
        this.EndDate = in.readString();
    }

    /**
     * Android finds this through reflection by the exact name CREATOR, so it must stay public,
     * static and named this way.
     */
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel source) {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
