/*
 * Holds one video list entry with a cover image path, name, category number, order string, teacher
 * name and sign time, and moves it across a Parcel. Five fields are strings and only checkType is
 * an int; the Parcel layout follows declaration order.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyVideo implements Parcelable {
//    imageUrl	String	封面图
//    videoName	String	名称
//    checkType	int	分类编号
//    videoNumber	String	循序编号
//    videoExperName	String	视频教授
//    signDateTime	String	签到时间


    //封面图
    private String imageUrl;
    //名称
    private String videoName;
    //分类编号
    private int checkType;
    //循序编号
    private String videoNumber;
    //视频教授
    private String videoExperName;
    //签到时间
    private String signDateTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
        // Stored unchanged; the default 0 remains if the source never sets it.
        this.checkType = checkType;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }

    public String getVideoExperName() {
        return videoExperName;
    }

    public void setVideoExperName(String videoExperName) {
        this.videoExperName = videoExperName;
    }

    public String getSignDateTime() {
        return signDateTime;
    }

    public void setSignDateTime(String signDateTime) {
        this.signDateTime = signDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoName);
        // checkType is the only int in the layout; reading it with readString instead would
        // consume the wrong slot and shift the remaining fields.
        dest.writeInt(this.checkType);
        dest.writeString(this.videoNumber);
        dest.writeString(this.videoExperName);
        dest.writeString(this.signDateTime);
    }

    public StudyVideo() {
    }

    /**
     * Reads the six values in the order they were written; a Parcel has no field names, so order
     * is the only link between the two methods.
     */
    protected StudyVideo(Parcel in) {
        this.imageUrl = in.readString();
        this.videoName = in.readString();
        this.checkType = in.readInt();
        this.videoNumber = in.readString();
        this.videoExperName = in.readString();
        this.signDateTime = in.readString();
    }

    /**
     * JsonVideoListByStudy passes this to createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<StudyVideo> CREATOR = new Parcelable.Creator<StudyVideo>() {
        @Override
        public StudyVideo createFromParcel(Parcel source) {
            return new StudyVideo(source);
        }

        @Override
        public StudyVideo[] newArray(int size) {
            return new StudyVideo[size];
        }
    };
}
