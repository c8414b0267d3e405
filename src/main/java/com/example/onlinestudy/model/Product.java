/*
 * Describes one meeting, training or course listing: names, organiser, picture, schedule strings,
 * counters, fee flags and status codes, with int constants giving the meaning of the status, type
 * and style codes. getProductType turns a style code into a display label. toString dumps every
 * field except MakingStatus for logging. writeToParcel and the Parcel constructor copy all 22
 * fields in one shared order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 这里是视频列表信息抽象，也用来用来作为单个视频信息子集
 */
public class Product implements Parcelable {
    /**
     * Several constants share the value 1 (MAKING_STATUS, MEET_FEE, MEET_STATUS_LIVING,
     * MEET_TYPE_MEET, MEET_STYLE_ONLINE). Each applies only to its own field, so a bare 1 cannot
     * tell which meaning is intended.
     */
    public static final int MAKING_STATUS = 1;
    //是否收费
    public static final int MEET_FEE = 1;
    //直播中
    public static final int MEET_STATUS_LIVING = 1;
    //直播完成，回看
    public static final int MEET_STATUS_REPLAY = 2;
    //直播未开始
    public static final int MEET_STATUS_ONSTART = 3;

    //在线会议
    public static final int MEET_TYPE_MEET = 1;
    //培训
    public static final int MEET_TYPE_TRAIN = 2;
    //课程
    public static final int MEET_TYPE_COURSE = 3;

    /**
     * These three style codes are the only values getProductType turns into a non-empty label.
     */
    public static final int MEET_STYLE_ONLINE = 1;
    public static final int MEET_STYLE_OFFLINE = 2;
    public static final int MEET_STYLE_ONANDOFFLINE = 3;

    /**
     * Ids, names, times and the view, follow and AlEnrolments counts are kept as strings, so no
     * arithmetic is done on them in this class.
     */
    private String ID;
    private String MeetName;
    private String OrgName;
    private String MeetDesc;

    private String MeetPhonePic;


    private int MeetType;
    private int MeetStyle;
    //直播状态--会议状态
    private int MeetStatus;
    //是否直播收费
    private int IsLiveFee;
    //是否回看收费
    private int IsViewFee;
    private String StartTime;
    private String EndTime;
    private String Keywords;
    private String Sponsor;
    private String ViewCount;
    private String FollowCount;
    private String AlEnrolments;
    //是否发布
    private int Status;
    //参会者显示
    private String participantList;
    //编辑状态
    private int  MakingStatus;
    //是否支持线下支付 1支持 0不支持
    private int IsOffLine;

    /**
     * Enrolments 对应列表中%的分子
     */
    private int Enrolments;

    public Product() {
    }

    @Override
    public String toString() {
        // Builds a one-line dump for logs; null strings print as the word null, and MakingStatus
        // is left out of the text.
        return "Product{" +
                "ID='" + ID + '\'' +
                ", MeetName='" + MeetName + '\'' +
                ", OrgName='" + OrgName + '\'' +
                ", MeetDesc='" + MeetDesc + '\'' +
                ", MeetPhonePic='" + MeetPhonePic + '\'' +
                ", ProductMenu=" + MeetType +
                ", MeetStyle=" + MeetStyle +
                ", MeetStatus=" + MeetStatus +
                ", IsLiveFee=" + IsLiveFee +
                ", IsViewFee=" + IsViewFee +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Keywords='" + Keywords + '\'' +
                ", Sponsor='" + Sponsor + '\'' +
                ", ViewCount=" + ViewCount +
                ", FollowCount='" + FollowCount + '\'' +
                ", AlEnrolments='" + AlEnrolments + '\'' +
                ", Status=" + Status +
                ", participantList='" + participantList + '\'' +
                ", IsOffLine=" + IsOffLine +
                ", Enrolments=" + Enrolments +
                '}';
    }

    /**
     * Maps the style code passed in, not the MeetStyle field, to a label. For example, 1 gives the
     * online label, 2 the offline label and 3 the combined one, while any other value such as 0
     * matches no case and returns the empty string.
     */
    public String getProductType(int type) {
        // Starting from an empty string means an unmatched code returns "" rather than null, so
        // the result can be displayed directly.
        String result = "";
        switch (type) {
            case MEET_STYLE_ONLINE:
                result = "线上";
                break;
            case MEET_STYLE_OFFLINE:
                result = "线下";
                break;
            case MEET_STYLE_ONANDOFFLINE:
                result = "线上线下";
                break;
        }
        return result;
    }

