/*
 * Carries one sent or received message, with its title, content, status and the meeting it points
 * to, as a Parcelable bean. Plain getters and setters reach each field. writeToParcel and the
 * protected Parcel constructor share one fixed field order. CREATOR routes unparcelling through
 * that constructor.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: MyNews
 * @ Description:我发送及接收的消息
 */
public class MyNews implements Parcelable {
    /** 发送消息的ID*/
    private String ID;
    /** 发送消息的标题*/
    private String wi_title;
    /** 发送消息的内容*/
    private String wi_content;
    /** 该消息的状态*/
    private String Status;
    /** 该消息创建时间*/
    private String CreateDate;
    /** 接收消息的ID*/
    private String ReceiveID;
    /** 是否可跳转*/
    private boolean IsCanDirect;
    /** 会议ID*/
    private String MeetingId;
    /** 消息所属类型*/
    private int MeetingType;
    /** 会议对应的图片地址*/
    private String MeetingImage;

    /**
     * Starts with null strings, false for IsCanDirect and 0 for MeetingType, for callers that fill
     * it through setters.
     */
    public MyNews() {
    }

    public String getWi_title() {
        return wi_title;
    }

    public void setWi_title(String wi_title) {
        this.wi_title = wi_title;
    }

    public String getWi_content() {
        return wi_content;
    }

    public void setWi_content(String wi_content) {
        this.wi_content = wi_content;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getReceiveID() {
        return ReceiveID;
    }

    public void setReceiveID(String receiveID) {
        ReceiveID = receiveID;
    }

    /**
     * Returns the IsCanDirect flag unchanged; the accessor name keeps the field's Is prefix after
     * the usual is.
     */
    public boolean isIsCanDirect() {
        return IsCanDirect;
    }

    public void setIsCanDirect(boolean isCanDirect) {
        this.IsCanDirect = isCanDirect;
    }

    public String getMeetingId() {
        return MeetingId;
    }

    public void setMeetingId(String meetingId) {
        MeetingId = meetingId;
    }

    public int getMeetingType() {
        return MeetingType;
    }

    public void setMeetingType(int meetingType) {
        MeetingType = meetingType;
    }

    public String getMeetingImage() {
        return MeetingImage;
    }

    public void setMeetingImage(String meetingImage) {
        MeetingImage = meetingImage;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: six strings, a byte, a string, an int and a string, read back in the same
        // sequence by the Parcel constructor.
        dest.writeString(this.ID);
        dest.writeString(this.wi_title);
        dest.writeString(this.wi_content);
        dest.writeString(this.Status);
        dest.writeString(this.CreateDate);
        dest.writeString(this.ReceiveID);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.IsCanDirect ? (byte) 1 : (byte) 0);
        dest.writeString(this.MeetingId);
        dest.writeInt(this.MeetingType);
        dest.writeString(this.MeetingImage);
    }

    /**
     * Must stay in step with writeToParcel, so adding a field means adding it at the same position
     * in both.
     */
    protected MyNews(Parcel in) {
        this.ID = in.readString();
        this.wi_title = in.readString();
        this.wi_content = in.readString();
        this.Status = in.readString();
        this.CreateDate = in.readString();
        this.ReceiveID = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true restores true and 0 restores
        // false.
        this.IsCanDirect = in.readByte() != 0;
        this.MeetingId = in.readString();
        this.MeetingType = in.readInt();
        this.MeetingImage = in.readString();
    }

    /**
     * Looked up by name by the Parcelable machinery; createFromParcel delegates to the Parcel
     * constructor and newArray gives a null-filled array.
     */
    public static final Creator<MyNews> CREATOR = new Creator<MyNews>() {
        @Override
        public MyNews createFromParcel(Parcel source) {
            return new MyNews(source);
        }

        @Override
        public MyNews[] newArray(int size) {
            return new MyNews[size];
        }
    };

}
