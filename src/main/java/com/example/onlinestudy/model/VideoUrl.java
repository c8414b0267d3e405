/*
 * Holds one schedule item's playback data: text about the talk, int flags for interaction, live
 * status and fee, start and end strings, a view URL and a nested PlayInfo. Setters and getters
 * only copy values, and no method checks or converts them. writeToParcel and the Parcel
 * constructor carry every instance field across a Parcel in one fixed order, so the two must
 * always change together. CREATOR is the entry point Android uses to rebuild instances from a
 * Parcel.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频播放链接实体
 */
public class VideoUrl implements Parcelable {

    /**
     * Defaults to true for objects made with the no-argument constructor; the Parcel constructor
     * replaces it with the value that was sent.
     */
    public boolean isOnlineVideo = true; //当前直播是否在线（false为精彩视频（点播），true为在线直播（回放））

    private String ID; //日程ID

    /**
     * Static, so one value is shared by every instance, and it is never written to or read from a
     * Parcel.
     */
    public static int TRY_STATUS = 1;

    @Override
    public String toString() {
        return "VideoUrl{" +
                "isOnlineVideo=" + isOnlineVideo +
                ", ID='" + ID + '\'' +
                ", ScheduleTitle='" + ScheduleTitle + '\'' +
                ", ScheduleDesc='" + ScheduleDesc + '\'' +
                ", SchedulePic='" + SchedulePic + '\'' +
                ", Speecher='" + Speecher + '\'' +
                ", Contents='" + Contents + '\'' +
                ", IsTry=" + IsTry +
                ", Status=" + Status +
                ", IsViewFee=" + IsViewFee +//是否付费
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +//时间戳
                ", ViewUrl='" + ViewUrl + '\'' +
                ", PlayInfo=" + PlayInfo +
                '}';
    }

    private String ScheduleTitle; //日程标题
    private String ScheduleDesc; //日程简介
    private String SchedulePic; //日程图片
    private String Speecher; //演讲人
    private String Contents; //演讲简介
    private int IsTry; //是否可参与互动(0-无该功能 1-可参与互动)
    private int Status; //直播状态（0-直播中 1-未直播）
    private int IsViewFee; //是否付费 (0-不需要付费 1-需要付费 播放时间段为免费播放时间段）
    private String StartTime; //时间戳
    private String EndTime; //时间戳
    private String ViewUrl;
    private PlayInfo PlayInfo; //链接信息集

    public VideoUrl() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsViewFee() {
        return IsViewFee;
    }

    public void setIsViewFee(int isViewFee) {
        IsViewFee = isViewFee;
    }

    public String getSchedulePic() {
        return SchedulePic;
    }

    public void setSchedulePic(String schedulePic) {
        SchedulePic = schedulePic;
    }

    public String getSpeecher() {
        return Speecher;
    }

    public void setSpeecher(String speecher) {
        Speecher = speecher;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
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

    public int getIsTry() {
        return IsTry;
    }

    public void setIsTry(int isTry) {
        IsTry = isTry;
    }

    public String getViewUrl() {
        return ViewUrl;
    }

    public void setViewUrl(String viewUrl) {
        ViewUrl = viewUrl;
    }

    public com.example.onlinestudy.model.PlayInfo getPlayInfo() {
        return PlayInfo;
    }

    public void setPlayInfo(com.example.onlinestudy.model.PlayInfo playInfo) {
        PlayInfo = playInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back with readByte() != 0.
        dest.writeByte(this.isOnlineVideo ? (byte) 1 : (byte) 0);
        // Any of these strings may be null; writeString records the null and readString gives it
        // back as null.
        dest.writeString(this.ID);
        dest.writeString(this.ScheduleTitle);
        dest.writeString(this.ScheduleDesc);
        dest.writeString(this.SchedulePic);
        dest.writeString(this.Speecher);
        dest.writeString(this.Contents);
        dest.writeInt(this.IsTry);
        dest.writeInt(this.Status);
        dest.writeInt(this.IsViewFee);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.ViewUrl);
        // The nested PlayInfo is written with a class marker and then its own writeToParcel, or as
        // a null marker when the field is null.
        dest.writeParcelable(this.PlayInfo, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes: a flag byte, six strings, three ints, three
     * strings, then PlayInfo; moving one read shifts every later value onto the wrong field.
     */
    protected VideoUrl(Parcel in) {
        this.isOnlineVideo = in.readByte() != 0;
        this.ID = in.readString();
        this.ScheduleTitle = in.readString();
        this.ScheduleDesc = in.readString();
        this.SchedulePic = in.readString();
        this.Speecher = in.readString();
        this.Contents = in.readString();
        this.IsTry = in.readInt();
        this.Status = in.readInt();
        this.IsViewFee = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.ViewUrl = in.readString();
        // The PlayInfo class loader is passed so the class named in the Parcel can be loaded; a
        // null marker yields a null field.
        this.PlayInfo = in.readParcelable(com.example.onlinestudy.model.PlayInfo.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a VideoUrl and newArray to size arrays of it; for
     * example newArray(3) returns three null slots.
     */
    public static final Creator<VideoUrl> CREATOR = new Creator<VideoUrl>() {
        @Override
        public VideoUrl createFromParcel(Parcel source) {
            return new VideoUrl(source);
        }

        @Override
        public VideoUrl[] newArray(int size) {
            return new VideoUrl[size];
        }
    };
}
