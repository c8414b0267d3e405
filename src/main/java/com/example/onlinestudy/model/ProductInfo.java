/*
 * Describes a product with its name, picture, type code and a list of ProductMenu packages, and
 * carries the whole tree through a Parcel. writeToParcel writes the package list as a typed list
 * after the four scalar fields, and the Parcel constructor rebuilds it through
 * ProductMenu.CREATOR. Because of this, any change to ProductMenu's Parcel layout also changes
 * what this class reads.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductInfo implements Parcelable {

    private String ID;
    private String ProductName;
    private String ProductPic;
    private int ProductType;
    private List<ProductMenu> PackageList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductPic() {
        return ProductPic;
    }

    public void setProductPic(String ProductPic) {
        this.ProductPic = ProductPic;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    public List<ProductMenu> getPackageList() {
        return PackageList;
    }

    public void setPackageList(List<ProductMenu> PackageList) {
        this.PackageList = PackageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.ProductName);
        dest.writeString(this.ProductPic);
        dest.writeInt(this.ProductType);
        // A null PackageList is written as a null marker and reads back as null, not as an empty
        // list.
        dest.writeTypedList(this.PackageList);
    }

    protected ProductInfo(Parcel in) {
        this.ID = in.readString();
        this.ProductName = in.readString();
        this.ProductPic = in.readString();
        this.ProductType = in.readInt();
        // The rebuilt list is an ArrayList, whichever List implementation was set before writing.
        this.PackageList = in.createTypedArrayList(ProductMenu.CREATOR);
    }

    /**
     * Leaves every field null or 0; the object is then filled through the setters.
     */
    public ProductInfo() {

    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
