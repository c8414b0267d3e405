/*
 * Describes a subject entry with its own id, a name, a code, a parent id and two int-coded values,
 * and lets it be passed as a Parcelable. The four strings are written first and the two ints last,
 * and the Parcel constructor reads them back in exactly that order. toString renders every field
 * on one line.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondSubject implements Parcelable {

    private String ID;
    private String TypeName;
    private String TypeCode;
    /**
     * ParentID is only stored here; this class does no lookup of the parent.
     */
    private String ParentID;
    private int IsHot;
    private int Status;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String TypeCode) {
        this.TypeCode = TypeCode;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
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

    /**
     * Adding a field means adding one write here and one read at the same position in
     * SecondSubject(Parcel); otherwise the ints would be read from string data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.TypeName);
        dest.writeString(this.TypeCode);
        dest.writeString(this.ParentID);
        dest.writeInt(this.IsHot);
        dest.writeInt(this.Status);
    }

    public SecondSubject() {
    }

    protected SecondSubject(Parcel in) {
        this.ID = in.readString();
        this.TypeName = in.readString();
        this.TypeCode = in.readString();
        this.ParentID = in.readString();
        this.IsHot = in.readInt();
        this.Status = in.readInt();
    }

    public static final Parcelable.Creator<SecondSubject> CREATOR = new Parcelable.Creator<SecondSubject>() {
        @Override
        public SecondSubject createFromParcel(Parcel source) {
            return new SecondSubject(source);
        }

        @Override
        public SecondSubject[] newArray(int size) {
            return new SecondSubject[size];
        }
    };

    /**
     * Strings are wrapped in single quotes and ints are not. A null string prints as 'null', so ID
     * "7" with a null TypeName gives SecondSubject{ID='7', TypeName='null', ...}.
     */
    @Override
    public String toString() {
        return "SecondSubject{" +
                "ID='" + ID + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", TypeCode='" + TypeCode + '\'' +
                ", ParentID='" + ParentID + '\'' +
                ", IsHot=" + IsHot +
                ", Status=" + Status +
                '}';
    }
}
