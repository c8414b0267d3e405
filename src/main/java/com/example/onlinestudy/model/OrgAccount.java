/*
 * Holds an account number, display name and password for an organisation or meeting login, and
 * passes them between Android components as a Parcelable. writeToParcel writes the three strings
 * in declaration order, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that order. Any added field needs the same position in both methods.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgAccount implements Parcelable{
    /**
     * UserNo : 机构账号／会议账号
     * UserName : 机构名称／会议名称
     * UserPwd : 密码
     */

    private String UserNo;
    private String UserName;
    /**
     * The password is kept as a plain String and goes into the parcel exactly like the other two
     * fields.
     */
    private String UserPwd;

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String UserNo) {
        this.UserNo = UserNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public OrgAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserNo);
        dest.writeString(this.UserName);
        dest.writeString(this.UserPwd);
    }

    protected OrgAccount(Parcel in) {
        this.UserNo = in.readString();
        this.UserName = in.readString();
        this.UserPwd = in.readString();
    }

    public static final Creator<OrgAccount> CREATOR = new Creator<OrgAccount>() {
        @Override
        public OrgAccount createFromParcel(Parcel source) {
            return new OrgAccount(source);
        }

        @Override
        public OrgAccount[] newArray(int size) {
            return new OrgAccount[size];
        }
    };
}
