/*
 * Models an expert profile that also carries user account data such as user name, nickname,
 * picture, certificate and card details, and parcels all thirty-five fields. The field
 * declarations are scattered between accessors, so the parcel layout follows writeToParcel, not
 * the declaration order. getFirstCode is the one derived value: it ignores the stored FirstCode
 * and computes a letter from ExpertName through CharacterParser.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.onlinestudy.utils.CharacterParser;
import com.example.onlinestudy.utils.StringUtil;

public class Expert implements Parcelable {
	private String ID;
	private String ExpertName;
	private String Signature;
	/**
	 * UserId here and UserID below are two separate fields, each with its own accessors and parcel
	 * slot; ID and expertId are likewise distinct.
	 */
	private String UserId;
	private String FirstCode;
	private String ExpertPhonePic;
	private String ExpertDesc;
	private String Job;
	private String OrgName;
	private String DepartName;
	private String ExpertHead;
	private int CourseCount;
	private int LiteratureCount;
	private int FollowCount;
	private int UserPostCount;
	private int VideoCount;
	private boolean IsFollow;
	private int Status;
	private String Commpany;
	private String expertId;
	private String UserID;

	/**
	 * These accessors come before the UserNo field's declaration, which Java allows because field
	 * position in a class does not limit where it can be used.
	 */
	public String getUserNo() {
		return UserNo;
	}

	public void setUserNo(String userNo) {
		UserNo = userNo;
	}

	/**
	 * Declared here, but parcelled last, after Tel.
	 */
	private String UserNo;

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	/**
	 * Written second to last, just before UserNo, rather than beside the other user fields.
	 */
	private String Tel;
	private String UserName;
	private String NickName;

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

	public int getUserPostCount() {
		return UserPostCount;
	}

	public void setUserPostCount(int userPostCount) {
		UserPostCount = userPostCount;
	}

	public boolean isFollow() {
		return IsFollow;
	}

	public void setFollow(boolean follow) {
		IsFollow = follow;
	}

	public String getCommpany() {
		return Commpany;
	}

	public void setCommpany(String commpany) {
		Commpany = commpany;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getExpertName() {
		return ExpertName;
	}

	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	// first letter of the name's spelling, or "#" when it is not A-Z
	public String getFirstCode() {
		// When StringUtil.isEmptyOrNull reports the name empty, the parser is skipped and "#" is
		// returned.
		if (!StringUtil.isEmptyOrNull(ExpertName)) {
			// Takes the first character of the trimmed name, asks CharacterParser for its
			// spelling, keeps that spelling's first character and uppercases it; for example, a
			// spelling of "li" yields "L".
			String spell = CharacterParser.getInstance().getSpelling(ExpertName.trim().substring(0, 1)).substring(0, 1).toUpperCase();
			char c = spell.charAt(0);
			// Only plain ASCII capitals pass; a digit such as "7" or an uppercased letter such as
			// "É" falls through to "#".
			if (c >= 'A' && c <= 'Z') {
				return spell;
			}
		}
		return "#";
	}

	public void setFirstCode(String firstCode) {
		// Only stores the value. The getter derives its result from ExpertName, so getFirstCode
		// may return a different letter from the one set here.
		FirstCode = firstCode;

	}

	public String getExpertPhonePic() {
		return ExpertPhonePic;
	}

	public void setExpertPhonePic(String expertPhonePic) {
		ExpertPhonePic = expertPhonePic;
	}

	public String getExpertDesc() {
		return ExpertDesc;
	}

	public void setExpertDesc(String expertDesc) {
		ExpertDesc = expertDesc;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getDepartName() {
		return DepartName;
	}

	public void setDepartName(String departName) {
		DepartName = departName;
	}

	public String getExpertHead() {
		return ExpertHead;
	}

	public void setExpertHead(String expertHead) {
		ExpertHead = expertHead;
	}

	public int getCourseCount() {
		return CourseCount;
	}

	public void setCourseCount(int courseCount) {
		CourseCount = courseCount;
	}

	public int getLiteratureCount() {
		return LiteratureCount;
	}

	public void setLiteratureCount(int literatureCount) {
		LiteratureCount = literatureCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}

	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}

	public int getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(int videoCount) {
		VideoCount = videoCount;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * A second block of fields, declared after earlier accessors. They are written to the parcel
	 * after NickName in this declared order, with Sex as the only int.
	 */
	private String UserPic;
	private String ExpertTitle;
	private String CertificateCode;
	private String CertificatePic;
	private String CardNo;
	private String CardImage;
	private int Sex;
	private String DepartmentID;
	private String OrgID;
	private String NoReason;

	public String getUserPic() {
		return UserPic;
	}

	public void setUserPic(String userPic) {
		UserPic = userPic;
	}

	public String getExpertTitle() {
		return ExpertTitle;
	}

	public void setExpertTitle(String expertTitle) {
		ExpertTitle = expertTitle;
	}

	public String getCertificateCode() {
		return CertificateCode;
	}

	public void setCertificateCode(String certificateCode) {
		CertificateCode = certificateCode;
	}

	public String getCertificatePic() {
		return CertificatePic;
	}

	public void setCertificatePic(String certificatePic) {
		CertificatePic = certificatePic;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardImage() {
		return CardImage;
	}

	public void setCardImage(String cardImage) {
		CardImage = cardImage;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getOrgID() {
		return OrgID;
	}

	public void setOrgID(String orgID) {
		OrgID = orgID;
	}

	public String getNoReason() {
		return NoReason;
	}

	public void setNoReason(String noReason) {
		NoReason = noReason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the wire layout: eleven strings, five ints, the follow byte, Status,
		// then strings with Sex as the one int among them, ending with Tel and UserNo. The Parcel
		// constructor must read the same types in the same sequence.
		dest.writeString(this.ID);
		dest.writeString(this.ExpertName);
		dest.writeString(this.Signature);
		dest.writeString(this.UserId);
		// Writes the stored FirstCode, not the letter that getFirstCode computes.
		dest.writeString(this.FirstCode);
		dest.writeString(this.ExpertPhonePic);
		dest.writeString(this.ExpertDesc);
		dest.writeString(this.Job);
		dest.writeString(this.OrgName);
		dest.writeString(this.DepartName);
		dest.writeString(this.ExpertHead);
		dest.writeInt(this.CourseCount);
		dest.writeInt(this.LiteratureCount);
		dest.writeInt(this.FollowCount);
		dest.writeInt(this.UserPostCount);
		dest.writeInt(this.VideoCount);
		// The boolean travels as a single byte, 1 for true and 0 for false.
		dest.writeByte(this.IsFollow ? (byte) 1 : (byte) 0);
		dest.writeInt(this.Status);
		dest.writeString(this.Commpany);
		dest.writeString(this.expertId);
		dest.writeString(this.UserID);
		dest.writeString(this.UserName);
		dest.writeString(this.NickName);
		dest.writeString(this.UserPic);
		dest.writeString(this.ExpertTitle);
		dest.writeString(this.CertificateCode);
		dest.writeString(this.CertificatePic);
		dest.writeString(this.CardNo);
		dest.writeString(this.CardImage);
		dest.writeInt(this.Sex);
		dest.writeString(this.DepartmentID);
		dest.writeString(this.OrgID);
		dest.writeString(this.NoReason);
		dest.writeString(this.Tel);
		dest.writeString(this.UserNo);
	}

	public Expert() {
	}

	/**
	 * Rebuilds every field from the parcel. An Expert received this way has FirstCode exactly as
	 * the sender stored it, while getFirstCode still recomputes its letter from ExpertName.
	 */
	protected Expert(Parcel in) {
		this.ID = in.readString();
		this.ExpertName = in.readString();
		this.Signature = in.readString();
		this.UserId = in.readString();
		this.FirstCode = in.readString();
		this.ExpertPhonePic = in.readString();
		this.ExpertDesc = in.readString();
		this.Job = in.readString();
		this.OrgName = in.readString();
		this.DepartName = in.readString();
		this.ExpertHead = in.readString();
		this.CourseCount = in.readInt();
		this.LiteratureCount = in.readInt();
		this.FollowCount = in.readInt();
		this.UserPostCount = in.readInt();
		this.VideoCount = in.readInt();
		// Any non-zero byte becomes true; writeToParcel only ever writes 1 or 0.
		this.IsFollow = in.readByte() != 0;
		this.Status = in.readInt();
		this.Commpany = in.readString();
		this.expertId = in.readString();
		this.UserID = in.readString();
		this.UserName = in.readString();
		this.NickName = in.readString();
		this.UserPic = in.readString();
		this.ExpertTitle = in.readString();
		this.CertificateCode = in.readString();
		this.CertificatePic = in.readString();
		this.CardNo = in.readString();
		this.CardImage = in.readString();
		this.Sex = in.readInt();
		this.DepartmentID = in.readString();
		this.OrgID = in.readString();
		this.NoReason = in.readString();
		this.Tel = in.readString();
		// The last read, matching the last write; one read too many or too few here would misalign
		// the parcel position for anything that follows in the same parcel.
		this.UserNo = in.readString();
	}

	/**
	 * Parcel and Android components call createFromParcel to rebuild an Expert; newArray returns
	 * an array of the given size whose slots are all null.
	 */
	public static final Creator<Expert> CREATOR = new Creator<Expert>() {
		@Override
		public Expert createFromParcel(Parcel source) {
			return new Expert(source);
		}

		@Override
		public Expert[] newArray(int size) {
			return new Expert[size];
		}
	};
}
