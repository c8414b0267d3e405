/*
 * Holds one entry of a meeting name-list source (organization, meeting and user IDs, name, phone,
 * number and a user type code) and makes it Parcelable. writeToParcel writes the six Strings in
 * declaration order followed by the Type int, and the Parcel constructor reads them back in the
 * same order. CREATOR is the entry point Android uses to rebuild an instance. Unlike Member, it
 * offers no label lookup for Type.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

//会议名单来源
public class MemberSource implements Parcelable {

    /**
     * OrganizationID : 00f7ca483a9e4c692c7eb9ce9a00643d
     * MeetingID : 51258da9e09893df577c8bf6ef68ffd1
     * UserID : 09c700af95600263b923145f85e212dd
     * Name : 测试人员1
     * Type : 2 (2普通用户）
     */

    private String OrganizationID;
    private String MeetingID;
    private String UserID;
    private String Name;
    private String Phone;
    private String UserNo;
    /**
     * User type code; the sample value 2 equals MyInfo.USER_TYPE_USER.
     */
    private int Type;

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String MeetingID) {
        this.MeetingID = MeetingID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String UserNo) {
        this.UserNo = UserNo;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public MemberSource() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.OrganizationID);
        dest.writeString(this.MeetingID);
        dest.writeString(this.UserID);
        dest.writeString(this.Name);
        dest.writeString(this.Phone);
        dest.writeString(this.UserNo);
        // Type is written last, so it must stay the last value read in the constructor.
        dest.writeInt(this.Type);
    }

    protected MemberSource(Parcel in) {
        // Reads Strings in the same order they were written; a null written for any of them comes
        // back as null.
        this.OrganizationID = in.readString();
        this.MeetingID = in.readString();
        this.UserID = in.readString();
        this.Name = in.readString();
        this.Phone = in.readString();
        this.UserNo = in.readString();
        this.Type = in.readInt();
    }

    public static final Parcelable.Creator<MemberSource> CREATOR = new Parcelable.Creator<MemberSource>() {
        @Override
        public MemberSource createFromParcel(Parcel source) {
            return new MemberSource(source);
        }

        @Override
        public MemberSource[] newArray(int size) {
            return new MemberSource[size];
        }
    };
}
