/*
 * Holds one expert video or schedule entry as plain fields and lets Android pass it between
 * components through a Parcel. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together. Getters and setters do no checks, and toString renders every field for logging.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertVideo implements Parcelable {

    private String ID;
    private String ScheduleID;
    private String MeetName;
    private String RoomName;
    private String ScheduleTitle;
    private String MeetPCPic;
    /**
     * The int fields are written and read as raw ints, so any value survives a round trip
     * unchanged; nothing here limits them to 0 or 1.
     */
    private int IsLiveFee;
    private int IsOffLine;
    private int IsViewFee;
    private int ViewCount;
    private int FollowCount;
    /**
     * Times are kept as the strings they arrive as; nothing in this class parses or compares them.
     */
    private String StartTime;
    private String EndTime;
    private String ScheduleStartTime;
    /**
     * Goes into the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean IsFollow;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String MeetName) {
        this.MeetName = MeetName;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String RoomName) {
        this.RoomName = RoomName;
    }

    public String getScheduleTitle() {
        return ScheduleTitle;
    }

    public void setScheduleTitle(String ScheduleTitle) {
        this.ScheduleTitle = ScheduleTitle;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String MeetPCPic) {
        this.MeetPCPic = MeetPCPic;
    }

    public int getIsLiveFee() {
        return IsLiveFee;
    }

    public void setIsLiveFee(int IsLiveFee) {
        this.IsLiveFee = IsLiveFee;
    }

    public int getIsOffLine() {
        return IsOffLine;
    }

    public void setIsOffLine(int IsOffLine) {
        this.IsOffLine = IsOffLine;
    }

    public int getIsViewFee() {
        return IsViewFee;
    }

    public void setIsViewFee(int IsViewFee) {
        this.IsViewFee = IsViewFee;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int FollowCount) {
        this.FollowCount = FollowCount;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getScheduleStartTime() {
        return ScheduleStartTime;
    }

    public void setScheduleStartTime(String ScheduleStartTime) {
        this.ScheduleStartTime = ScheduleStartTime;
    }

    public boolean isIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(boolean IsFollow) {
        this.IsFollow = IsFollow;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: six strings, five ints, three strings, then one
        // byte. The Parcel constructor must read in exactly this sequence, or every later field
        // picks up the wrong bytes. Null strings are written as null markers and read back as
        // null.
        dest.writeString(this.ID);
        dest.writeString(this.ScheduleID);
        dest.writeString(this.MeetName);
        dest.writeString(this.RoomName);
        dest.writeString(this.ScheduleTitle);
        dest.writeString(this.MeetPCPic);
        dest.writeInt(this.IsLiveFee);
        dest.writeInt(this.IsOffLine);
        dest.writeInt(this.IsViewFee);
        dest.writeInt(this.ViewCount);
        dest.writeInt(this.FollowCount);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.ScheduleStartTime);
        dest.writeByte(this.IsFollow ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets code build an empty instance and fill it through setters; it is needed alongside the
     * Parcel constructor.
     */
    public ExpertVideo() {
    }

    /**
     * Mirrors writeToParcel field by field. It is protected, so outside code goes through CREATOR.
     */
    protected ExpertVideo(Parcel in) {
        this.ID = in.readString();
        this.ScheduleID = in.readString();
        this.MeetName = in.readString();
        this.RoomName = in.readString();
        this.ScheduleTitle = in.readString();
        this.MeetPCPic = in.readString();
        this.IsLiveFee = in.readInt();
        this.IsOffLine = in.readInt();
        this.IsViewFee = in.readInt();
        this.ViewCount = in.readInt();
        this.FollowCount = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.ScheduleStartTime = in.readString();
        // Any nonzero byte reads as true, so the 1 written by writeToParcel restores true and 0
        // restores false.
        this.IsFollow = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of the given size with every
     * slot null.
     */
    public static final Creator<ExpertVideo> CREATOR = new Creator<ExpertVideo>() {
        @Override
        public ExpertVideo createFromParcel(Parcel source) {
            return new ExpertVideo(source);
        }

        @Override
        public ExpertVideo[] newArray(int size) {
            return new ExpertVideo[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, but numbers and the boolean are not; a null
        // string prints as 'null'.
        return "ExpertVideo{" +
                "ID='" + ID + '\'' +
                ", ScheduleID='" + ScheduleID + '\'' +
                ", MeetName='" + MeetName + '\'' +
                ", RoomName='" + RoomName + '\'' +
                ", ScheduleTitle='" + ScheduleTitle + '\'' +
                ", MeetPCPic='" + MeetPCPic + '\'' +
                ", IsLiveFee=" + IsLiveFee +
                ", IsOffLine=" + IsOffLine +
                ", IsViewFee=" + IsViewFee +
                ", ViewCount=" + ViewCount +
                ", FollowCount=" + FollowCount +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", ScheduleStartTime='" + ScheduleStartTime + '\'' +
                ", IsFollow=" + IsFollow +
                '}';
    }
}
