/*
 * Represents one purchasable package of a meeting: name, type code, price, quantity, a purchase
 * limit, introduction, a discount flag and IDs. Instances are read as part of ProductInfo's
 * package list, so their Parcel layout is nested inside it. writeToParcel and the Parcel
 * constructor must agree on the nine-field order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductMenu implements Parcelable {

    //是否支持线下支付
    public static final int SUPPORT_OFFLINE_PAY = 1;

    private String MeetingID;
    private String Name;
    private int Type;
    /**
     * Price is a float with about seven significant digits, so large or fractional amounts may not
     * be stored exactly.
     */
    private float Price;
    private int Quantity;
    //限定购买数量
    private int RestrictionQuantity;
    private String Introduction;
    private int isDiscount;
    private String ID;


    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String MeetingID) {
        this.MeetingID = MeetingID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public float getPrice() {
        return Price;
    }

    /**
     * The setter takes an int, which widens to float, so a price set here is always whole; for
     * example, 30 is stored as 30.0. Within this class, a fractional price comes only from
     * readFloat in the Parcel constructor.
     */
    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public int getRestrictionQuantity() {
        return RestrictionQuantity;
    }

    public void setRestrictionQuantity(int RestrictionQuantity) {
        this.RestrictionQuantity = RestrictionQuantity;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public ProductMenu() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MeetingID);
        dest.writeString(this.Name);
        dest.writeInt(this.Type);
        // Written as a float, which matches the readFloat in the constructor; using writeDouble on
        // one side only would misalign every later field.
        dest.writeFloat(this.Price);
        dest.writeInt(this.Quantity);
        dest.writeInt(this.RestrictionQuantity);
        dest.writeString(this.Introduction);
        dest.writeInt(this.isDiscount);
        dest.writeString(this.ID);
    }

    /**
     * Reads the nine fields back in the written order, ending with ID, so ProductInfo's
     * createTypedArrayList gets one complete menu per element.
     */
    protected ProductMenu(Parcel in) {
        this.MeetingID = in.readString();
        this.Name = in.readString();
        this.Type = in.readInt();
        this.Price = in.readFloat();
        this.Quantity = in.readInt();
        this.RestrictionQuantity = in.readInt();
        this.Introduction = in.readString();
        this.isDiscount = in.readInt();
        this.ID = in.readString();
    }

    public static final Creator<ProductMenu> CREATOR = new Creator<ProductMenu>() {
        @Override
        public ProductMenu createFromParcel(Parcel source) {
            return new ProductMenu(source);
        }

        @Override
        public ProductMenu[] newArray(int size) {
            return new ProductMenu[size];
        }
    };
}
