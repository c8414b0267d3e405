/*
 * Holds one version record with a description, an update link and an enforce flag, and lets
 * Android pass it between components as a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order, since a Parcel is read back by position, not by name.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionNo implements Parcelable {

    private String Version;
    private String VersionDesc;
    private String UpdateUrl;
    private boolean IsEnforceUpdate;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getVersionDesc() {
        return VersionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        VersionDesc = versionDesc;
    }

    public String getUpdateUrl() {
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
    }

    public boolean isIsEnforceUpdate() {
        return IsEnforceUpdate;
    }

    public void setIsEnforceUpdate(boolean enforceUpdate) {
        IsEnforceUpdate = enforceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Version);
        dest.writeString(this.VersionDesc);
        dest.writeString(this.UpdateUrl);
        // The flag is written as one byte, 1 for true and 0 for false, and the constructor maps
        // any nonzero byte back to true.
        dest.writeByte(this.IsEnforceUpdate ? (byte) 1 : (byte) 0);
    }

    public VersionNo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so reordering either side shifts every later
     * value into the wrong field.
     */
    protected VersionNo(Parcel in) {
        this.Version = in.readString();
        this.VersionDesc = in.readString();
        this.UpdateUrl = in.readString();
        this.IsEnforceUpdate = in.readByte() != 0;
    }

    public static final Creator<VersionNo> CREATOR = new Creator<VersionNo>() {
        @Override
        public VersionNo createFromParcel(Parcel source) {
            return new VersionNo(source);
        }

        @Override
        public VersionNo[] newArray(int size) {
            return new VersionNo[size];
        }
    };
}
