/*
 * Pairs a Venue with a list of VenueRegister fee items and parcels both. The venue is written with
 * writeParcelable and the list with writeTypedList, and the Parcel constructor reads them back in
 * that same order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImportBefore implements Parcelable {

    private Venue Meeting;
    private List<VenueRegister> FeeProjectList;

    public Venue getMeeting() {
        return Meeting;
    }

    public void setMeeting(Venue Meeting) {
        this.Meeting = Meeting;
    }

    public List<VenueRegister> getFeeProjectList() {
        return FeeProjectList;
    }

    public void setFeeProjectList(List<VenueRegister> FeeProjectList) {
        this.FeeProjectList = FeeProjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data, so the reader needs a
        // class loader that can find Venue.
        dest.writeParcelable(this.Meeting, flags);
        dest.writeTypedList(this.FeeProjectList);
    }

    public ImportBefore() {
    }

    protected ImportBefore(Parcel in) {
        // Venue's own class loader is passed so the stored class name can be resolved; a null
        // Meeting comes back as null.
        this.Meeting = in.readParcelable(Venue.class.getClassLoader());
        this.FeeProjectList = in.createTypedArrayList(VenueRegister.CREATOR);
    }

    public static final Creator<ImportBefore> CREATOR = new Creator<ImportBefore>() {
        @Override
        public ImportBefore createFromParcel(Parcel source) {
            return new ImportBefore(source);
        }

        @Override
        public ImportBefore[] newArray(int size) {
            return new ImportBefore[size];
        }
    };
}
