/*
 * Stores a department's id, name, description and int status, and makes it Parcelable.
 * writeToParcel sends the three strings and then the status, and SecondeDepartment(Parcel) reads
 * them in the same sequence. CREATOR rebuilds single objects and sizes arrays for the platform.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondeDepartment implements Parcelable {

    private String ID;
    private String DepartName;
    private String DepartDesc;
    private int Status;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String DepartName) {
        this.DepartName = DepartName;
    }

    public String getDepartDesc() {
        return DepartDesc;
    }

    public void setDepartDesc(String DepartDesc) {
        this.DepartDesc = DepartDesc;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.DepartName);
        dest.writeString(this.DepartDesc);
        dest.writeInt(this.Status);
    }

    public SecondeDepartment() {
    }

    /**
     * Reads must mirror writeToParcel: three readString calls, then readInt. A description written
     * as null on one side comes back as null.
     */
    protected SecondeDepartment(Parcel in) {
        this.ID = in.readString();
        this.DepartName = in.readString();
        this.DepartDesc = in.readString();
        this.Status = in.readInt();
    }

    /**
     * newArray only allocates; its slots stay null until createFromParcel fills them.
     */
    public static final Parcelable.Creator<SecondeDepartment> CREATOR = new Parcelable.Creator<SecondeDepartment>() {
        @Override
        public SecondeDepartment createFromParcel(Parcel source) {
            return new SecondeDepartment(source);
        }

        @Override
        public SecondeDepartment[] newArray(int size) {
            return new SecondeDepartment[size];
        }
    };
}
