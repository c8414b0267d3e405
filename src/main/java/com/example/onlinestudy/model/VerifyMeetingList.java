/*
 * Holds one meeting entry (ID, name, creation date, creator, province and city, all as strings)
 * and passes it between Android components as a Parcelable. writeToParcel flattens the six strings
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyMeetingList  implements Parcelable {
    /**
     * ID : bf947dff-f6a6-4e1d-d0a5-08d53292e66f
     * MeetName : American Academy of Neurology (AAN) 第69届年会
     * Province : 上海
     * City : 上海市
     */

    private String ID;
    private String MeetName;
    /**
     * CreateDate is kept as raw text, and no date parsing happens in this class.
     */
    private String CreateDate;
    /**
     * Java keeps field names and type names in separate namespaces, so this String named Creator
     * does not clash with the Parcelable.Creator type used by CREATOR below.
     */
    private String Creator;
    private String Province;
    private String City;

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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in declaration order. Changing the order here without also changing
     * the Parcel constructor would swap values between fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(MeetName);
        parcel.writeString(CreateDate);
        parcel.writeString(Creator);
        parcel.writeString(Province);
        parcel.writeString(City);
    }

    /**
     * Leaves all six fields null.
     */
    public VerifyMeetingList()
    {

    }

    protected VerifyMeetingList(Parcel in)
    {
        ID = in.readString();
        MeetName = in.readString();
        CreateDate = in.readString();
        Creator = in.readString();
        Province = in.readString();
        City = in.readString();
    }

    /**
     * Android looks this up by name. newArray returns an array of nulls of the requested length.
     */
    public static final Parcelable.Creator<VerifyMeetingList> CREATOR = new Parcelable.Creator<VerifyMeetingList>() {
        @Override
        public VerifyMeetingList createFromParcel(Parcel in) {
            return new VerifyMeetingList(in);
        }

        @Override
        public VerifyMeetingList[] newArray(int size) {
            return new VerifyMeetingList[size];
        }
    };
}
