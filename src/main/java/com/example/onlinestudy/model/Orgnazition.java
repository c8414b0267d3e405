/*
 * Holds an organisation's profile (name, address, contacts, certification details, counts, level,
 * follow state and status) with getters and setters, and parcels it between Android components.
 * writeToParcel writes thirty fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. userNickName, AreaID and NoReason are outside that list, so a copy
 * rebuilt from a Parcel has them null. getFirstCode returns the stored FirstCode when it starts
 * with an uppercase A to Z letter, and '#' otherwise. The nested MeetingBean is a separate holder
 * for one meeting's summary and takes no part in the parcel.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.onlinestudy.utils.StringUtil;

/**
 * 机构信息
 */

public class Orgnazition implements Parcelable{


    /**
     * IsFollow: 是否被关注 true（已关注），false（未关注）
     */

    public void setFollow(boolean follow) {
        // setFollow and setIsFollow both assign IsFollow, so either one changes what isFollow
        // returns and what gets parcelled.
        IsFollow = follow;
    }

    /**
     * userNickName is neither written by writeToParcel nor printed by toString, so it lives only
     * on the instance where it was set.
     */
    private String userNickName;

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * A plain nested holder for one meeting's summary. It does not implement Parcelable, so it
     * cannot be written to a Parcel as it stands.
     */
    public static class MeetingBean {
        private String ID;
        private String MeetName;
        private String MeetPhonePic;
        private int ViewCount;
        private int MeetStyle;
        private String StartTime;
        private String EndTime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMeetName() {
            return MeetName;
        }

        public void setMeetName(String MeetName) {
            this.MeetName = MeetName;
        }

        public String getMeetPhonePic() {
            return MeetPhonePic;
        }

