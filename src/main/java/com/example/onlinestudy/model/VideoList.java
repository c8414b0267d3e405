/*
 * Models one list entry with room details, counters, a PlayInfo object and a list of VideoUrl
 * entries, plus the VideoUrl currently chosen for playback. The chosen URL can be set directly or
 * picked from MeetScheduleList by ID through the String overload of setPlayUrl. The whole object
 * is written to and rebuilt from a Parcel in one fixed order, with the chosen URL first and the
 * list last.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.onlinestudy.utils.StringUtil;

import java.util.List;

public class VideoList implements Parcelable {

    private String ID;
    private String MeetID;
    private String RoomName;
    private String RoomTitle;
    private String StartTime;
    private String RoomPhonePic;
    private String OnlineID;
    private String OnlineUrl;
    private String OnlineSUrl;
    private String TeacherUrl;
    private int ViewCount;
    private int IsLiveFee;
    private int Status;
    /**
     * The field shares its name with its type, and PlayInfo.class in the Parcel constructor still
     * resolves to the type.
     */
    private PlayInfo PlayInfo;
    private List<VideoUrl> MeetScheduleList;
    /**
     * It is not filled from the list on its own and stays null until a setPlayUrl overload assigns
     * it or a Parcel restores it.
     */
    private VideoUrl mPlayUrl;//当前播放的视频Url

    public VideoList() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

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

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getRoomPhonePic() {
        return RoomPhonePic;
    }

    public void setRoomPhonePic(String roomPhonePic) {
        RoomPhonePic = roomPhonePic;
    }

    public String getOnlineID() {
        return OnlineID;
    }

    public void setOnlineID(String onlineID) {
        OnlineID = onlineID;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        OnlineUrl = onlineUrl;
    }

    public String getOnlineSUrl() {
        return OnlineSUrl;
    }

    public void setOnlineSUrl(String onlineSUrl) {
        OnlineSUrl = onlineSUrl;
    }

    public String getTeacherUrl() {
        return TeacherUrl;
    }

    public void setTeacherUrl(String teacherUrl) {
        TeacherUrl = teacherUrl;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getIsLiveFee() {
        return IsLiveFee;
    }

    public void setIsLiveFee(int isLiveFee) {
        IsLiveFee = isLiveFee;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<VideoUrl> getMeetScheduleList() {
        return MeetScheduleList;
    }

    public void setMeetScheduleList(List<VideoUrl> meetScheduleList) {
        MeetScheduleList = meetScheduleList;
    }

    public PlayInfo getPlayInfo() {
        return PlayInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        PlayInfo = playInfo;
    }

    public VideoUrl getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(VideoUrl playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * Searches MeetScheduleList for entries whose ID equals playUrlId and assigns each match
     * through the VideoUrl overload. A null or empty ID leaves the current choice untouched, and
     * so does an ID with no match. The loop does not stop at the first hit, so with duplicate IDs
     * the last match wins: for a list with IDs a, b, b, passing b selects the third entry.
     */
    public void setPlayUrl(String playUrlId) {
        if (!StringUtil.isEmptyOrNull(playUrlId))
            for (VideoUrl Url : MeetScheduleList) {
                if (StringUtil.equalsSafe(playUrlId, Url.getID())) {
                    // Url is statically a VideoUrl, so this resolves to setPlayUrl(VideoUrl) and
                    // does not recurse into the String overload.
                    setPlayUrl(Url);
                }
            }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The chosen URL is written first as a full Parcelable, apart from the list at the end.
        // After unparceling it is a distinct object from any equal-looking entry in
        // MeetScheduleList, so identity comparisons between them no longer hold.
        dest.writeParcelable(this.mPlayUrl, flags);
        dest.writeString(this.ID);
        dest.writeString(this.MeetID);
        dest.writeString(this.RoomName);
        dest.writeString(this.RoomTitle);
        dest.writeString(this.StartTime);
        dest.writeString(this.RoomPhonePic);
        dest.writeString(this.OnlineID);
        dest.writeString(this.OnlineUrl);
        dest.writeString(this.OnlineSUrl);
        dest.writeString(this.TeacherUrl);
        dest.writeInt(this.ViewCount);
        dest.writeInt(this.IsLiveFee);
        dest.writeInt(this.Status);
        dest.writeParcelable(this.PlayInfo, flags);
        dest.writeTypedList(this.MeetScheduleList);
    }

    protected VideoList(Parcel in) {
        // Passes the class loader of VideoUrl so readParcelable can find the class whose name
        // writeParcelable stored, and PlayInfo is read the same way below.
        this.mPlayUrl = in.readParcelable(VideoUrl.class.getClassLoader());
        this.ID = in.readString();
        this.MeetID = in.readString();
        this.RoomName = in.readString();
        this.RoomTitle = in.readString();
        this.StartTime = in.readString();
        this.RoomPhonePic = in.readString();
        this.OnlineID = in.readString();
        this.OnlineUrl = in.readString();
        this.OnlineSUrl = in.readString();
        this.TeacherUrl = in.readString();
        this.ViewCount = in.readInt();
        this.IsLiveFee = in.readInt();
        this.Status = in.readInt();
        this.PlayInfo = in.readParcelable(PlayInfo.class.getClassLoader());
        // The list is rebuilt last, matching the write order, and its elements are new VideoUrl
        // objects created through VideoUrl.CREATOR.
        this.MeetScheduleList = in.createTypedArrayList(VideoUrl.CREATOR);
    }

    @Override
    public String toString() {
        // Prints every field, including the nested PlayInfo and the whole list through their own
        // toString.
        return "VideoList{" +
                "mPlayUrl=" + mPlayUrl +
                ", ID='" + ID + '\'' +
                ", MeetID='" + MeetID + '\'' +
                ", RoomName='" + RoomName + '\'' +
                ", RoomTitle='" + RoomTitle + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", RoomPhonePic='" + RoomPhonePic + '\'' +
                ", OnlineID='" + OnlineID + '\'' +
                ", OnlineUrl='" + OnlineUrl + '\'' +
                ", OnlineSUrl='" + OnlineSUrl + '\'' +
                ", TeacherUrl='" + TeacherUrl + '\'' +
                ", ViewCount=" + ViewCount +
                ", IsLiveFee=" + IsLiveFee +
                ", Status=" + Status +
                ", PlayInfo=" + PlayInfo +
                ", MeetScheduleList=" + MeetScheduleList +
                '}';
    }

    public static final Creator<VideoList> CREATOR = new Creator<VideoList>() {
        @Override
        public VideoList createFromParcel(Parcel source) {
            return new VideoList(source);
        }

        @Override
        public VideoList[] newArray(int size) {
            return new VideoList[size];
        }
    };
}
