/*
 * Describes one entry with ids, a name, an int type, four time strings and an int IsSign, plus a
 * selected flag that is also carried through parcels. writeToParcel writes selected first as a
 * byte, then the remaining fields in declaration order, and SignInBeforeProject(Parcel) reads them
 * in the same order. SignInBefore builds lists of these through CREATOR.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInBeforeProject implements Parcelable {

    /**
     * selected is the only lower-case field and the only boolean; a new instance starts with it
     * false.
     */
    private boolean selected;
    private String OrderDetailID;
    private String FeeProjectID;
    private String Name;
    private int Type;
    /**
     * The four time values are plain Strings; nothing here checks the order between StartTime and
     * EndTime or the Pre times.
     */
    private String StartTime;
    private String EndTime;
    private String PreCheckInTime;
    private String PreCutOffTime;
    /**
     * IsSign is an int, not a boolean, so values other than 0 and 1 are stored and parcelled
     * unchanged.
     */
    private int IsSign;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOrderDetailID() {
        return OrderDetailID;
    }

    public void setOrderDetailID(String OrderDetailID) {
        this.OrderDetailID = OrderDetailID;
    }

    public String getFeeProjectID() {
        return FeeProjectID;
    }

    public void setFeeProjectID(String FeeProjectID) {
        this.FeeProjectID = FeeProjectID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getPreCheckInTime() {
        return PreCheckInTime;
    }

    public void setPreCheckInTime(String PreCheckInTime) {
        this.PreCheckInTime = PreCheckInTime;
    }

    public String getPreCutOffTime() {
        return PreCutOffTime;
    }

    public void setPreCutOffTime(String PreCutOffTime) {
        this.PreCutOffTime = PreCutOffTime;
    }

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int IsSign) {
        this.IsSign = IsSign;
    }

    public SignInBeforeProject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * selected must stay first because the constructor reads a byte before any string; moving it
     * would misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.OrderDetailID);
        dest.writeString(this.FeeProjectID);
        dest.writeString(this.Name);
        dest.writeInt(this.Type);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.PreCheckInTime);
        dest.writeString(this.PreCutOffTime);
        dest.writeInt(this.IsSign);
    }

    protected SignInBeforeProject(Parcel in) {
        // Any nonzero byte means selected, which matches the 1 written for true.
        this.selected = in.readByte() != 0;
        this.OrderDetailID = in.readString();
        this.FeeProjectID = in.readString();
        this.Name = in.readString();
        this.Type = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.PreCheckInTime = in.readString();
        this.PreCutOffTime = in.readString();
        this.IsSign = in.readInt();
    }

    /**
     * SignInBefore passes this CREATOR to createTypedArrayList, so each list element is rebuilt
     * through createFromParcel below.
     */
    public static final Parcelable.Creator<SignInBeforeProject> CREATOR = new Parcelable.Creator<SignInBeforeProject>() {
        @Override
        public SignInBeforeProject createFromParcel(Parcel source) {
            return new SignInBeforeProject(source);
        }

        @Override
        public SignInBeforeProject[] newArray(int size) {
            return new SignInBeforeProject[size];
        }
    };
}
