package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields every /web/study response has besides its data: code (0 is success) and message.
 * Subclasses add a typed data field and parcel it after these.
 */
public class BaseStudyResult implements Parcelable {
    //状态码
    protected int code;
    //提示信息
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    public BaseStudyResult() {
    }

    protected BaseStudyResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

}
