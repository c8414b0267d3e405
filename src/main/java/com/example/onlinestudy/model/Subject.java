/*
 * Describes a subject record with an ID, a name, a code, a parent ID, two integer fields and a
 * list of SecondSubject children. It is Parcelable, so the whole record, children included, can be
 * passed through Android Parcels. writeToParcel and the Parcel constructor must agree on field
 * order, and the child list is rebuilt through SecondSubject.CREATOR.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Subject implements Parcelable{
    private String ID;
    private String TypeName;
    private String TypeCode;
    private String ParentID;
    private int IsHot;
    private int Status;
    private List<SecondSubject> ChildList;

    public List<SecondSubject> getChildList() {
        return ChildList;
    }

    public void setChildList(List<SecondSubject> childList) {
        this.ChildList = childList;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        this.TypeCode = typeCode;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        this.IsHot = isHot;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, then two ints, then the typed list, and the Parcel constructor reads
     * them in exactly this order. writeTypedList writes a length before the items and accepts a
     * null list, which createTypedArrayList then returns as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(TypeName);
        parcel.writeString(TypeCode);
        parcel.writeString(ParentID);
        parcel.writeInt(IsHot);
        parcel.writeInt(Status);
        parcel.writeTypedList(ChildList);
    }


    public Subject(){

    }

    /**
     * Mirrors writeToParcel step by step. Rebuilding the children relies on SecondSubject's own
     * CREATOR.
     */
    protected Subject(Parcel in) {
        ID = in.readString();
        TypeName = in.readString();
        TypeCode = in.readString();
        ParentID = in.readString();
        IsHot = in.readInt();
        Status = in.readInt();
        ChildList = in.createTypedArrayList(SecondSubject.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild Subject instances and arrays.
     */
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
