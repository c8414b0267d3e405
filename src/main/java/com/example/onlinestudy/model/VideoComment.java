/*
 * Carries one comment's text, author picture, names and creation time. It is Parcelable so Android
 * can hand it between components or nest it in the comment lists of VideoCommentData and
 * VideoPlayInfo. Fields are written and read in one fixed order that differs from their
 * declaration order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoComment implements Parcelable {

    private String Content;
    private String UserPic;
    private String NickName;
    private String UserName;
    private String CreateTime;

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is UserPic, NickName, UserName, CreateTime, Content, not the
        // declaration order, and the constructor below must read in this same sequence.
        dest.writeString(this.UserPic);
        dest.writeString(this.NickName);
        dest.writeString(this.UserName);
        dest.writeString(this.CreateTime);
        dest.writeString(this.Content);
    }

    public VideoComment() {
    }

    protected VideoComment(Parcel in) {
        this.UserPic = in.readString();
        this.NickName = in.readString();
        this.UserName = in.readString();
        this.CreateTime = in.readString();
        this.Content = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding the object, including for
     * each element of a typed list read with createTypedArrayList.
     */
    public static final Creator<VideoComment> CREATOR = new Creator<VideoComment>() {
        @Override
        public VideoComment createFromParcel(Parcel source) {
            return new VideoComment(source);
        }

        @Override
        public VideoComment[] newArray(int size) {
            return new VideoComment[size];
        }
    };

    @Override
    public String toString() {
        // Formats all five fields for logging, and a null field prints as the text null.
        return "VideoComment{" +
                "Content='" + Content + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}
