/*
 * Holds the user profile fetched for the home page and defines the integer codes other models
 * compare against: user types 1 to 8, identity-verification types and identity-verification
 * statuses. Member's label methods switch on the user-type constants, so those values act as a
 * shared table. The profile itself is Parcelable. writeToParcel sends its String and int fields in
 * a fixed sequence and the Parcel constructor reads them back in that sequence, so both must be
 * edited together.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页获取的用户信息
 */

public class MyInfo implements Parcelable {
    //用户类型
    public static final int USER_TYPE_SYSTEM_MANAGER = 1;  //系统管理员
    /**
     * These values (1 through 8, starting with the system-manager code above) are case labels in
     * Member's switches, so changing one changes which label Member returns for that code.
     */
    public static final int USER_TYPE_USER = 2;  //普通用户
    public static final int USER_TYPE_ORG_MANAGER = 3;   //机构管理员
    public static final int USER_TYPE_ORG_MAN = 4;       //机构业务员
    public static final int USER_TYPE_MEMBER = 5;        //会员用户
    public static final int USER_TYPE_GROUP_USER = 6;    //团体用户
    public static final int USER_TYPE_EXPERT = 7;        //专家
    public static final int LIVE_SIGN_ER = 8;            //现场签到员


    //实名认证类型
    public static final int IDENTITY_TYPE_NONE = -1; //未认证
    /**
     * "Not verified" is -1, so a new MyInfo whose IdentityType was never set holds 0, which
     * matches none of these three constants.
     */
    public static final int IDENTITY_TYPE_ORG = 1;  //机构实名认证（1）
    public static final int IDENTITY_TYPE_EXPERT = 2;  //专家实名认证 （2）




    /**
     * 专家实名认证的状态
     * （-1未提交验证；10等待验证；20已通过；21驳回)
     */
    public static final int IDENTITY_STATUS_NONE = -1;
    /**
     * The statuses are sparse: -1, 10, 20 and 21. As with IdentityType, an unset IdentityStatus is
     * 0 and matches none of them.
     */
    public static final int IDENTITY_STATUS_WAIT_CHECK = 10;
    public static final int IDENTITY_STATUS_CHECKED = 20;
    public static final int IDENTITY_STATUS_CHECK_REJECT = 21;




    /**
     * Commpany : 所属公司
     * Signature : 个性签名
     * UserType : 2
     * IdentityType : 1
     * IdentityStatus : 20
     * UserPic : userpic.jpg
     * FollowExpertCount : 20
     * FollowOrganizationCount : 15
     * MyNewsCount : 15
     */


    private String UserName;
    private String Email;
    private String CardNo;
    private String Commpany;
    private String Signature;
    /**
     * UserType takes the USER_TYPE_ codes above; IdentityType and IdentityStatus take the
     * IDENTITY_TYPE_ and IDENTITY_STATUS_ codes.
     */
    private int UserType;
    private int IdentityType;
    private int IdentityStatus;
    private String UserPic;
    private int FollowExpertCount;
    private int FollowOrganizationCount;
    private int MyNewsCount;
    private int ApplyStatus;  //-1等待验证；10通过；20拒绝
    private int Sex;  //性别  1男 2女
    private int IsSignManager;  //是否签到管理  1是 2否
    private String NickName;  //用户昵称
    private String UserDesc;  //用户描述
    private String UserNo;  //编号
    private String Phone;  //手机号
    private String OrganizationId;  //所属机构Id
    private String QRUrl;   //二维码图
    private String RoleID;   //用户角色，-1为未入会，其余表示已入会



    /**
     * Setters like this one assign the capitalized field directly. The parameter name differs in
     * case from the field, so no this. prefix is needed.
     */
    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getCommpany() {
        return Commpany;
    }

    public void setCommpany(String Commpany) {
        this.Commpany = Commpany;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int IdentityType) {
        this.IdentityType = IdentityType;
    }

    public int getIdentityStatus() {
        return IdentityStatus;
    }

