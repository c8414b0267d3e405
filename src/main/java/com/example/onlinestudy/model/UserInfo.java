/*
 * Holds a user profile (identity, token, contact details, social accounts, organization and a
 * numeric user type) and passes it between Android components as a Parcelable. It declares two
 * groups of int constants: user types 1 to 8, which getTypeStr maps to a Chinese display label,
 * and a separate MINE_* set numbered 1 to 6. writeToParcel and the Parcel constructor share one
 * sequence that differs from the declaration order, with Sex moved up after Token, so both must be
 * edited together.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    /**
     * User type codes run from 1 to 8, and getTypeStr switches on exactly these eight values.
     */
    public static final int USER_TYPE_SYSTEM_MANAGER = 1;
    public static final int USER_TYPE_USER = 2;
    public static final int USER_TYPE_ORG_MANAGER = 3;
    public static final int USER_TYPE_ORG_MAN = 4;
    public static final int USER_TYPE_MEMBER = 5;
    public static final int USER_TYPE_GROUP_USER = 6;
    public static final int USER_TYPE_EXPERT = 7;
    public static final int LIVE_SIGN_ER = 8;

    /**
     * These reuse the numbers 1 to 6, so a bare value does not tell whether it is a user type or
     * one of these codes.
     */
    public static final int MINE_MEETING = 1;
    public static final int MINE_TRAIN = 2;
    public static final int MINE_ORGANIZATION = 3;
    public static final int MINE_EXPERT = 4;
    public static final int MINE_LITERATURE = 5;
    public static final int MINE_COURSE = 6;


    private String ID;
    private String UserName;
    private String NickName;
    private String Token;
    private String headprotrait;//头像
    private String oganaization;//机构
    private int UserType;
    /**
     * Read through isverfify() and set through setIsverfify. It defaults to false.
     */
    private boolean isverfify;
    private int Sex;
    private String Phone;
    private String Signature;
    private String UserPic;
    private String CardNo;
    private String Email;
    private String QQ;
    private String UserDesc;//理由说明
    private String UserNo;
    private String Weibo;
    private String Weixin;
    private String OrganizationId;
    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getHeadprotrait() {
        return headprotrait;
    }

    public void setHeadprotrait(String headprotrait) {
        this.headprotrait = headprotrait;
    }

    public String getOganaization() {
        return oganaization;
    }

    public void setOganaization(String oganaization) {
        this.oganaization = oganaization;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public boolean isverfify() {
        return isverfify;
    }

    public void setIsverfify(boolean isverfify) {
        this.isverfify = isverfify;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getUserDesc() {
        return UserDesc;
    }

    public void setUserDesc(String userDesc) {
        UserDesc = userDesc;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    public String getWeibo() {
        return Weibo;
    }

    public void setWeibo(String weibo) {
        Weibo = weibo;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(String organizationId) {
        OrganizationId = organizationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, Sex as an int, two strings, UserType as an int, the verify flag as a
     * single byte, then eleven strings. The Parcel constructor must read in this same order;
     * adding a field on only one side misaligns every value after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(UserName);
        parcel.writeString(NickName);
        parcel.writeString(Token);
        parcel.writeInt(Sex);
        parcel.writeString(headprotrait);
        parcel.writeString(oganaization);
        parcel.writeInt(UserType);
        // Encodes true as 1 and false as 0, and reading back treats any non-zero byte as true.
        parcel.writeByte(isverfify ? (byte) 1 : (byte) 0);
        parcel.writeString(Phone);
        parcel.writeString(Signature);
        parcel.writeString(UserPic);
        parcel.writeString(CardNo);
        parcel.writeString(Email);
        parcel.writeString(QQ);
        parcel.writeString(UserDesc);
        parcel.writeString(UserNo);
        parcel.writeString(Weibo);
        parcel.writeString(Weixin);
        parcel.writeString(OrganizationId);

    }

    /**
     * Leaves strings null, ints at 0 and the flag false. With UserType at 0, getTypeStr returns an
     * empty label.
     */
    public UserInfo() {

    }

    /**
     * Mirrors writeToParcel field by field, including Sex coming right after Token.
     */
    protected UserInfo(Parcel in) {
        ID = in.readString();
        UserName = in.readString();
        NickName = in.readString();
        Token = in.readString();
        Sex = in.readInt();
        headprotrait = in.readString();
        oganaization = in.readString();
        UserType = in.readInt();
        isverfify = in.readByte() != 0;
        Phone = in.readString();
        Signature = in.readString();
        UserPic = in.readString();
        CardNo = in.readString();
        Email = in.readString();
        QQ = in.readString();
        UserDesc = in.readString();
        UserNo = in.readString();
        Weibo = in.readString();
        Weixin = in.readString();
        OrganizationId = in.readString();
    }

    /**
     * Android finds this field by name during unparceling.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Maps UserType to a display label through the constants above. For example, UserType 3
     * matches USER_TYPE_ORG_MANAGER and returns that case's label. Any value outside 1 to 8, such
     * as the default 0, falls to the default branch and returns the empty string, never null.
     */
    public String getTypeStr() {
        String typeStr = "";
        switch (UserType) {
            case USER_TYPE_SYSTEM_MANAGER:
                typeStr = "系统管理员";
                break;
            case USER_TYPE_USER:
                typeStr = "普通用户";
                break;
            case USER_TYPE_ORG_MANAGER:
                typeStr = "机构管理员";
                break;
            case USER_TYPE_ORG_MAN:
                typeStr = "机构业务员";
                break;
            case USER_TYPE_MEMBER:
                typeStr = "会员用户";
                break;
            case USER_TYPE_GROUP_USER:
                typeStr = "团体用户";
                break;
            case USER_TYPE_EXPERT:
                typeStr = "专家";
                break;
            case LIVE_SIGN_ER:
                typeStr = "现场签到员";
                break;
            // Unknown codes get no label, so typeStr keeps its initial empty value.
            default:
                break;

        }
        return typeStr;
    }


}
