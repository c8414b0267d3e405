/*
 * Describes a hotel offer with its lowest price, dates, booking flag and nested room types, and
 * makes it Parcelable. writeToParcel writes the scalar fields in declaration order and ends with
 * the room type list. The Parcel constructor, reached through CREATOR, reads them back in the same
 * order, so both must change together.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Hotel implements Parcelable {

    private String ID;
    private String HotelName;
    private String Remark;
    /**
     * Held as a whole int; no currency or unit is applied here.
     */
    private int MinPrice;
    private String RoomTypeNames;
    /**
     * The dates and the expiration time stay strings and are not parsed or checked against each
     * other.
     */
    private String BeginDate;
    private String EndDate;
    private String ExpirationTime;
    private boolean IsCanBooking;
    /**
     * This list may be null; a null list is parcelled as null and comes back as null rather than
     * empty.
     */
    private List<RoomType> RoomTypes;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String HotelName) {
        this.HotelName = HotelName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(int MinPrice) {
        this.MinPrice = MinPrice;
    }

    public String getRoomTypeNames() {
        return RoomTypeNames;
    }

    public void setRoomTypeNames(String RoomTypeNames) {
        this.RoomTypeNames = RoomTypeNames;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getExpirationTime() {
        return ExpirationTime;
    }

    public void setExpirationTime(String ExpirationTime) {
        this.ExpirationTime = ExpirationTime;
    }

    public boolean isIsCanBooking() {
        return IsCanBooking;
    }

    public void setIsCanBooking(boolean IsCanBooking) {
        this.IsCanBooking = IsCanBooking;
    }

    public List<RoomType> getRoomTypes() {
        return RoomTypes;
    }

    public void setRoomTypes(List<RoomType> RoomTypes) {
        this.RoomTypes = RoomTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.HotelName);
        dest.writeString(this.Remark);
        dest.writeInt(this.MinPrice);
        dest.writeString(this.RoomTypeNames);
        dest.writeString(this.BeginDate);
        dest.writeString(this.EndDate);
        dest.writeString(this.ExpirationTime);
        dest.writeByte(this.IsCanBooking ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each RoomType through its own writeToParcel.
        // RoomType must therefore stay Parcelable and keep its own write and read orders matched.
        dest.writeTypedList(this.RoomTypes);
    }

    public Hotel() {
    }

    protected Hotel(Parcel in) {
        this.ID = in.readString();
        this.HotelName = in.readString();
        this.Remark = in.readString();
        this.MinPrice = in.readInt();
        this.RoomTypeNames = in.readString();
        this.BeginDate = in.readString();
        this.EndDate = in.readString();
        this.ExpirationTime = in.readString();
        // Any nonzero byte means bookable, matching the 1 or 0 written by writeToParcel.
        this.IsCanBooking = in.readByte() != 0;
        // createTypedArrayList reads the count written above and rebuilds each element through
        // RoomType.CREATOR. It returns a new ArrayList, or null if a null list was written.
        this.RoomTypes = in.createTypedArrayList(RoomType.CREATOR);
    }

    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
        @Override
        public Hotel createFromParcel(Parcel source) {
            return new Hotel(source);
        }

        @Override
        public Hotel[] newArray(int size) {
            return new Hotel[size];
        }
    };
}