    public String getParticipantList() {
        return participantList;
    }

    public void setParticipantList(String participantList) {
        this.participantList = participantList;
    }

    public int getMeetStatus() {
        return MeetStatus;
    }

    public void setMeetStatus(int meetStatus) {
        MeetStatus = meetStatus;
    }

    public int getEnrolments() {
        return Enrolments;
    }

    public void setEnrolments(int enrolments) {
        Enrolments = enrolments;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getMeetDesc() {
        return MeetDesc;
    }

    public void setMeetDesc(String meetDesc) {
        MeetDesc = meetDesc;
    }

    public String getMeetPhonePic() {
        return MeetPhonePic;
    }

    public void setMeetPhonePic(String meetPhonePic) {
        MeetPhonePic = meetPhonePic;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int meetType) {
        MeetType = meetType;
    }

    public int getMeetStyle() {
        return MeetStyle;
    }

    public void setMeetStyle(int meetStyle) {
        MeetStyle = meetStyle;
    }

    public int getIsLiveFee() {
        return IsLiveFee;
    }

    public void setIsLiveFee(int isLiveFee) {
        IsLiveFee = isLiveFee;
    }

    public int getIsViewFee() {
        return IsViewFee;
    }

    public void setIsViewFee(int isViewFee) {
        IsViewFee = isViewFee;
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

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public String getSponsor() {
        return Sponsor;
    }

    public void setSponsor(String sponsor) {
        Sponsor = sponsor;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    public String getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(String followCount) {
        FollowCount = followCount;
    }

    public String getAlEnrolments() {
        return AlEnrolments;
    }

    public void setAlEnrolments(String alEnrolments) {
        AlEnrolments = alEnrolments;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsOffLine() {
        return IsOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        IsOffLine = isOffLine;
    }

    public int getMakingStatus() {
        return MakingStatus;
    }

    public void setMakingStatus(int makingStatus) {
        MakingStatus = makingStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, from ID through Enrolments. The Parcel
        // constructor reads in this same order, so a new field must be placed at the same spot on
        // both sides.
        dest.writeString(this.ID);
        dest.writeString(this.MeetName);
        dest.writeString(this.OrgName);
        dest.writeString(this.MeetDesc);
        dest.writeString(this.MeetPhonePic);
        // The int codes are written as raw values, so a value outside the declared constants still
        // round-trips unchanged.
        dest.writeInt(this.MeetType);
        dest.writeInt(this.MeetStyle);
        dest.writeInt(this.MeetStatus);
        dest.writeInt(this.IsLiveFee);
        dest.writeInt(this.IsViewFee);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.Keywords);
        dest.writeString(this.Sponsor);
        dest.writeString(this.ViewCount);
        dest.writeString(this.FollowCount);
        dest.writeString(this.AlEnrolments);
        dest.writeInt(this.Status);
        dest.writeString(this.participantList);
        // MakingStatus is written here between participantList and IsOffLine; the constructor
        // reads it at the same position.
        dest.writeInt(this.MakingStatus);

        dest.writeInt(this.IsOffLine);
        dest.writeInt(this.Enrolments);
    }

    /**
     * Mirrors writeToParcel one field at a time and relies only on sequence. A Parcel written with
     * a different layout would fill these fields with shifted values.
     */
    protected Product(Parcel in) {
        this.ID = in.readString();
        this.MeetName = in.readString();
        this.OrgName = in.readString();
        this.MeetDesc = in.readString();
        this.MeetPhonePic = in.readString();
        this.MeetType = in.readInt();
        this.MeetStyle = in.readInt();
        this.MeetStatus = in.readInt();
        this.IsLiveFee = in.readInt();
        this.IsViewFee = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.Keywords = in.readString();
        this.Sponsor = in.readString();
        this.ViewCount = in.readString();
        this.FollowCount = in.readString();
        this.AlEnrolments = in.readString();
        this.Status = in.readInt();
        this.participantList = in.readString();
        this.MakingStatus=in.readInt();
        this.IsOffLine = in.readInt();
        this.Enrolments = in.readInt();
    }

    /**
     * CREATOR is the static field the Android Parcel framework looks up to rebuild Product
     * objects, including those read inside typed lists.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
