/*
 * Plain data holder for a named code with a QR code path and three integer flags. It is parcelled
 * so it can travel in Intents or Bundles. writeToParcel and the Parcel constructor handle the six
 * fields in the same order: three strings, then three ints.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Code implements Parcelable {
	private String Name;
	/**
	 * The field shares the class's name; in expressions inside this class, the bare word Code
	 * refers to this field.
	 */
	private String Code;
	//二维码路径
	private String QRCodeUrl;
	private int IsShared;
	private int IsSigned;
	private int Status;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getQRCodeUrl() {
		return QRCodeUrl;
	}

	public void setQRCodeUrl(String QRCodeUrl) {
		this.QRCodeUrl = QRCodeUrl;
	}

	public int getIsShared() {
		return IsShared;
	}

	public void setIsShared(int isShared) {
		IsShared = isShared;
	}

	public int getIsSigned() {
		return IsSigned;
	}

	public void setIsSigned(int isSigned) {
		IsSigned = isSigned;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Name);
		dest.writeString(this.Code);
		dest.writeString(this.QRCodeUrl);
		// The ints follow the strings; reordering either method without the other shifts every
		// later read to the wrong field.
		dest.writeInt(this.IsShared);
		dest.writeInt(this.IsSigned);
		dest.writeInt(this.Status);
	}

	public Code() {
	}

	protected Code(Parcel in) {
		this.Name = in.readString();
		this.Code = in.readString();
		this.QRCodeUrl = in.readString();
		// A string written as null reads back as null here, so unset fields survive a round trip
		// unchanged.
		this.IsShared = in.readInt();
		this.IsSigned = in.readInt();
		this.Status = in.readInt();
	}

	public static final Creator<Code> CREATOR = new Creator<Code>() {
		@Override
		public Code createFromParcel(Parcel source) {
			return new Code(source);
		}

		@Override
		public Code[] newArray(int size) {
			return new Code[size];
		}
	};
}
