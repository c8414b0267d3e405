/*
 * Holds the invoice details a user fills in, such as title, tax field, personal or company type
 * and mailing contact, and parcels them for passing between Android components. writeToParcel
 * writes three strings, two ints and five strings, and the Parcel constructor reads the same
 * sequence back. Changing one order without the other shifts every later field.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Invoice implements Parcelable {

    private String InvoiceTitle;
    private String InvoiceDetail;
    private String DutyParagraph;
    /**
     * Parcelled as a plain int; this class enforces no set of allowed values.
     */
    private int InvoiceStyle;
    private int InvoiceType;//发票类型 个人 1 单位 2
    private String LinkMan;
    private String Phone;
    private String PostCode;
    private String Remark;
    private String Address;

    /**
     * These two values match the InvoiceType codes, so getInvoiceType() can be compared with them.
     */
    public static int PERSONAL = 1;
    public static int COMPANY = 2;

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setInvoiceTitle(String InvoiceTitle) {
        this.InvoiceTitle = InvoiceTitle;
    }

    public String getDutyParagraph() {
        return DutyParagraph;
    }

    public void setDutyParagraph(String DutyParagraph) {
        this.DutyParagraph = DutyParagraph;
    }

    public String getInvoiceDetail() {
        return InvoiceDetail;
    }

    /**
     * Unlike the other setters, this assigns through the bare field name. It still sets this
     * object's field because the parameter name differs in case.
     */
    public void setInvoiceDetail(String invoiceDetail) {
        InvoiceDetail = invoiceDetail;
    }

    public int getInvoiceStyle() {
        return InvoiceStyle;
    }

    public void setInvoiceStyle(int InvoiceStyle) {
        this.InvoiceStyle = InvoiceStyle;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int InvoiceType) {
        this.InvoiceType = InvoiceType;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    /**
     * Lets callers create an empty invoice and fill it through setters before parcelling.
     */
    public Invoice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.InvoiceTitle);
        dest.writeString(this.InvoiceDetail);
        dest.writeString(this.DutyParagraph);
        dest.writeInt(this.InvoiceStyle);
        dest.writeInt(this.InvoiceType);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Phone);
        dest.writeString(this.PostCode);
        dest.writeString(this.Remark);
        dest.writeString(this.Address);
    }

    /**
     * Reads in the same sequence that writeToParcel writes; null strings come back as null.
     */
    protected Invoice(Parcel in) {
        this.InvoiceTitle = in.readString();
        this.InvoiceDetail = in.readString();
        this.DutyParagraph = in.readString();
        this.InvoiceStyle = in.readInt();
        this.InvoiceType = in.readInt();
        this.LinkMan = in.readString();
        this.Phone = in.readString();
        this.PostCode = in.readString();
        this.Remark = in.readString();
        this.Address = in.readString();
    }

    /**
     * Android finds this field by name. createFromParcel calls the protected constructor, and
     * newArray returns an empty array of the requested size.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
