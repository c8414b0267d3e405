/*
 * Holds an area record with its ID, ParentID, City, FirstCode strings and IsHot and Status ints,
 * and carries it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel share one field order, starting with ID rather than City, which differs from the
 * declaration order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable {
    protected String City;
    protected String ID;
    protected String ParentID;
    protected String FirstCode;
    protected int IsHot;
    protected int Status;

    /**
     * Public, so callers can rebuild an Area from a parcel directly as well as through CREATOR. It
     * must read in the same order writeToParcel writes, or strings and ints land in the wrong
     * fields.
     */
    public Area(Parcel in) {
        ID = in.readString();
        ParentID = in.readString();
        City = in.readString();
        FirstCode = in.readString();
        IsHot = in.readInt();
        Status = in.readInt();
    }

    /**
     * The no-argument constructor leaves every string null and IsHot and Status at 0 until the
     * setters fill them.
     */
    public Area() {
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getFirstCode() {
        return FirstCode;
    }

    public void setFirstCode(String firstCode) {
        FirstCode = firstCode;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order puts ID first, not City as declared; keep it matched to the parcel
        // constructor.
        parcel.writeString(ID);
        parcel.writeString(ParentID);
        parcel.writeString(City);
        parcel.writeString(FirstCode);
        parcel.writeInt(IsHot);
        parcel.writeInt(Status);
    }

    @Override
    public String toString() {
        // The debug text lists fields in declaration order, not parcel order.
        return "Area{" +
                "City='" + City + '\'' +
                ", ID='" + ID + '\'' +
                ", ParentID='" + ParentID + '\'' +
                ", FirstCode='" + FirstCode + '\'' +
                ", IsHot=" + IsHot +
                ", Status=" + Status +
                '}';
    }

}
