/*
 * Holds one comment entry with four text fields and moves it across a Parcel; writeToParcel and
 * the Parcel constructor must handle the fields in the same order (imgUrl, discussTime,
 * userRealName, info), since a Parcel carries no field names.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyComment implements Parcelable {

//    imgUrl	String	视频讨论的头像地址
//    discussTime	String	视频讨论时间
//    userRealName	String	用户真实姓名
//    info	String	评论信息

    //视频讨论的头像地址
    private String imgUrl;
    //视频讨论时间
    private String discussTime;
    //用户真实姓名
    private String userRealName;
    //评论信息
    private String info;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDiscussTime() {
        return discussTime;
    }

    public void setDiscussTime(String discussTime) {
        this.discussTime = discussTime;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the four strings may be null; writeString records that and readString returns
        // null again.
        dest.writeString(this.imgUrl);
        dest.writeString(this.discussTime);
        dest.writeString(this.userRealName);
        dest.writeString(this.info);
    }

    public StudyComment() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; if info were read before userRealName, the
     * two values would simply trade places without any error.
     */
    protected StudyComment(Parcel in) {
        this.imgUrl = in.readString();
        this.discussTime = in.readString();
        this.userRealName = in.readString();
        this.info = in.readString();
    }

    /**
     * Used by createTypedArrayList in the list results to rebuild each comment.
     */
    public static final Parcelable.Creator<StudyComment> CREATOR = new Parcelable.Creator<StudyComment>() {
        @Override
        public StudyComment createFromParcel(Parcel source) {
            return new StudyComment(source);
        }

        @Override
        public StudyComment[] newArray(int size) {
            return new StudyComment[size];
        }
    };
}
