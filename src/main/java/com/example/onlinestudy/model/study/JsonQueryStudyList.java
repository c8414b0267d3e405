/*
 * Parcelable result whose payload is a list of StudyPlan entries, added after whatever
 * BaseStudyResult already writes.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonQueryStudyList extends BaseStudyResult {
    //数据
    private List<StudyPlan> data;

    public List<StudyPlan> getData() {
        return data;
    }

    public void setData(List<StudyPlan> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel because the Parcel constructor reads the parent's
        // fields first; swapping either side makes the list be read from the wrong position.
        dest.writeTypedList(this.data);
    }

    public JsonQueryStudyList() {
    }

    protected JsonQueryStudyList(Parcel in) {
        super(in);
        // StudyPlan.CREATOR rebuilds each element; an empty list comes back empty and a null list
        // comes back null.
        this.data = in.createTypedArrayList(StudyPlan.CREATOR);
    }

    public static final Parcelable.Creator<JsonQueryStudyList> CREATOR = new Parcelable.Creator<JsonQueryStudyList>() {
        @Override
        public JsonQueryStudyList createFromParcel(Parcel source) {
            return new JsonQueryStudyList(source);
        }

        @Override
        public JsonQueryStudyList[] newArray(int size) {
            return new JsonQueryStudyList[size];
        }
    };
}
