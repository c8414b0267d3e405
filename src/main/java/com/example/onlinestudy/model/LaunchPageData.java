/*
 * Holds one launch-page entry (an ID, description, image URL, link flag, display time and target
 * URL) and lets Android pass it between components by flattening it into a Parcel. A Parcel stores
 * no field names, so writeToParcel and the Parcel constructor must handle the six fields in the
 * same order and with the same types. CREATOR is the hook Android uses to rebuild an instance or
 * allocate an array, and toString only formats the fields for logging.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动页数据模型
 *
 */


public class LaunchPageData implements Parcelable {


    /**
     * ID : c40c5bf827f08b899506e90b1cd4ea01
     * Description : 内容内容内嵌
     * ImageUrl : http://image.baidu.com/a.jpg
     * IsLink : 1
     * SparkTime : 5
     * Url : http://www.baidu.com
     */
    private String ID;
    private String Description;
    private String ImageUrl;
    /**
     * IsLink and SparkTime are ints, so they travel through writeInt/readInt; a value that was
     * never set is 0 after the round trip.
     */
    private int IsLink;
    private int SparkTime;
    private String Url;




    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public int getIsLink() {
        return IsLink;
    }

    public void setIsLink(int IsLink) {
        this.IsLink = IsLink;
    }

    public int getSparkTime() {
        return SparkTime;
    }

    public void setSparkTime(int SparkTime) {
        this.SparkTime = SparkTime;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire layout: ID, Description, ImageUrl, IsLink, SparkTime, Url. A null
        // String is written as a null marker and comes back as null.
        dest.writeString(this.ID);
        dest.writeString(this.Description);
        dest.writeString(this.ImageUrl);
        dest.writeInt(this.IsLink);
        dest.writeInt(this.SparkTime);
        dest.writeString(this.Url);
    }

    public LaunchPageData() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding a field in one method but not the
     * other shifts every later read, for example the int read for SparkTime would land on bytes
     * that belong to a String.
     */
    protected LaunchPageData(Parcel in) {
        this.ID = in.readString();
        this.Description = in.readString();
        this.ImageUrl = in.readString();
        this.IsLink = in.readInt();
        this.SparkTime = in.readInt();
        this.Url = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<LaunchPageData> CREATOR = new Parcelable.Creator<LaunchPageData>() {
        @Override
        public LaunchPageData createFromParcel(Parcel source) {
            return new LaunchPageData(source);
        }

        @Override
        public LaunchPageData[] newArray(int size) {
            return new LaunchPageData[size];
        }
    };

    @Override
    public String toString() {
        return "LaunchPageData{" +
                "ID='" + ID + '\'' +
                ", Description='" + Description + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", IsLink=" + IsLink +
                ", SparkTime=" + SparkTime +
                ", Url='" + Url + '\'' +
                '}';
    }
}
