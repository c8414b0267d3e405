/*
 * Carries the result of a playback check: whether playing is allowed, a tip to show, whether the
 * content is H5, the URL to open, and whether a purchase is needed. It is a plain mutable holder
 * whose only logic is flattening to and from a Parcel, where the three booleans become bytes
 * interleaved with the two strings.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放信息
 */
public class PlayInfo implements Parcelable {

    private boolean isCanPlay;
    private String playTip;
    private boolean isH5;
    private String playUrl;
    //是否需要购买
    private boolean isNeedPurchase;

    public PlayInfo() {
    }

    public boolean isCanPlay() {
        return isCanPlay;
    }

    public void setCanPlay(boolean canPlay) {
        isCanPlay = canPlay;
    }

    public String getPlayTip() {
        return playTip;
    }

    public void setPlayTip(String playTip) {
        this.playTip = playTip;
    }

    public boolean isH5() {
        return isH5;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isNeedPurchase() {
        return isNeedPurchase;
    }

    public void setNeedPurchase(boolean needPurchase) {
        isNeedPurchase = needPurchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five values alternate byte, string, byte, string, byte. The Parcel constructor reads
        // the same pattern, so reordering only one side would misread every later value.
        dest.writeByte(this.isCanPlay ? (byte) 1 : (byte) 0);
        dest.writeString(this.playTip);
        dest.writeByte(this.isH5 ? (byte) 1 : (byte) 0);
        dest.writeString(this.playUrl);
        dest.writeByte(this.isNeedPurchase ? (byte) 1 : (byte) 0);
    }

    protected PlayInfo(Parcel in) {
        // A byte of 0 means false and any other value means true, which matches the 1 or 0 written
        // for each flag.
        this.isCanPlay = in.readByte() != 0;
        this.playTip = in.readString();
        this.isH5 = in.readByte() != 0;
        this.playUrl = in.readString();
        this.isNeedPurchase = in.readByte() != 0;
    }

    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel source) {
            return new PlayInfo(source);
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };
}
