/*
 * Holds one entry of name, icon URL, int flag, video number and H5 URL, parcelable so it can sit
 * in the H5ElementList of VideoPlayInfo.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDescriptionIcon implements Parcelable {

    private String VideoName;
    private String IcoUrl;
    /**
     * This is an int rather than a boolean and is parcelled with writeInt, so any int value
     * round-trips unchanged.
     */
    private int IsH5;
    private int VideoNo;
    private String H5Url;

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getIcoUrl() {
        return IcoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        IcoUrl = icoUrl;
    }

    public int getIsH5() {
        return IsH5;
    }

    public void setIsH5(int isH5) {
        IsH5 = isH5;
    }

    public int getVideoNo() {
        return VideoNo;
    }

    public void setVideoNo(int videoNo) {
        VideoNo = videoNo;
    }

    public String getH5Url() {
        return H5Url;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    /**
     * The no-argument constructor lets callers build an entry and fill it with setters.
     */
    public VideoDescriptionIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are written in this exact order and the Parcel constructor reads them
        // back by position, so a new field must be added at the same position on both sides.
        dest.writeString(this.VideoName);
        dest.writeString(this.IcoUrl);
        dest.writeInt(this.IsH5);
        dest.writeInt(this.VideoNo);
        dest.writeString(this.H5Url);
    }

    protected VideoDescriptionIcon(Parcel in) {
        this.VideoName = in.readString();
        this.IcoUrl = in.readString();
        this.IsH5 = in.readInt();
        this.VideoNo = in.readInt();
        this.H5Url = in.readString();
    }

    public static final Creator<VideoDescriptionIcon> CREATOR = new Creator<VideoDescriptionIcon>() {
        @Override
        public VideoDescriptionIcon createFromParcel(Parcel source) {
            return new VideoDescriptionIcon(source);
        }

        @Override
        public VideoDescriptionIcon[] newArray(int size) {
            return new VideoDescriptionIcon[size];
        }
    };
}
