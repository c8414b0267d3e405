/*
 * Holds a meeting summary (MeetingId, MeetName, MeetPCPic, StartTime and City) and passes it
 * between Android components as a Parcelable. All five fields are strings, written and read in
 * declaration order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Venue implements Parcelable {
    /**
     * MeetingId : 0f9266a0-4f94-4bf3-0d6a-08d4aa3c4c97
     * MeetName : 测试末班车
     * City : 上海市
     * Province : 上海
     */

    private String MeetingId;
    private String MeetName;
    private String MeetPCPic;
    private String StartTime;
    private String City;

    public String getMeetingId() {
        return MeetingId;
    }

    public void setMeetingId(String meetingId) {
        MeetingId = meetingId;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String meetPCPic) {
        MeetPCPic = meetPCPic;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in declaration order, and the Parcel constructor reads them back in
     * that order, so the two must change together. StartTime stays a String, so no date parsing
     * happens here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(MeetingId);
        parcel.writeString(MeetName);
        parcel.writeString(MeetPCPic);
        parcel.writeString(StartTime);
        parcel.writeString(City);
    }

    /**
     * Leaves all fields null until setters or a Parcel fill them.
     */
    public Venue() {

    }

    protected Venue(Parcel in) {
        MeetingId = in.readString();
        MeetName = in.readString();
        MeetPCPic = in.readString();
        StartTime = in.readString();
        City = in.readString();
    }

    /**
     * Android reads this static field by name to recreate Venue objects and typed arrays.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
