/*
 * Wraps a network request call with the class that owns it, a cancel flag and a string tag, and
 * lets the bundle cross Android component boundaries as a Parcelable. Only the constructors set
 * the fields, and the getters expose them read-only.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.okhttp.request.RequestCall;

public class AppRequest implements Parcelable {
    Class ownerClass;
    RequestCall request;
    boolean isCancel;
    String tag;

    public Class getOwnerClass() {
        return ownerClass;
    }

    public RequestCall getRequest() {
        return request;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public String getTag() {
        return tag;
    }

    public AppRequest(Class ownerClass, RequestCall request, boolean isCancel, String tag) {
        this.ownerClass = ownerClass;
        this.request = request;
        this.isCancel = isCancel;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "AppRequest{" +
                "ownerClass=" + ownerClass +
                ", request=" + request +
                ", isCancel=" + isCancel +
                ", tag='" + tag + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.ownerClass);
        // The request is cast to Parcelable, so its runtime object must implement Parcelable or
        // this write throws a ClassCastException.
        parcel.writeParcelable((Parcelable) this.request, flags);
        parcel.writeByte(this.isCancel ? (byte) 1 : (byte) 0);
        parcel.writeString(this.tag);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected AppRequest(Parcel in) {
        this.ownerClass = (Class) in.readSerializable();
        this.request = in.readParcelable(RequestCall.class.getClassLoader());
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        this.isCancel = in.readByte() != 0;
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<AppRequest> CREATOR = new Parcelable.Creator<AppRequest>() {
        @Override
        public AppRequest createFromParcel(Parcel source) {
            return new AppRequest(source);
        }

        @Override
        public AppRequest[] newArray(int size) {
            return new AppRequest[size];
        }
    };
}
