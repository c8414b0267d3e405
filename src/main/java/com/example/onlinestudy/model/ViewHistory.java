/*
 * Records one viewed screen: meeting and recommended-hall text, time spent as an int of
 * milliseconds, two int codes for screen type and action, plus schedule text and an ID. Getters
 * and setters store values without checking that VType or VAction lie within their listed code
 * ranges. writeToParcel and the Parcel constructor carry all twelve fields in one shared order.
 * CREATOR lets Android rebuild the object, or arrays of it, from a Parcel.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视点查看历史实体
 */
public class ViewHistory implements Parcelable {
    private String MeetID; //主会ID
    private String RoomName; //推荐展会名称
    private String RoomTitle; //推荐展会标题
    private String RoomDesc; //推荐展会描述
    private String RoomPhonePic; //推荐展会图片
    /**
     * As an int, the stay time tops out at 2,147,483,647 ms, about 24.8 days.
     */
    private int VTime; //界面逗留时间(毫秒）
    private int VType; //界面类型(0-视点首页 1-热门项目 2-群组推荐:主从模式访问 3-主会动态 4-展会详情 5-栏目浏览)
    private int VAction; //界面动作(0-视点首页 1-视点首页展会动态浏览 2-视点首页展会详情清单 3-视点首页展会详情推荐 4-视点首页项目（无子界面）5-主从模式访问 6-主会动态(无子界面) 7-栏目浏览(无子界面)
    private String MeetName; //主会名称
    private String ScheduleTitle; //日程标题
    private String ScheduleDesc; //日程简述
    private String RSID; //推荐展会ID

    public String getMeetID() {
        return MeetID;
    }

    public void setMeetID(String meetID) {
        MeetID = meetID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomTitle() {
        return RoomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        RoomTitle = roomTitle;
    }

    public String getRoomDesc() {
        return RoomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        RoomDesc = roomDesc;
    }

    public String getRoomPhonePic() {
        return RoomPhonePic;
    }

    public void setRoomPhonePic(String roomPhonePic) {
        RoomPhonePic = roomPhonePic;
    }

    public int getVTime() {
        return VTime;
    }

    public void setVTime(int VTime) {
        this.VTime = VTime;
    }

    public int getVType() {
        return VType;
    }

    public void setVType(int VType) {
        this.VType = VType;
    }

    public int getVAction() {
        return VAction;
    }

    public void setVAction(int VAction) {
        this.VAction = VAction;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getScheduleTitle() {
        return ScheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        ScheduleTitle = scheduleTitle;
    }

    public String getScheduleDesc() {
        return ScheduleDesc;
    }

    public void setScheduleDesc(String scheduleDesc) {
        ScheduleDesc = scheduleDesc;
    }

    public String getRSID() {
        return RSID;
    }

    public void setRSID(String RSID) {
        this.RSID = RSID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is five strings, three ints, then four strings; the Parcel constructor must
        // read the same sequence.
        dest.writeString(this.MeetID);
        dest.writeString(this.RoomName);
        dest.writeString(this.RoomTitle);
        dest.writeString(this.RoomDesc);
        dest.writeString(this.RoomPhonePic);
        dest.writeInt(this.VTime);
        dest.writeInt(this.VType);
        dest.writeInt(this.VAction);
        dest.writeString(this.MeetName);
        dest.writeString(this.ScheduleTitle);
        dest.writeString(this.ScheduleDesc);
        dest.writeString(this.RSID);
    }

    /**
     * Leaves every string null and every int 0, so VType and VAction start at code 0.
     */
    public ViewHistory() {
    }

    /**
     * Reads back in write order; swapping two int reads, such as VType and VAction, would not
     * throw but would silently exchange the screen type and action codes.
     */
    protected ViewHistory(Parcel in) {
        this.MeetID = in.readString();
        this.RoomName = in.readString();
        this.RoomTitle = in.readString();
        this.RoomDesc = in.readString();
        this.RoomPhonePic = in.readString();
        this.VTime = in.readInt();
        this.VType = in.readInt();
        this.VAction = in.readInt();
        this.MeetName = in.readString();
        this.ScheduleTitle = in.readString();
        this.ScheduleDesc = in.readString();
        this.RSID = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one ViewHistory and newArray to make an array of
     * null slots of the asked size.
     */
    public static final Creator<ViewHistory> CREATOR = new Creator<ViewHistory>() {
        @Override
        public ViewHistory createFromParcel(Parcel source) {
            return new ViewHistory(source);
        }

        @Override
        public ViewHistory[] newArray(int size) {
            return new ViewHistory[size];
        }
    };
}
