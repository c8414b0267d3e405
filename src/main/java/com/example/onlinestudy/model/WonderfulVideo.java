/*
 * Describes one entry of the highlight video list: the meeting, its room, one talk with its cover
 * and speaker names, all kept as strings. Getters and setters store values as given. writeToParcel
 * and the Parcel constructor carry the nine strings in one order, and toString prints them for
 * logs.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 精彩主会库列表接口实体
 */
public class WonderfulVideo implements Parcelable {
    private String MeetingID; //主会id
    private String MeetName; //主会名称
    /**
     * MeetType is a string, not a number, and toString prints it under the label ProductMenu.
     */
    private String MeetType; //所属产品自选菜单ID
    private String RoomName; //会场名称
    private String RoomID; //会场id
    private String ScheduleTitle; //演讲名称
    private String ScheduleID; //演讲id
    private String SchedulePic; //演讲封面
    /**
     * ExpertNames is a single string; this class does not split it into separate names.
     */
    private String ExpertNames; //演讲人员名称

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String meetingID) {
        MeetingID = meetingID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getMeetType() {
        return MeetType;
    }

    public void setMeetType(String meetType) {
        MeetType = meetType;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomID() {
        return RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    public String getScheduleTitle() {
        return ScheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        ScheduleTitle = scheduleTitle;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getSchedulePic() {
        return SchedulePic;
    }

    public void setSchedulePic(String schedulePic) {
        SchedulePic = schedulePic;
    }

    public String getExpertNames() {
        return ExpertNames;
    }

    public void setExpertNames(String expertNames) {
        ExpertNames = expertNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MeetingID);
        dest.writeString(this.MeetName);
        dest.writeString(this.MeetType);
        dest.writeString(this.RoomName);
        dest.writeString(this.RoomID);
        dest.writeString(this.ScheduleTitle);
        dest.writeString(this.ScheduleID);
        dest.writeString(this.SchedulePic);
        dest.writeString(this.ExpertNames);
    }

    public WonderfulVideo() {
    }

    @Override
    public String toString() {
        return "WonderfulVideo{" +
                "MeetingID='" + MeetingID + '\'' +
                ", MeetName='" + MeetName + '\'' +
                ", ProductMenu='" + MeetType + '\'' +
                ", RoomName='" + RoomName + '\'' +
                ", RoomID='" + RoomID + '\'' +
                ", ScheduleTitle='" + ScheduleTitle + '\'' +
                ", ScheduleID='" + ScheduleID + '\'' +
                ", SchedulePic='" + SchedulePic + '\'' +
                ", ExpertNames='" + ExpertNames + '\'' +
                '}';
    }

    /**
     * Because every field is a string, reading in a different order would not throw but would, for
     * example, put the RoomID into RoomName.
     */
    protected WonderfulVideo(Parcel in) {
        this.MeetingID = in.readString();
        this.MeetName = in.readString();
        this.MeetType = in.readString();
        this.RoomName = in.readString();
        this.RoomID = in.readString();
        this.ScheduleTitle = in.readString();
        this.ScheduleID = in.readString();
        this.SchedulePic = in.readString();
        this.ExpertNames = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one WonderfulVideo and newArray to make an array
     * of null slots of the asked size.
     */
    public static final Parcelable.Creator<WonderfulVideo> CREATOR = new Parcelable.Creator<WonderfulVideo>() {
        @Override
        public WonderfulVideo createFromParcel(Parcel source) {
            return new WonderfulVideo(source);
        }

        @Override
        public WonderfulVideo[] newArray(int size) {
            return new WonderfulVideo[size];
        }
    };
}
