/*
 * Holds one meeting member (identity, organization, contact details and two integer role codes)
 * and makes it Parcelable. Type and UserType are separate ints that share one code table, the
 * USER_TYPE_ constants and LIVE_SIGN_ER in MyInfo. getTypeStr and getUserTypeStr turn each code
 * into a display label through identical switches. writeToParcel fixes the parcel order, mixing
 * String and int fields, and the Parcel constructor repeats it, so any new field must go in at the
 * same position in both.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

//会议成员
public class Member implements Parcelable {

    /**
     *		ID:会议成员ID
     *		UserID:会议成员用户id
     *		OrganizationID:机构id
     *		Name:会议成员名
     *		Phone:电话
     *		Type:类型(1系统管理员,2普通用户,
     *       3机构管理员,4机构业务员,5会员用户,
     *       6团体用户,7专家,8现场签到员)
     *		UserNo:编号
     *  UserName:用户名
     *  NickName:用户昵称
     *  UserType:用户类型(1系统管理员,2普通用户,
     *       3机构管理员,4机构业务员,5会员用户,
     *       6团体用户,7专家，8现场签到员)
     */


    private String ID;
    private String UserID;
    private String OrganizationID;
    private String Name;
    private String Phone;
    /**
     * Role code matched against MyInfo's constants 1 to 8; a value never set stays 0.
     */
    private int Type;
    private String UserNo;
    private String UserName;
    private String NickName;
    /**
     * Uses the same code table as Type but is read by getUserTypeStr; the two are stored and
     * parcelled independently of each other.
     */
    private int UserType;



    //会议成员类型
    public String getTypeStr() {
        // Starts empty, so any code outside 1 to 8, including the default 0, returns an empty
        // string rather than null.
        String typeStr = "";
        // The case labels are MyInfo's static final ints, which is what allows them in a switch.
        // For example, Type 7 matches USER_TYPE_EXPERT and returns that case's label.
        switch (Type) {
            case MyInfo.USER_TYPE_SYSTEM_MANAGER:
                typeStr = "\u7cfb\u7edf\u7ba1\u7406\u5458";
                break;
            case MyInfo.USER_TYPE_USER:
                typeStr = "\u666e\u901a\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_ORG_MANAGER:
                typeStr = "\u673a\u6784\u7ba1\u7406\u5458";
                break;
            case MyInfo.USER_TYPE_ORG_MAN:
                typeStr = "\u673a\u6784\u4e1a\u52a1\u5458";
                break;
            case MyInfo.USER_TYPE_MEMBER:
                typeStr = "\u4f1a\u5458\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_GROUP_USER:
                typeStr = "\u56e2\u4f53\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_EXPERT:
                typeStr = "\u4e13\u5bb6";
                break;
            case MyInfo.LIVE_SIGN_ER:
                typeStr = "\u73b0\u573a\u7b7e\u5230\u5458";
                break;
        }
        return typeStr;
    }

    //会议成员用户类型
    public String getUserTypeStr() {
        // Same mapping as getTypeStr, applied to UserType; changing a label in one switch has to
        // be repeated in the other to keep them alike.
        String typeStr = "";
        // For example, UserType 2 hits USER_TYPE_USER, while UserType 9 matches no case and the
        // empty string is returned.
        switch (UserType) {
            case MyInfo.USER_TYPE_SYSTEM_MANAGER:
                typeStr = "\u7cfb\u7edf\u7ba1\u7406\u5458";
                break;
            case MyInfo.USER_TYPE_USER:
                typeStr = "\u666e\u901a\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_ORG_MANAGER:
                typeStr = "\u673a\u6784\u7ba1\u7406\u5458";
                break;
            case MyInfo.USER_TYPE_ORG_MAN:
                typeStr = "\u673a\u6784\u4e1a\u52a1\u5458";
                break;
            case MyInfo.USER_TYPE_MEMBER:
                typeStr = "\u4f1a\u5458\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_GROUP_USER:
                typeStr = "\u56e2\u4f53\u7528\u6237";
                break;
            case MyInfo.USER_TYPE_EXPERT:
                typeStr = "\u4e13\u5bb6";
                break;
            case MyInfo.LIVE_SIGN_ER:
                typeStr = "\u73b0\u573a\u7b7e\u5230\u5458";
                break;
        }
        return typeStr;
    }




    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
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

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire layout: five Strings, the Type int, three Strings, then the UserType int. The
        // Parcel constructor reads this same sequence.
        dest.writeString(this.ID);
        dest.writeString(this.UserID);
        dest.writeString(this.OrganizationID);
        dest.writeString(this.Name);
        dest.writeString(this.Phone);
        dest.writeInt(this.Type);
        dest.writeString(this.UserNo);
        dest.writeString(this.UserName);
        dest.writeString(this.NickName);
        dest.writeInt(this.UserType);
    }

    public Member() {
    }

    /**
     * Mirrors writeToParcel step for step. Reading an int where a String was written, or the
     * reverse, would misalign every field after it.
     */
    protected Member(Parcel in) {
        this.ID = in.readString();
        this.UserID = in.readString();
        this.OrganizationID = in.readString();
        this.Name = in.readString();
        this.Phone = in.readString();
        this.Type = in.readInt();
        this.UserNo = in.readString();
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.UserType = in.readInt();
    }

    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
