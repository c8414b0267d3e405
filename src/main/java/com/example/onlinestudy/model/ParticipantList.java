/*
 * Holds a meeting's total and signed-in participant counts, both kept as strings, plus the list of
 * Personnel, and parcels all three in order. Only the Parcel constructor is declared, so Java
 * supplies no no-argument constructor.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParticipantList implements Parcelable {
    /**
     * TotalQuantity : 总参会人数
     * SignedQuantity : 已签到
     */

    private String TotalQuantity;
    private String SignedQuantity;
    private List<Personnel> PersonnelList;

    public String getTotalQuantity() {
        return TotalQuantity;
    }

    public void setTotalQuantity(String TotalQuantity) {
        this.TotalQuantity = TotalQuantity;
    }

    public String getSignedQuantity() {
        return SignedQuantity;
    }

    public void setSignedQuantity(String SignedQuantity) {
        this.SignedQuantity = SignedQuantity;
    }

    public List<Personnel> getPersonnelList() {
        return PersonnelList;
    }

    public void setPersonnelList(List<Personnel> PersonnelList) {
        this.PersonnelList = PersonnelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TotalQuantity);
        dest.writeString(this.SignedQuantity);
        // writeTypedList writes the list size and then each Personnel through its own
        // writeToParcel. A null list is recorded so that createTypedArrayList returns null on the
        // reading side.
        dest.writeTypedList(this.PersonnelList);
    }

    protected ParticipantList(Parcel in) {
        this.TotalQuantity = in.readString();
        this.SignedQuantity = in.readString();
        // Personnel.CREATOR rebuilds each element, so Personnel must be a Parcelable whose own
        // write and read orders match.
        this.PersonnelList = in.createTypedArrayList(Personnel.CREATOR);
    }

    public static final Creator<ParticipantList> CREATOR = new Creator<ParticipantList>() {
        @Override
        public ParticipantList createFromParcel(Parcel source) {
            return new ParticipantList(source);
        }

        @Override
        public ParticipantList[] newArray(int size) {
            return new ParticipantList[size];
        }
    };
}
