/*
 * Holds one pushed notification with its meeting, unread counter, title and content, and moves it
 * between Android components as a Parcelable. Getters and setters read and write the ten fields
 * directly, with no checks. writeToParcel and the Parcel constructor walk the fields in the same
 * fixed order. CREATOR hands each parcel to that constructor, so a copy is rebuilt field by field.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: MyMessage
 * @ Description:我的推送信息
 */
public class MyMessage implements Parcelable {
    /** 会议ID*/
    private String MeetID;
    /** 会议名称*/
    private String MeetName;
    /** 推送消息对应的会议下未读的推送消息总数*/
    private int unReadCount;
    /** 推送消息对应ID*/
    private String WarnID;
    /** 推送消息标题*/
    private String wi_title;
    /** 推送消息发送时间*/
    private String WarnCreateDate;
    /** 消息是否是系统消息*/
    private int IsSysWarn;
    /** 推送消息ID*/
    private String ID;
    /** 推送消息创建时间*/
    private String CreateDate;
    /** 该推送消息的内容*/
    private String wi_content;

    /**
     * Leaves every String field null and both int fields 0 until the setters run, for callers that
     * build an empty instance and fill it afterwards.
     */
    public MyMessage() {
    }

    public String getMeetID() {
        return MeetID;
    }

    public void setMeetID(String meetID) {
        MeetID = meetID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getWarnID() {
        return WarnID;
    }

    public void setWarnID(String warnID) {
        WarnID = warnID;
    }

    public String getWi_title() {
        return wi_title;
    }

    public void setWi_title(String wi_title) {
        this.wi_title = wi_title;
    }

    public String getWarnCreateDate() {
        return WarnCreateDate;
    }

    public void setWarnCreateDate(String warnCreateDate) {
        WarnCreateDate = warnCreateDate;
    }

    public int getIsSysWarn() {
        return IsSysWarn;
    }

    public void setIsSysWarn(int isSysWarn) {
        IsSysWarn = isSysWarn;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getWi_content() {
        return wi_content;
    }

    public void setWi_content(String wi_content) {
        this.wi_content = wi_content;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and ints, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are positional: this sequence of eight strings and two ints must match the reads
        // in the Parcel constructor exactly, or every later field picks up the wrong bytes.
        dest.writeString(this.MeetID);
        dest.writeString(this.MeetName);
        dest.writeInt(this.unReadCount);
        dest.writeString(this.WarnID);
        dest.writeString(this.wi_title);
        dest.writeString(this.WarnCreateDate);
        dest.writeInt(this.IsSysWarn);
        dest.writeString(this.ID);
        dest.writeString(this.CreateDate);
        dest.writeString(this.wi_content);
    }

    protected MyMessage(Parcel in) {
        // Reads in the same order writeToParcel wrote, and a null string written there comes back
        // as null here.
        this.MeetID = in.readString();
        this.MeetName = in.readString();
        this.unReadCount = in.readInt();
        this.WarnID = in.readString();
        this.wi_title = in.readString();
        this.WarnCreateDate = in.readString();
        this.IsSysWarn = in.readInt();
        this.ID = in.readString();
        this.CreateDate = in.readString();
        this.wi_content = in.readString();
    }

    /**
     * The framework finds this field by its name CREATOR to rebuild instances; newArray returns an
     * array of the given size filled with null.
     */
    public static final Creator<MyMessage> CREATOR = new Creator<MyMessage>() {
        @Override
        public MyMessage createFromParcel(Parcel source) {
            return new MyMessage(source);
        }

        @Override
        public MyMessage[] newArray(int size) {
            return new MyMessage[size];
        }
    };
}
