/*
 * Holds a page of circle post comments together with a total count, and carries it between Android
 * components as a Parcelable. writeToParcel writes Total and then the list. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleCommentData implements Parcelable {

    private int Total;
    private List<CircleComment> PostCommentsList;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<CircleComment> getPostCommentsList() {
        return PostCommentsList;
    }

    public void setPostCommentsList(List<CircleComment> PostCommentsList) {
        this.PostCommentsList = PostCommentsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Total);
        // writeTypedList records the list size and then each CircleComment; a null list is written
        // as -1, which createTypedArrayList on the reading side turns back into null.
        dest.writeTypedList(this.PostCommentsList);
    }

    public CircleCommentData() {
    }

    protected CircleCommentData(Parcel in) {
        this.Total = in.readInt();
        // Must come after readInt so the reads line up with the order used in writeToParcel.
        this.PostCommentsList = in.createTypedArrayList(CircleComment.CREATOR);
    }

    public static final Creator<CircleCommentData> CREATOR = new Creator<CircleCommentData>() {
        @Override
        public CircleCommentData createFromParcel(Parcel source) {
            return new CircleCommentData(source);
        }

        @Override
        public CircleCommentData[] newArray(int size) {
            return new CircleCommentData[size];
        }
    };

    @Override
    public String toString() {
        return "CircleCommentData{" +
                "PostCommentsList=" + PostCommentsList +
                ", Total=" + Total +
                '}';
    }
}
