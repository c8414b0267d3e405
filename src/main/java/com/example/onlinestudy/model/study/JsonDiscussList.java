/*
 * Wraps a list of StudyComment items on top of the fields BaseStudyResult carries, and moves the
 * whole result across a Parcel; the parent's fields go first and the list after, both when writing
 * and when reading.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonDiscussList extends BaseStudyResult {
    //数据
    private List<StudyComment> data;

    public List<StudyComment> getData() {
        return data;
    }

    public void setData(List<StudyComment> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the count and then each item, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.data);
    }

    public JsonDiscussList() {
    }

    protected JsonDiscussList(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(StudyComment.CREATOR);
    }

    public static final Parcelable.Creator<JsonDiscussList> CREATOR = new Parcelable.Creator<JsonDiscussList>() {
        @Override
        public JsonDiscussList createFromParcel(Parcel source) {
            return new JsonDiscussList(source);
        }

        @Override
        public JsonDiscussList[] newArray(int size) {
            return new JsonDiscussList[size];
        }
    };
}