        public void setMeetPhonePic(String MeetPhonePic) {
            this.MeetPhonePic = MeetPhonePic;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public int getMeetStyle() {
            return MeetStyle;
        }

        public void setMeetStyle(int MeetStyle) {
            this.MeetStyle = MeetStyle;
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
    }

    /**
     * MeetCount and TrainingCount are declared first but written near the end of the parcel.
     * Parcel order, not declaration order, is what writeToParcel and the Parcel constructor must
     * agree on.
     */
    private int MeetCount;
    private int TrainingCount;
    private String ID;
    private String OrgName;
    private String OrgAddress;
    private String OrgDesc;
    private String OrgPhonePic;
    private int OrgSource;
    private String OrgTitle;
    private String OrgWeb;
    private String Remark;
    private String OrgLevelID;
    private String Tel;
    private String City;
    private String Level;
    private String CertificateCode;
    private String CertificatePic;
    private String CertificateType;
    private String CheckBy;
    private String CheckDate;
    private String CreateDate;
    private String Email;
    /**
     * ExpertCount is a String, while FollowCount, MeetCount and TrainingCount are ints. The parcel
     * therefore uses writeString for the first and writeInt for the others.
     */
    private String ExpertCount;
    private int FollowCount;
    /**
     * IsHot is a String rather than a boolean and is parcelled with writeString.
     */
    private String IsHot;
    private String LinkMan;
    private String Logo;
    private String FirstCode;
    /**
     * IsFollow is the only boolean field; the parcel packs it as one byte.
     */
    private boolean IsFollow;
    private int Status;

    public boolean isFollow() {
        return IsFollow;
    }

    public void setIsFollow(boolean follow) {
        IsFollow = follow;
    }

    public int getMeetCount() {
        return MeetCount;
    }

    public void setMeetCount(int meetCount) {
        MeetCount = meetCount;
    }

    public int getTrainingCount() {
        return TrainingCount;
    }

    public void setTrainingCount(int trainingCount) {
        TrainingCount = trainingCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Returns FirstCode whole when StringUtil.isEmptyOrNull does not reject it and its first
     * character lies in 'A'..'Z'; otherwise returns '#'. For example, 'Bxyz' comes back unchanged,
     * while 'bxyz' or '3x' gives '#'. The && short-circuit keeps charAt(0) from running when the
     * emptiness check fails. Only the returned value is normalised, and the field keeps its raw
     * value.
     */
    public String getFirstCode() {
        if (!StringUtil.isEmptyOrNull(FirstCode) && ((FirstCode.charAt(0)  >= 'A') && (FirstCode.charAt(0) <= 'Z'))) {
            return FirstCode;
        } else {
            return "#";
        }
    }

    public void setFirstCode(String firstCode) {
        FirstCode = firstCode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public String getOrgAddress() {
        return OrgAddress;
    }

    public void setOrgAddress(String OrgAddress) {
        this.OrgAddress = OrgAddress;
    }

    public String getOrgDesc() {
        return OrgDesc;
    }

    public void setOrgDesc(String OrgDesc) {
        this.OrgDesc = OrgDesc;
    }

    public String getOrgPhonePic() {
        return OrgPhonePic;
    }

    public void setOrgPhonePic(String OrgPhonePic) {
        this.OrgPhonePic = OrgPhonePic;
    }

    public int getOrgSource() {
        return OrgSource;
    }

    public void setOrgSource(int OrgSource) {
        this.OrgSource = OrgSource;
    }

    public String getOrgTitle() {
        return OrgTitle;
    }

    public void setOrgTitle(String OrgTitle) {
        this.OrgTitle = OrgTitle;
    }

    public String getOrgWeb() {
        return OrgWeb;
    }

    public void setOrgWeb(String OrgWeb) {
        this.OrgWeb = OrgWeb;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getOrgLevelID() {
        return OrgLevelID;
    }

    public void setOrgLevelID(String OrgLevelID) {
        this.OrgLevelID = OrgLevelID;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getCertificateCode() {
        return CertificateCode;
    }

    public void setCertificateCode(String CertificateCode) {
        this.CertificateCode = CertificateCode;
    }

    public String getCertificatePic() {
        return CertificatePic;
    }

    public void setCertificatePic(String CertificatePic) {
        this.CertificatePic = CertificatePic;
    }

    public String getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(String CertificateType) {
        this.CertificateType = CertificateType;
    }

    public String getCheckBy() {
        return CheckBy;
    }

    public void setCheckBy(String CheckBy) {
        this.CheckBy = CheckBy;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getExpertCount() {
        return ExpertCount;
    }

    public void setExpertCount(String ExpertCount) {
        this.ExpertCount = ExpertCount;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int FollowCount) {
        this.FollowCount = FollowCount;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String IsHot) {
        this.IsHot = IsHot;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    /**
     * AreaID and NoReason are declared after the other fields and are neither parcelled nor
     * printed, so they are lost when an instance crosses a Parcel.
     */
    private String AreaID;
    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    private String NoReason;
    public String getNoReason() {
        return NoReason;
    }

    public void setNoReason(String noReason) {
        NoReason = noReason;
    }

    /**
     * Leaves strings null, numbers 0 and IsFollow false.
     */
    public Orgnazition() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirty fields. Strings go through writeString, OrgSource, FollowCount, MeetCount,
     * TrainingCount and Status through writeInt, and IsFollow as a byte. The Parcel constructor
     * must read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.OrgName);
        dest.writeString(this.OrgAddress);
        dest.writeString(this.OrgDesc);
        dest.writeString(this.OrgPhonePic);
        dest.writeInt(this.OrgSource);
        dest.writeString(this.OrgTitle);
        dest.writeString(this.OrgWeb);
        dest.writeString(this.Remark);
        dest.writeString(this.OrgLevelID);
        dest.writeString(this.Tel);
        dest.writeString(this.City);
        dest.writeString(this.Level);
        dest.writeString(this.CertificateCode);
        dest.writeString(this.CertificatePic);
        dest.writeString(this.CertificateType);
        dest.writeString(this.CheckBy);
        dest.writeString(this.CheckDate);
        dest.writeString(this.CreateDate);
        dest.writeString(this.Email);
        dest.writeString(this.ExpertCount);
        dest.writeInt(this.FollowCount);
        dest.writeString(this.IsHot);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Logo);
        // The raw FirstCode is written, not the '#'-normalised value that getFirstCode returns.
        dest.writeString(this.FirstCode);
        dest.writeInt(this.MeetCount);
        dest.writeInt(this.TrainingCount);
        // Writes 1 for true and 0 for false; the constructor reads any nonzero byte as true.
        dest.writeByte(this.IsFollow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.Status);
    }

    /**
     * Mirrors writeToParcel field for field. A mismatch in order or type makes every later field
     * read the wrong bytes.
     */
    protected Orgnazition(Parcel in) {
        this.ID = in.readString();
        this.OrgName = in.readString();
        this.OrgAddress = in.readString();
        this.OrgDesc = in.readString();
        this.OrgPhonePic = in.readString();
        this.OrgSource = in.readInt();
        this.OrgTitle = in.readString();
        this.OrgWeb = in.readString();
        this.Remark = in.readString();
        this.OrgLevelID = in.readString();
        this.Tel = in.readString();
        this.City = in.readString();
        this.Level = in.readString();
        this.CertificateCode = in.readString();
        this.CertificatePic = in.readString();
        this.CertificateType = in.readString();
        this.CheckBy = in.readString();
        this.CheckDate = in.readString();
        this.CreateDate = in.readString();
        this.Email = in.readString();
        this.ExpertCount = in.readString();
        this.FollowCount = in.readInt();
        this.IsHot = in.readString();
        this.LinkMan = in.readString();
        this.Logo = in.readString();
        this.FirstCode = in.readString();
        this.MeetCount = in.readInt();
        this.TrainingCount = in.readInt();
        this.IsFollow = in.readByte() != 0;
        this.Status = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR. It builds instances through
     * the protected constructor, and newArray returns null-filled arrays.
     */
    public static final Creator<Orgnazition> CREATOR = new Creator<Orgnazition>() {
        @Override
        public Orgnazition createFromParcel(Parcel source) {
            return new Orgnazition(source);
        }

        @Override
        public Orgnazition[] newArray(int size) {
            return new Orgnazition[size];
        }
    };

    /**
     * Prints the thirty parcelled fields and leaves out userNickName, AreaID and NoReason.
     * FollowCount is shown in quotes although it is an int.
     */
    @Override
    public String toString() {
        return "Orgnazition{" +
                "ID='" + ID + '\'' +
                ", OrgName='" + OrgName + '\'' +
                ", OrgAddress='" + OrgAddress + '\'' +
                ", OrgDesc='" + OrgDesc + '\'' +
                ", OrgPhonePic='" + OrgPhonePic + '\'' +
                ", OrgSource=" + OrgSource +
                ", OrgTitle='" + OrgTitle + '\'' +
                ", OrgWeb='" + OrgWeb + '\'' +
                ", Remark='" + Remark + '\'' +
                ", OrgLevelID='" + OrgLevelID + '\'' +
                ", Tel='" + Tel + '\'' +
                ", City='" + City + '\'' +
                ", Level='" + Level + '\'' +
                ", CertificateCode='" + CertificateCode + '\'' +
                ", CertificatePic='" + CertificatePic + '\'' +
                ", CertificateType='" + CertificateType + '\'' +
                ", CheckBy='" + CheckBy + '\'' +
                ", CheckDate='" + CheckDate + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", Email='" + Email + '\'' +
                ", ExpertCount='" + ExpertCount + '\'' +
                ", FollowCount='" + FollowCount + '\'' +
                ", IsHot='" + IsHot + '\'' +
                ", LinkMan='" + LinkMan + '\'' +
                ", Logo='" + Logo + '\'' +
                ", FirstCode='" + FirstCode + '\'' +
                ", MeetCount=" + MeetCount +
                ", TrainingCount=" + TrainingCount +
                ", IsFollow=" + IsFollow +
                ", Status=" + Status +
                '}';
    }
}
