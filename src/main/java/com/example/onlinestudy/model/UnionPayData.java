/*
 * Carries two strings, return_code and tn, and passes them between Android components as a
 * Parcelable.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionPayData implements Parcelable {
    private String return_code;
    private String tn;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * Writes return_code and then tn, and the Parcel constructor reads them in the same order, so
     * changing one side alone swaps the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(return_code);
        dest.writeString(tn);
    }

    public UnionPayData(){

    }

    protected UnionPayData(final Parcel dest){
        return_code = dest.readString();
        tn = dest.readString();
    }

    /**
     * Android finds this field by name. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UnionPayData> CREATOR = new Creator<UnionPayData>() {
        @Override
        public UnionPayData createFromParcel(Parcel parcel) {
            return new UnionPayData(parcel);
        }

        @Override
        public UnionPayData[] newArray(int i) {
            return new UnionPayData[i];
        }
    };
}
