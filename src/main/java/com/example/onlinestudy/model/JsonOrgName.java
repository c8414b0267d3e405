/*
 * Holds two lists of Orgnazition entries, a hot list and the full organization list, and parcels
 * them as two typed lists read back through Orgnazition.CREATOR.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonOrgName implements Parcelable {

    private List<Orgnazition> HotList;
    private List<Orgnazition> OrganizationList;


    public List<Orgnazition> getOrganizationList() {
        return OrganizationList;
    }

    public void setOrganizationList(List<Orgnazition> OrganizationList) {
        this.OrganizationList = OrganizationList;
    }

    public List<Orgnazition> getHotList() {
        return HotList;
    }

    public void setHotList(List<Orgnazition> hotList) {
        HotList = hotList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HotList is written first and OrganizationList second, and the constructor reads them in
        // the same order. Both lists share one element type, so swapping one side would not fail;
        // it would silently exchange the lists.
        dest.writeTypedList(this.HotList);
        dest.writeTypedList(this.OrganizationList);
    }

    public JsonOrgName() {
    }

    protected JsonOrgName(Parcel in) {
        this.HotList = in.createTypedArrayList(Orgnazition.CREATOR);
        this.OrganizationList = in.createTypedArrayList(Orgnazition.CREATOR);
    }

    public static final Creator<JsonOrgName> CREATOR = new Creator<JsonOrgName>() {
        @Override
        public JsonOrgName createFromParcel(Parcel source) {
            return new JsonOrgName(source);
        }

        @Override
        public JsonOrgName[] newArray(int size) {
            return new JsonOrgName[size];
        }
    };
}
