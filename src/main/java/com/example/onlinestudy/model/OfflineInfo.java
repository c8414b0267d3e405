/*
 * Describes a meeting's offline attendance: its schedule, booking state, fee, enrolment counts
 * and, when present, an attached OfflineApply. It is a Parcelable bean whose getters and setters
 * act on fields directly. writeToParcel flattens the scalar fields in order and then nests the
 * OfflineApply object. The Parcel constructor reads the same scalars back, then rebuilds the
 * nested object with readParcelable.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: OfflineInfo
 * @ Description: 线下参会信息
 */
public class OfflineInfo implements Parcelable {
    /** ID*/
    private String ID;
    /** 会议名称*/
    private String MeetName;
    /** 会议手机端图片*/
    private String MeetPhonePic;
    /** 城市*/
    private String City;
    /** 会议开始时间*/
    private String StartTime;
    /** 会议结束时间*/
    private String EndTime;
    /** 会议报名状态*/
    private int MeetingBookStatus;
    /** 是否可参会申请*/
    private int IsOffLine;
    /** 参会费用*/
    private double OffLineFee;
    /** 会议设置的参会人数*/
    private int Enrolments;
    /** 已申请参会人数*/
    private int AlEnrolments;
    /** 已参会信息*/
    private OfflineApply OfflineApply;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getMeetPhonePic() {
        return MeetPhonePic;
    }

    public void setMeetPhonePic(String meetPhonePic) {
        MeetPhonePic = meetPhonePic;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getMeetingBookStatus() {
        return MeetingBookStatus;
    }

    public void setMeetingBookStatus(int meetingBookStatus) {
        MeetingBookStatus = meetingBookStatus;
    }

    public int getIsOffLine() {
        return IsOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        IsOffLine = isOffLine;
    }

    public double getOffLineFee() {
        return OffLineFee;
    }

    public void setOffLineFee(double offLineFee) {
        OffLineFee = offLineFee;
    }

    public int getEnrolments() {
        return Enrolments;
    }

    public void setEnrolments(int enrolments) {
        Enrolments = enrolments;
    }

    /**
     * Nothing here keeps AlEnrolments at or below Enrolments, because both are set independently.
     */
    public int getAlEnrolments() {
        return AlEnrolments;
    }

    public void setAlEnrolments(int alEnrolments) {
        AlEnrolments = alEnrolments;
    }

    /**
     * May return null when no application was set, and in that case it stays null after a parcel
     * round trip.
     */
    public OfflineApply getOfflineApply() {
        return OfflineApply;
    }

    public void setOfflineApply(OfflineApply offlineApply) {
        OfflineApply = offlineApply;
    }

    /**
     * Starts empty, with the strings and the nested application null and the numbers 0.
     */
    public OfflineInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither the scalars nor the nested OfflineApply carry file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is six strings, two ints, a double, two more ints, then the nested object,
        // and the Parcel constructor must read in that order.
        dest.writeString(this.ID);
        dest.writeString(this.MeetName);
        dest.writeString(this.MeetPhonePic);
        dest.writeString(this.City);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeInt(this.MeetingBookStatus);
        dest.writeInt(this.IsOffLine);
        dest.writeDouble(this.OffLineFee);
        dest.writeInt(this.Enrolments);
        dest.writeInt(this.AlEnrolments);
        // writeParcelable records the class name before the object's own fields, and a null
        // OfflineApply is written as a null marker rather than failing.
        dest.writeParcelable(this.OfflineApply, flags);
    }

    protected OfflineInfo(Parcel in) {
        this.ID = in.readString();
        this.MeetName = in.readString();
        this.MeetPhonePic = in.readString();
        this.City = in.readString();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.MeetingBookStatus = in.readInt();
        this.IsOffLine = in.readInt();
        this.OffLineFee = in.readDouble();
        this.Enrolments = in.readInt();
        this.AlEnrolments = in.readInt();
        // The OfflineApply class loader lets the framework resolve the recorded class name and
        // find its CREATOR; a null marker yields null.
        this.OfflineApply = in.readParcelable(OfflineApply.class.getClassLoader());
    }

    /**
     * The entry point for unparcelling: createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<OfflineInfo> CREATOR = new Creator<OfflineInfo>() {
        @Override
        public OfflineInfo createFromParcel(Parcel source) {
            return new OfflineInfo(source);
        }

        @Override
        public OfflineInfo[] newArray(int size) {
            return new OfflineInfo[size];
        }
    };
}
