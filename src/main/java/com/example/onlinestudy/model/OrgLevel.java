/*
 * Pairs an organisation-level ID with its level text and passes the pair between Android
 * components as a Parcelable. Both strings are written and read back in the same order, ID first.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/*机构等级*/
public class OrgLevel implements Parcelable {
    /**
     * ID : 机构等级ID
     * Level : 机构等级
     */

    private String ID;
    private String Level;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public OrgLevel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below: ID, then Level.
        dest.writeString(this.ID);
        dest.writeString(this.Level);
    }

    protected OrgLevel(Parcel in) {
        this.ID = in.readString();
        this.Level = in.readString();
    }

    public static final Creator<OrgLevel> CREATOR = new Creator<OrgLevel>() {
        @Override
        public OrgLevel createFromParcel(Parcel source) {
            return new OrgLevel(source);
        }

        @Override
        public OrgLevel[] newArray(int size) {
            return new OrgLevel[size];
        }
    };

    /**
     * Prints both fields in quotes, so a null value shows as 'null'.
     */
    @Override
    public String toString() {
        return "OrgLevel{" +
                "ID='" + ID + '\'' +
                ", Level='" + Level + '\'' +
                '}';
    }
}
