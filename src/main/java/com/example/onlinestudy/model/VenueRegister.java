/*
 * Holds one registration project for a meeting: IDs, a name, start and end times as strings, an
 * int Status, an int Type and a pre-check-in time. getStatusStr and getTypeString turn the two
 * ints into Chinese display labels and return an empty string for codes they do not recognize. The
 * class is Parcelable, and writeToParcel and the Parcel constructor use the same order: five
 * strings, two ints, then two strings.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueRegister implements Parcelable {
    /**
     * These are the three Status codes, 1 to 3, that getStatusStr recognizes.
     */
    public static final int STATUS_NOT_START = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_OVER = 3;
    /**
     * ProjectID : c96dc688-d0d8-4ad5-c7ad-08d5258eb8cb
     * Name : 笔记本（本科）
     * Status : 3
     * Type : 1
     * MeetingID : 5597e5b8-7313-4612-c589-08d5258eb8cb
     * PreCheckInTime : null
     */

    private String ID;
    private String ProjectID;
    private String Name;
    private String StartTime;
    private String EndTime;
    private int Status;
    private int Type;
    private String MeetingID;
    private String PreCheckInTime;

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String meetingID) {
        MeetingID = meetingID;
    }

    public String getPreCheckInTime() {
        return PreCheckInTime;
    }

    public void setPreCheckInTime(String preCheckInTime) {
        PreCheckInTime = preCheckInTime;
    }

    /**
     * Maps Status through the three constants. For example, Status 2 matches STATUS_ING and
     * returns that case's label. There is no default branch, so any other value, including the
     * initial 0, leaves the empty string.
     */
    public String getStatusStr()
    {
        String status = "";
        switch (Status)
        {
            case STATUS_NOT_START:
                status = "未开始";
                break;
            case STATUS_ING:
                status = "进行中";
                break;
            case STATUS_OVER:
                status = "已结束";
                break;
        }
        return status;
    }

    /**
     * Maps Type to a label using literal case numbers. For example, Type 5 returns the label in
     * case 5, and Type 9 returns the last listed label. A value with no matching case, such as 0
     * or 10, reaches the default branch and returns the empty string.
     */
    public String getTypeString() {
        String typeString = "";
        switch (Type) {
            case 1:
                typeString = "门票";
                break;
            case 2:
                typeString = "酒店";
                break;
            case 3:
                typeString = "直播";
                break;
            case 4:
                typeString = "点播";
                break;
            case 5:
                typeString = "直播+点播";
                break;
            case 6:
                typeString = "文献";
                break;
            case 7:
                typeString = "自助餐";
                break;
            case 9:
                typeString = "其他";
                break;
            default:
                break;
        }
        return typeString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, then Status and Type as ints, then MeetingID and PreCheckInTime. The
     * Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(ProjectID);
        parcel.writeString(Name);
        parcel.writeString(StartTime);
        parcel.writeString(EndTime);
        parcel.writeInt(Status);
        parcel.writeInt(Type);
        parcel.writeString(MeetingID);
        parcel.writeString(PreCheckInTime);
    }

    /**
     * Leaves Status and Type at 0, so both label getters return empty strings until those fields
     * are set.
     */
    public VenueRegister()
    {

    }

    /**
     * Reads back in writeToParcel's order. A null PreCheckInTime was written as a null string and
     * comes back as null from readString.
     */
    protected VenueRegister(Parcel in)
    {
        ID = in.readString();
        ProjectID = in.readString();
        Name = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
        Status = in.readInt();
        Type = in.readInt();
        MeetingID = in.readString();
        PreCheckInTime = in.readString();
    }

    /**
     * Android finds this field by name when unparceling.
     */
    public static final Creator<VenueRegister> CREATOR = new Creator<VenueRegister>() {
        @Override
        public VenueRegister createFromParcel(Parcel in) {
            return new VenueRegister(in);
        }

        @Override
        public VenueRegister[] newArray(int size) {
            return new VenueRegister[size];
        }
    };
}
