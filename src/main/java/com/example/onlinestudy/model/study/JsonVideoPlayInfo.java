/*
 * Parcelable result holding one StudyPlayInfo object instead of a list, after the fields of
 * BaseStudyResult.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonVideoPlayInfo extends BaseStudyResult {
    //数据
    private StudyPlayInfo data;

    public StudyPlayInfo getData() {
        return data;
    }

    public void setData(StudyPlayInfo data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the object's class name before its fields, so the reader can
        // find the right CREATOR; a null data is written as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public JsonVideoPlayInfo() {
    }

    protected JsonVideoPlayInfo(Parcel in) {
        super(in);
        // Passing StudyPlayInfo's class loader lets the recorded class name resolve; a null marker
        // gives back null.
        this.data = in.readParcelable(StudyPlayInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<JsonVideoPlayInfo> CREATOR = new Parcelable.Creator<JsonVideoPlayInfo>() {
        @Override
        public JsonVideoPlayInfo createFromParcel(Parcel source) {
            return new JsonVideoPlayInfo(source);
        }

        @Override
        public JsonVideoPlayInfo[] newArray(int size) {
            return new JsonVideoPlayInfo[size];
        }
    };
}
