/*
 * Holds one line of an order: ids for the line, the order and the meeting, a title, a picture
 * path, a user name, an aging time string and several integer counts and codes. Its only behaviour
 * is Parcelable support. writeToParcel and the Parcel constructor walk all thirteen fields in a
 * fixed, mixed order of strings and ints, and the two methods must agree exactly.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailList implements Parcelable {
	private String ID ;
	private String OrderID ;
	private String MeetTitle ;
	private String MeetID ;
	private String MeetPhonePic ;
	private int Count ;
	private int MeetType ;
	private int MeetStyle ;
	/**
	 * Aging is an int while AgingTime is a separate string; each is parcelled independently.
	 */
	private int Aging ;
	private String UserName ;
	private String AgingTime ;
	private int AlCount ;
	private int Fee ;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getMeetTitle() {
		return MeetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		MeetTitle = meetTitle;
	}

	public String getMeetID() {
		return MeetID;
	}

	public void setMeetID(String meetID) {
		MeetID = meetID;
	}

	public String getMeetPhonePic() {
		return MeetPhonePic;
	}

	public void setMeetPhonePic(String meetPhonePic) {
		MeetPhonePic = meetPhonePic;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getMeetType() {
		return MeetType;
	}

	public void setMeetType(int meetType) {
		MeetType = meetType;
	}

	public int getMeetStyle() {
		return MeetStyle;
	}

	public void setMeetStyle(int meetStyle) {
		MeetStyle = meetStyle;
	}

	public int getAging() {
		return Aging;
	}

	public void setAging(int aging) {
		Aging = aging;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAgingTime() {
		return AgingTime;
	}

	public void setAgingTime(String agingTime) {
		AgingTime = agingTime;
	}

	public int getAlCount() {
		return AlCount;
	}

	public void setAlCount(int alCount) {
		AlCount = alCount;
	}

	public int getFee() {
		return Fee;
	}

	public void setFee(int fee) {
		Fee = fee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The pattern is five strings, four ints, two strings, two ints. Parcel stores no field
		// names, so the reader must follow this exact sequence or it returns bytes from the wrong
		// field.
		dest.writeString(this.ID);
		dest.writeString(this.OrderID);
		dest.writeString(this.MeetTitle);
		dest.writeString(this.MeetID);
		dest.writeString(this.MeetPhonePic);
		dest.writeInt(this.Count);
		dest.writeInt(this.MeetType);
		dest.writeInt(this.MeetStyle);
		dest.writeInt(this.Aging);
		// UserName and AgingTime sit between the two int groups, not with the other strings. A new
		// field can go at the end of both methods without moving any existing read.
		dest.writeString(this.UserName);
		dest.writeString(this.AgingTime);
		dest.writeInt(this.AlCount);
		dest.writeInt(this.Fee);
	}

	public DetailList() {
	}

	/**
	 * Fields the sender left null come back null, since readString returns null for a string
	 * written as null.
	 */
	protected DetailList(Parcel in) {
		this.ID = in.readString();
		this.OrderID = in.readString();
		this.MeetTitle = in.readString();
		this.MeetID = in.readString();
		this.MeetPhonePic = in.readString();
		this.Count = in.readInt();
		this.MeetType = in.readInt();
		this.MeetStyle = in.readInt();
		this.Aging = in.readInt();
		this.UserName = in.readString();
		this.AgingTime = in.readString();
		this.AlCount = in.readInt();
		this.Fee = in.readInt();
	}

	public static final Creator<DetailList> CREATOR = new Creator<DetailList>() {
		@Override
		public DetailList createFromParcel(Parcel source) {
			return new DetailList(source);
		}

		@Override
		public DetailList[] newArray(int size) {
			return new DetailList[size];
		}
	};
}
