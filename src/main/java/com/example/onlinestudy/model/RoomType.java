/*
 * Carries a room type's hotel id, numeric type id, name and integer price, and makes it Parcelable
 * so it can travel in Intents or Bundles. writeToParcel and the Parcel constructor use the same
 * order: string, int, string, int.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomType implements Parcelable {

    private String HotelID;
    private int HotelRoomTypeID;
    private String HotelRoomTypeName;
    private int Price;

    public String getHotelID() {
        return HotelID;
    }

    public void setHotelID(String hotelID) {
        HotelID = hotelID;
    }

    public int getHotelRoomTypeID() {
        return HotelRoomTypeID;
    }

    public void setHotelRoomTypeID(int hotelRoomTypeID) {
        HotelRoomTypeID = hotelRoomTypeID;
    }

    public String getHotelRoomTypeName() {
        return HotelRoomTypeName;
    }

    public void setHotelRoomTypeName(String hotelRoomTypeName) {
        HotelRoomTypeName = hotelRoomTypeName;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match RoomType(Parcel). A null name or id is written as a null string
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.HotelID);
        dest.writeInt(this.HotelRoomTypeID);
        dest.writeString(this.HotelRoomTypeName);
        dest.writeInt(this.Price);
    }

    /**
     * The no-argument constructor leaves both strings null and both ints at 0 until the setters
     * fill them.
     */
    public RoomType() {
    }

    protected RoomType(Parcel in) {
        this.HotelID = in.readString();
        this.HotelRoomTypeID = in.readInt();
        this.HotelRoomTypeName = in.readString();
        this.Price = in.readInt();
    }

    public static final Parcelable.Creator<RoomType> CREATOR = new Parcelable.Creator<RoomType>() {
        @Override
        public RoomType createFromParcel(Parcel source) {
            return new RoomType(source);
        }

        @Override
        public RoomType[] newArray(int size) {
            return new RoomType[size];
        }
    };
}
