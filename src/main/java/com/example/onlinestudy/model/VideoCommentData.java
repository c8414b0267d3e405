/*
 * Pairs a total comment count with one list of VideoComment items so the pair can travel as a
 * Parcel. The count is stored on its own and is not derived from the list, so the two may differ.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoCommentData implements Parcelable {

    private int TotalCount;
    private List<VideoComment> OnlineCommentList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<VideoComment> getOnlineCommentList() {
        return OnlineCommentList;
    }

    public void setOnlineCommentList(List<VideoComment> onlineCommentList) {
        OnlineCommentList = onlineCommentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TotalCount);
        // writeTypedList flattens each comment through its own writeToParcel, and a null list is
        // recorded as a marker so createTypedArrayList below returns null rather than an empty
        // list.
        dest.writeTypedList(this.OnlineCommentList);
    }

    public VideoCommentData() {
    }

    protected VideoCommentData(Parcel in) {
        this.TotalCount = in.readInt();
        // Needs VideoComment.CREATOR to rebuild each element in the order it was written.
        this.OnlineCommentList = in.createTypedArrayList(VideoComment.CREATOR);
    }

    public static final Creator<VideoCommentData> CREATOR = new Creator<VideoCommentData>() {
        @Override
        public VideoCommentData createFromParcel(Parcel source) {
            return new VideoCommentData(source);
        }

        @Override
        public VideoCommentData[] newArray(int size) {
            return new VideoCommentData[size];
        }
    };

    @Override
    public String toString() {
        return "VideoCommentData{" +
                "OnlineCommentList=" + OnlineCommentList +
                ", TotalCount=" + TotalCount +
                '}';
    }
}
