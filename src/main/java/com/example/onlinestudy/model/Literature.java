/*
 * Holds one literature record (expert name, title, description, picture and status) and makes it
 * Parcelable so it can travel between Android components. writeToParcel sets the parcel layout and
 * the Parcel constructor mirrors it. That layout is ID, LitName, LitDesc, ExpertName, LitPic,
 * Status, which is not the declaration order, so the two methods must always change together.
 * CREATOR rebuilds instances from a Parcel.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

//文献
public class Literature implements Parcelable {



    /**
     * ExpertName : 测试专家
     * ID : e2fcab0d265a08845855f0491e1b9115
     * LitName : 文献名
     * LitDesc : 文献描述
     * Status : 1
     */
    private String ExpertName;
    private String ID;
    private String LitName;
    private String LitDesc;
    private String LitPic;
    /**
     * Status is the only int field and is written and read last.
     */
    private int Status;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLitName() {
        return LitName;
    }

    public void setLitName(String LitName) {
        this.LitName = LitName;
    }

    public String getLitDesc() {
        return LitDesc;
    }

    public void setLitDesc(String LitDesc) {
        this.LitDesc = LitDesc;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String ExpertName) {
        this.ExpertName = ExpertName;
    }

    public String getLitPic() {
        return LitPic;
    }

    public void setLitPic(String LitPic) {
        this.LitPic = LitPic;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ExpertName is declared first but is written fourth here, so the constructor must also
        // read it fourth; following the declaration order instead would swap names and
        // descriptions.
        dest.writeString(this.ID);
        dest.writeString(this.LitName);
        dest.writeString(this.LitDesc);
        dest.writeString(this.ExpertName);
        dest.writeString(this.LitPic);
        dest.writeInt(this.Status);
    }

    public Literature() {
    }

    protected Literature(Parcel in) {
        this.ID = in.readString();
        this.LitName = in.readString();
        this.LitDesc = in.readString();
        this.ExpertName = in.readString();
        this.LitPic = in.readString();
        this.Status = in.readInt();
    }

    public static final Parcelable.Creator<Literature> CREATOR = new Parcelable.Creator<Literature>() {
        @Override
        public Literature createFromParcel(Parcel source) {
            return new Literature(source);
        }

        @Override
        public Literature[] newArray(int size) {
            return new Literature[size];
        }
    };

    /**
     * Lists the fields in declaration order, not parcel order; it plays no part in serialization.
     */
    @Override
    public String toString() {
        return "Literature{" +
                "ExpertName='" + ExpertName + '\'' +
                ", ID='" + ID + '\'' +
                ", LitName='" + LitName + '\'' +
                ", LitDesc='" + LitDesc + '\'' +
                ", LitPic='" + LitPic + '\'' +
                ", Status=" + Status +
                '}';
    }
}
