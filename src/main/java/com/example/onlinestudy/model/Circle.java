/*
 * Holds one circle post: author ids, names, picture and phone, text contents, Likes, Hate and
 * CommentCount counts, tags, creation date, status, an IsClaped flag and a list of image file
 * paths. It travels between components as a Parcelable, with its images nested as Serializable
 * ImageListBean entries written through writeList. writeToParcel and the parcel constructor walk
 * the fields in one fixed order, so both must change together.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Circle implements Parcelable {
    private String ID;
    private String UserID;
    private String NickName;
    private String UserName;
    private String UserPic;
    private String Phone;
    private String Contents;
    private int Likes;
    private int Hate;
    private int CommentCount;
    private String Tags;
    private String CreateDate;
    private int Status;
    private boolean IsClaped;
    /**
     * Stays null on an instance built with the no-argument constructor until setImageList runs.
     * The parcel constructor always replaces it with a freshly allocated list.
     */
    private List<ImageListBean> ImageList;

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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String UserPic) {
        this.UserPic = UserPic;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int Likes) {
        this.Likes = Likes;
    }

    public int getHate() {
        return Hate;
    }

    public void setHate(int Hate) {
        this.Hate = Hate;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * The accessor keeps the field's Is prefix, giving isIsClaped and setIsClaped.
     */
    public boolean isIsClaped() {
        return IsClaped;
    }

    public void setIsClaped(boolean IsClaped) {
        this.IsClaped = IsClaped;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Circle.
     */
    public List<ImageListBean> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageListBean> ImageList) {
        this.ImageList = ImageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ID);
        parcel.writeString(this.UserID);
        parcel.writeString(this.NickName);
        parcel.writeString(this.UserName);
        parcel.writeString(this.UserPic);
        parcel.writeString(this.Phone);
        parcel.writeString(this.Contents);
        parcel.writeInt(this.Likes);
        parcel.writeInt(this.Hate);
        parcel.writeInt(this.CommentCount);
        parcel.writeString(this.Tags);
        parcel.writeString(this.CreateDate);
        parcel.writeInt(this.Status);
        // One byte carries the boolean: 1 for true, 0 for false.
        parcel.writeByte(this.IsClaped ? (byte) 1 : (byte) 0);
        // writeList writes each ImageListBean through its Serializable form, since the bean is not
        // Parcelable.
        parcel.writeList(this.ImageList);
    }

    /**
     * The no-argument constructor leaves every string and ImageList null, the counts and Status at
     * 0, and IsClaped false.
     */
    public Circle() {
    }

    /**
     * Reads the same fifteen values in write order: seven strings, three ints, two strings, an
     * int, the byte flag, then the image list.
     */
    protected Circle(Parcel in) {
        this.ID = in.readString();
        this.UserID = in.readString();
        this.NickName = in.readString();
        this.UserName = in.readString();
        this.UserPic = in.readString();
        this.Phone = in.readString();
        this.Contents = in.readString();
        this.Likes = in.readInt();
        this.Hate = in.readInt();
        this.CommentCount = in.readInt();
        this.Tags = in.readString();
        this.CreateDate = in.readString();
        this.Status = in.readInt();
        this.IsClaped = in.readByte() != 0;
        // A new list is allocated before readList, which appends into it and needs a non-null
        // target. ImageListBean's class loader resolves the serialized beans.
        this.ImageList = new ArrayList<ImageListBean>();
        in.readList(this.ImageList, ImageListBean.class.getClassLoader());
    }

    /**
     * CREATOR rebuilds single posts and arrays through the protected parcel constructor.
     */
    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    @Override
    public String toString() {
        // The debug text starts with CommentCount and includes Phone and every image path, through
        // ImageListBean's own toString.
        return "Circle{" +
                "CommentCount=" + CommentCount +
                ", ID='" + ID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Contents='" + Contents + '\'' +
                ", Likes=" + Likes +
                ", Hate=" + Hate +
                ", Tags='" + Tags + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", Status=" + Status +
                ", IsClaped=" + IsClaped +
                ", ImageList=" + ImageList +
                '}';
    }

    /**
     * A nested entry holding one image's FilePath; it is Serializable so it can travel inside the
     * parent's parcel list.
     */
    public static class ImageListBean implements java.io.Serializable {
        private String FilePath;

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        @Override
        public String toString() {
            return "ImageListBean{" +
                    "FilePath='" + FilePath + '\'' +
                    '}';
        }
    }
}
