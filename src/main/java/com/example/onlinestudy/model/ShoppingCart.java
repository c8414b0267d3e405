/*
 * Holds one cart group as the server sends it, with its list of Goods, plus selection flags that
 * exist on the client only. ShopCartBiz reads and writes these flags: choosing a group marks all
 * of its Goods, and a group counts as selected only while every one of its Goods is selected.
 * Goods can cross a Parcel by writing its fields in a fixed order that its Parcel constructor
 * reads back.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 购物车分组：one group of the cart (/api/GetBuycar) with the meeting packages in it. The selection
 * flags are kept on the client only; ShopCartBiz sets them.
 */
public class ShoppingCart {

    private String TypeName;
    /**
     * May be null; ShopCartBiz skips a null list when counting or collecting IDs, and deleteGoods
     * drops the whole group once this list is null or empty.
     */
    private List<Goods> ProductList;
    /**
     * 分组是否选中
     */
    private boolean groupSelected;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public List<Goods> getProductList() {
        return ProductList;
    }

    public void setProductList(List<Goods> productList) {
        ProductList = productList;
    }

    /**
     * ShopCartBiz.selectOne recomputes this: true only when the list is non-empty and every Goods
     * is selected, so a group with no goods never counts as selected.
     */
    public boolean isGroupSelected() {
        return groupSelected;
    }

    /**
     * Sets only the group flag; ShopCartBiz.selectGroup is what also copies the value onto each
     * Goods.
     */
    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

    /**
     * 购物车商品：one package of a meeting with the count the member put in the cart. Parcelable,
     * because JsonShopCart writes its list of Goods with writeList.
     */
    public static class Goods implements Parcelable {
        /** 购物车条目ID，sent back to /api/OperateBuyCar and /api/CreateOrderByBuycar */
        private String ID;
        private String MeetID;
        private String MeetTitle;
        private String MeetPhonePic;
        private int MeetType;
        private int MeetStyle;
        private String PackageName;
        /**
         * Price of one piece; ShopCartBiz converts it to BigDecimal through its String form, so
         * 0.1f × 3 totals "0.30" without float drift.
         */
        private float Fee;
        /**
         * Pieces of this package; checkout sums these over the selected Goods, and
         * addOrReduceGoodsNum never proposes less than 1.
         */
        private int Count;
        /**
         * 是否选中 / 是否编辑中
         */
        private boolean childSelected;
        private boolean editing;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMeetID() {
            return MeetID;
        }

        public void setMeetID(String meetID) {
            MeetID = meetID;
        }

        public String getMeetTitle() {
            return MeetTitle;
        }

        public void setMeetTitle(String meetTitle) {
            MeetTitle = meetTitle;
        }

        public String getMeetPhonePic() {
            return MeetPhonePic;
        }

        public void setMeetPhonePic(String meetPhonePic) {
            MeetPhonePic = meetPhonePic;
        }

        public int getMeetType() {
            return MeetType;
        }

        public void setMeetType(int meetType) {
            MeetType = meetType;
        }

        public int getMeetStyle() {
            return MeetStyle;
        }

        public void setMeetStyle(int meetStyle) {
            MeetStyle = meetStyle;
        }

        public String getPackageName() {
            return PackageName;
        }

        public void setPackageName(String packageName) {
            PackageName = packageName;
        }

        public float getFee() {
            return Fee;
        }

        public void setFee(float fee) {
            Fee = fee;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        /**
         * ShopCartBiz reads this to build the checkout count, the total and the list of IDs sent
         * for delete or checkout.
         */
        public boolean isChildSelected() {
            return childSelected;
        }

        public void setChildSelected(boolean childSelected) {
            this.childSelected = childSelected;
        }

        public boolean isEditing() {
            return editing;
        }

        public void setEditing(boolean editing) {
            this.editing = editing;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special contents to report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below reads the fields back in this order.
            dest.writeString(ID);
            dest.writeString(MeetID);
            dest.writeString(MeetTitle);
            dest.writeString(MeetPhonePic);
            dest.writeInt(MeetType);
            dest.writeInt(MeetStyle);
            dest.writeString(PackageName);
            dest.writeFloat(Fee);
            dest.writeInt(Count);
            // Each boolean goes as one byte, 1 or 0; the Parcel constructor treats any non-zero
            // byte as true.
            dest.writeByte((byte) (childSelected ? 1 : 0));
            dest.writeByte((byte) (editing ? 1 : 0));
        }

        public Goods() {
        }

        /**
         * Must read in exactly the order writeToParcel writes; a field added to one and not at the
         * same place in the other shifts every later value.
         */
        protected Goods(Parcel in) {
            ID = in.readString();
            MeetID = in.readString();
            MeetTitle = in.readString();
            MeetPhonePic = in.readString();
            MeetType = in.readInt();
            MeetStyle = in.readInt();
            PackageName = in.readString();
            Fee = in.readFloat();
            Count = in.readInt();
            childSelected = in.readByte() != 0;
            editing = in.readByte() != 0;
        }

        /**
         * The Parcelable contract needs this public static field to rebuild single Goods and
         * arrays of them from a Parcel.
         */
        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel in) {
                return new Goods(in);
            }

            @Override
            public Goods[] newArray(int size) {
                return new Goods[size];
            }
        };
    }
}
