/*
 * Parcelable result whose payload is a list of StudyVideo items, written after the fields
 * BaseStudyResult writes and read back in the same order.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonVideoListByStudy extends BaseStudyResult {
    //数据
    private List<StudyVideo> data;

    public List<StudyVideo> getData() {
        return data;
    }

    public void setData(List<StudyVideo> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public JsonVideoListByStudy() {
    }

    protected JsonVideoListByStudy(Parcel in) {
        super(in);
        // Each element is rebuilt with StudyVideo.CREATOR, which reads the six StudyVideo fields
        // in their written order; a list written as null comes back null rather than empty.
        this.data = in.createTypedArrayList(StudyVideo.CREATOR);
    }

    public static final Parcelable.Creator<JsonVideoListByStudy> CREATOR = new Parcelable.Creator<JsonVideoListByStudy>() {
        @Override
        public JsonVideoListByStudy createFromParcel(Parcel source) {
            return new JsonVideoListByStudy(source);
        }

        @Override
        public JsonVideoListByStudy[] newArray(int size) {
            return new JsonVideoListByStudy[size];
        }
    };
}