    public void setIdentityStatus(int IdentityStatus) {
        this.IdentityStatus = IdentityStatus;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String UserPic) {
        this.UserPic = UserPic;
    }

    public int getFollowExpertCount() {
        return FollowExpertCount;
    }

    public void setFollowExpertCount(int FollowExpertCount) {
        this.FollowExpertCount = FollowExpertCount;
    }

    public int getFollowOrganizationCount() {
        return FollowOrganizationCount;
    }

    public void setFollowOrganizationCount(int FollowOrganizationCount) {
        this.FollowOrganizationCount = FollowOrganizationCount;
    }

    public int getMyNewsCount() {
        return MyNewsCount;
    }

    public void setMyNewsCount(int MyNewsCount) {
        this.MyNewsCount = MyNewsCount;
    }

    public int getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        ApplyStatus = applyStatus;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserDesc() {
        return UserDesc;
    }

    public void setUserDesc(String userDesc) {
        UserDesc = userDesc;
    }

    public String getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(String organizationId) {
        OrganizationId = organizationId;
    }

    public String getQRUrl() {
        return QRUrl;
    }

    public void setQRUrl(String QRUrl) {
        this.QRUrl = QRUrl;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public int getIsSignManager() {
        return IsSignManager;
    }

    public void setIsSignManager(int isSignManager) {
        IsSignManager = isSignManager;
    }

    /**
     * Leaves every String null and every int 0. RoleID is therefore null, not -1, and ApplyStatus
     * is 0 rather than the -1 "waiting" value until they are set.
     */
    public MyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: five Strings, three ints, UserPic, six ints, then seven Strings. The Parcel
        // constructor must read the same types in this same order.
        dest.writeString(this.UserName);
        dest.writeString(this.Email);
        dest.writeString(this.CardNo);
        dest.writeString(this.Commpany);
        dest.writeString(this.Signature);
        dest.writeInt(this.UserType);
        dest.writeInt(this.IdentityType);
        dest.writeInt(this.IdentityStatus);
        dest.writeString(this.UserPic);
        dest.writeInt(this.FollowExpertCount);
        dest.writeInt(this.FollowOrganizationCount);
        dest.writeInt(this.MyNewsCount);
        dest.writeInt(this.ApplyStatus);
        dest.writeInt(this.Sex);
        dest.writeInt(this.IsSignManager);
        dest.writeString(this.NickName);
        dest.writeString(this.UserDesc);
        dest.writeString(this.UserNo);
        dest.writeString(this.Phone);
        dest.writeString(this.OrganizationId);
        dest.writeString(this.QRUrl);
        dest.writeString(this.RoleID);
    }

    /**
     * Rebuilds each field in write order. A null String such as RoleID comes back as null, while
     * the ints always come back as numbers.
     */
    protected MyInfo(Parcel in) {
        this.UserName = in.readString();
        this.Email = in.readString();
        this.CardNo = in.readString();
        this.Commpany = in.readString();
        this.Signature = in.readString();
        this.UserType = in.readInt();
        this.IdentityType = in.readInt();
        this.IdentityStatus = in.readInt();
        this.UserPic = in.readString();
        this.FollowExpertCount = in.readInt();
        this.FollowOrganizationCount = in.readInt();
        this.MyNewsCount = in.readInt();
        this.ApplyStatus = in.readInt();
        this.Sex = in.readInt();
        this.IsSignManager = in.readInt();
        this.NickName = in.readString();
        this.UserDesc = in.readString();
        this.UserNo = in.readString();
        this.Phone = in.readString();
        this.OrganizationId = in.readString();
        this.QRUrl = in.readString();
        this.RoleID = in.readString();

    }

    /**
     * Android looks up this static field by name to unparcel MyInfo; newArray only allocates an
     * array of the given size.
     */
    public static final Parcelable.Creator<MyInfo> CREATOR = new Parcelable.Creator<MyInfo>() {
        @Override
        public MyInfo createFromParcel(Parcel source) {
            return new MyInfo(source);
        }

        @Override
        public MyInfo[] newArray(int size) {
            return new MyInfo[size];
        }
    };
}
