/*
 * Parcelable result carrying a list of StudyComment entries after the fields of BaseStudyResult;
 * its layout matches JsonDiscussList field for field.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonStudyVideoDiscuss extends BaseStudyResult {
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
        // Returns 0 because nothing written here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list goes after the parent's fields, and the Parcel constructor reads in the same
        // order, so changing one side alone breaks decoding.
        dest.writeTypedList(this.data);
    }

    public JsonStudyVideoDiscuss() {
    }

    protected JsonStudyVideoDiscuss(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(StudyComment.CREATOR);
    }

    public static final Parcelable.Creator<JsonStudyVideoDiscuss> CREATOR = new Parcelable.Creator<JsonStudyVideoDiscuss>() {
        @Override
        public JsonStudyVideoDiscuss createFromParcel(Parcel source) {
            return new JsonStudyVideoDiscuss(source);
        }

        @Override
        public JsonStudyVideoDiscuss[] newArray(int size) {
            return new JsonStudyVideoDiscuss[size];
        }
    };
}
