/*
 * Holds the data of one video entry, namely several text fields, a play count, a category number
 * and a path, and moves them across a Parcel. Fields are written and read in declaration order,
 * which puts signTime2 before signTime1 rather than following the digits in their names. All
 * getters and setters store and return values unchanged.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyPlayInfo implements Parcelable {

//    videoBrief	String	视频简介
//    signTime2	String	签到开始时间
//    videoPlayTimes	int	播放次数
//    signTime1	String	签到结束时间
//    videoName	String	视频名称
//    checkType	int	分类编号
//    videoNumber	String	排序编号
//    videoUrl	String	视频路径



    //视频简介
    private String videoBrief;
    //签到开始时间
    private String signTime2;
    //播放次数
    private int videoPlayTimes;
    //签到结束时间
    private String signTime1;
    //视频名称
    private String videoName;
    //分类编号
    private int checkType;
    //排序编号
    private String videoNumber;
    //视频路径
    private String videoUrl;

    public String getVideoBrief() {
        return videoBrief;
    }

    public void setVideoBrief(String videoBrief) {
        this.videoBrief = videoBrief;
    }

    public String getSignTime2() {
        return signTime2;
    }

    public void setSignTime2(String signTime2) {
        this.signTime2 = signTime2;
    }

    public int getVideoPlayTimes() {
        return videoPlayTimes;
    }

    public void setVideoPlayTimes(int videoPlayTimes) {
        this.videoPlayTimes = videoPlayTimes;
    }

    public String getSignTime1() {
        return signTime1;
    }

    public void setSignTime1(String signTime1) {
        this.signTime1 = signTime1;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoBrief);
        // signTime2 is written second and signTime1 fourth; the Parcel constructor must keep this
        // exact order or the two sign times swap.
        dest.writeString(this.signTime2);
        // videoPlayTimes sits between two strings; removing or moving this int on one side only
        // misaligns every later read.
        dest.writeInt(this.videoPlayTimes);
        dest.writeString(this.signTime1);
        dest.writeString(this.videoName);
        dest.writeInt(this.checkType);
        // videoNumber is kept as a String, so when compared as text "10" comes before "9".
        dest.writeString(this.videoNumber);
        dest.writeString(this.videoUrl);
    }

    public StudyPlayInfo() {
    }

    /**
     * Restores all eight fields, six strings through readString and two ints through readInt, in
     * exactly the written order.
     */
    protected StudyPlayInfo(Parcel in) {
        this.videoBrief = in.readString();
        this.signTime2 = in.readString();
        this.videoPlayTimes = in.readInt();
        this.signTime1 = in.readString();
        this.videoName = in.readString();
        this.checkType = in.readInt();
        this.videoNumber = in.readString();
        this.videoUrl = in.readString();
    }

    /**
     * Lets the readParcelable call in JsonVideoPlayInfo rebuild this object once it has resolved
     * the class.
     */
    public static final Parcelable.Creator<StudyPlayInfo> CREATOR = new Parcelable.Creator<StudyPlayInfo>() {
        @Override
        public StudyPlayInfo createFromParcel(Parcel source) {
            return new StudyPlayInfo(source);
        }

        @Override
        public StudyPlayInfo[] newArray(int size) {
            return new StudyPlayInfo[size];
        }
    };
}
