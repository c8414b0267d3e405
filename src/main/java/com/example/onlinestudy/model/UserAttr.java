/*
 * Describes one user attribute entry: a code, a display name, a value from the user, an IsMust
 * int, a control type and a list of AttrList options, plus two UI-side fields, isModify and
 * position. It is Parcelable, and writeToParcel and the Parcel constructor share one field order.
 * AttrList is an inner class holding an option's selectKey and MustList text.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 属性Data
 */
public class UserAttr implements Parcelable {

    /**
     * MUST and NOMAL_WIDGET both equal 1, and the three widget constants run from 1 to 3.
     */
    public static final int MUST = 1;
    public static final int NOMAL_WIDGET = 1;
    public static final int DROP_WIDGET = 2;
    public static final int DROP_WIDGET_ATTR = 3;
    /**
     * 是否更改过
     */
    public boolean isModify = false;
    /**
     * -1 is the default before any position is set. It is written to the Parcel, so a set position
     * survives a round trip.
     */
    public int position = -1;

    private String Code;
    private String Name;
    private String FromUserValue;
    private int IsMust;
    private int ControlType;
    private List<AttrList> SelectList;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFromUserValue() {
        return FromUserValue;
    }

    public void setFromUserValue(String fromUserValue) {
        FromUserValue = fromUserValue;
    }

    public int getIsMust() {
        return IsMust;
    }

    public void setIsMust(int isMust) {
        IsMust = isMust;
    }

    public int getControlType() {
        return ControlType;
    }

    public void setControlType(int controlType) {
        ControlType = controlType;
    }

    public List<AttrList> getSelectList() {
        return SelectList;
    }

    public void setSelectList(List<AttrList> selectList) {
        SelectList = selectList;
    }

    /**
     * Because this is a non-static inner class, each AttrList can only be created through an
     * enclosing UserAttr instance.
     */
    public class AttrList {
        private String MustList;
        private String selectKey;

        public String getSelectKey() {
            return selectKey;
        }

        public void setSelectKey(String selectKey) {
            this.selectKey = selectKey;
        }

        public String getMustList() {
            return MustList;
        }

        public void setMustList(String mustList) {
            MustList = mustList;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(Name);
        parcel.writeString(FromUserValue);
        parcel.writeInt(IsMust);
        parcel.writeInt(ControlType);
        // Stores the boolean as a byte, 1 for true and 0 for false. The Parcel constructor treats
        // any non-zero byte as true.
        parcel.writeByte((byte) (isModify ? 1 : 0));
        parcel.writeInt(position);
    }

    public UserAttr() {

    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected UserAttr(Parcel in) {
        Code = in.readString();
        Name = in.readString();
        FromUserValue = in.readString();
        IsMust = in.readInt();
        ControlType = in.readInt();
        isModify = in.readByte() != 0;
        position = in.readInt();
    }

    public static final Creator<UserAttr> CREATOR = new Creator<UserAttr>() {
        @Override
        public UserAttr createFromParcel(Parcel in) {
            return new UserAttr(in);
        }

        @Override
        public UserAttr[] newArray(int size) {
            return new UserAttr[size];
        }
    };
}
