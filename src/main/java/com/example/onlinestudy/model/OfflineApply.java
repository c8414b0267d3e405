/*
 * Holds one attendance application, with a head count and contact details, as a Parcelable.
 * Setters and getters touch fields directly without validation, so Count may hold any int,
 * including 0 or a negative number. writeToParcel and the Parcel constructor use one matching
 * order, and CREATOR calls that constructor.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Class: OfflineApply
 * @ Description: 参会申请
 */
public class OfflineApply implements Parcelable{
    /** ID*/
    private String ID;
    /** 参会人数*/
    private int Count;
    /** 所属单位*/
    private String Commpany;
    /** 邮箱*/
    private String Email;
    /** 申请人名称*/
    private String LinkMan;
    /** 电话*/
    private String Phone;
    /** 科室*/
    private String Department;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getCommpany() {
        return Commpany;
    }

    public void setCommpany(String commpany) {
        Commpany = commpany;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int Count sits second, between ID and the five strings, and the Parcel constructor
        // reads exactly this layout.
        dest.writeString(this.ID);
        dest.writeInt(this.Count);
        dest.writeString(this.Commpany);
        dest.writeString(this.Email);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Phone);
        dest.writeString(this.Department);
    }

    /**
     * Leaves the strings null and Count 0, for filling through setters.
     */
    public OfflineApply() {
    }

    /**
     * Mirrors writeToParcel; it also runs when OfflineInfo rebuilds its nested application through
     * readParcelable.
     */
    protected OfflineApply(Parcel in) {
        this.ID = in.readString();
        this.Count = in.readInt();
        this.Commpany = in.readString();
        this.Email = in.readString();
        this.LinkMan = in.readString();
        this.Phone = in.readString();
        this.Department = in.readString();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray returns a null-filled array of
     * the requested size.
     */
    public static final Creator<OfflineApply> CREATOR = new Creator<OfflineApply>() {
        @Override
        public OfflineApply createFromParcel(Parcel source) {
            return new OfflineApply(source);
        }

        @Override
        public OfflineApply[] newArray(int size) {
            return new OfflineApply[size];
        }
    };
}
