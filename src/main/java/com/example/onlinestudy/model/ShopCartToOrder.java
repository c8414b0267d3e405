/*
 * Holds the full record of one order as a flat bean with one getter and setter per field: order
 * numbers, payment and invoice values, settlement values, Meet values, sign values and
 * record-keeping fields. The class is Parcelable. writeToParcel writes all 38 fields in
 * declaration order, and ShopCartToOrder(Parcel) reads them back in the identical order, which is
 * the only contract between the two. No method computes or checks anything, so agreement between
 * fields such as OrderNo and OldOrderNo, or PayTime and PayType, is left to whoever fills the
 * object.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartToOrder implements Parcelable {

    /**
     * The order number strings are kept as text, so their format is whatever the source supplied;
     * nothing here parses them.
     */
    private String OrderNo;
    private String PayOrderNo;
    private String UserID;
    private String MeetingID;
    private String PackageID;
    private String PackageName;
    /**
     * Fee is a float written with writeFloat, so the exact float value survives a parcel round
     * trip, including any rounding it already carries.
     */
    private float Fee;
    private int PayType;
    /**
     * IsInvoice is the only boolean here; every other Is field is an int and travels with
     * writeInt.
     */
    private boolean IsInvoice;
    /**
     * All time and date values in this class are Strings, so no time zone or format conversion
     * happens when the object is parcelled.
     */
    private String OrderTime;
    private String PayTime;
    private String ThirdOrderNo;
    private String PayAccount;
    private int SettleSign;
    private String SettleNo;
    private int OrderType;
    private String OldOrderNo;
    private int AuditStatus;
    private String Remark;
    private int ReceiveInvoiceType;
    /**
     * Quantity is an int copied as-is; nothing here ties it to Fee.
     */
    private int Quantity;
    private int MeetType;
    private String MeetName;
    private String MeetPCPic;
    private int IsSign;
    private int IsBooked;
    private int SignStyle;
    private String SignDate;
    private String SignUrl;
    private String SignSource;
    private int IsCanOffLinePay;
    /**
     * OrderDetails is one String, not a list; this class does not read any structure inside it.
     */
    private String OrderDetails;
    /**
     * The block from ID to ModifiedDate is written and read last in the parcel, after
     * OrderDetails.
     */
    private String ID;
    private int Status;
    /**
     * This String field Creator is distinct from the static CREATOR below. Java names are
     * case-sensitive, so the two do not clash, but renaming either one to the other's exact case
     * would.
     */
    private String Creator;
    private String CreateDate;
    private String ModifiedBy;
    private String ModifiedDate;

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Setters take parameters named exactly like the fields, so this. is required to reach the
     * field; without it the parameter would be assigned to itself.
     */
    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getPayOrderNo() {
        return PayOrderNo;
    }

    public void setPayOrderNo(String PayOrderNo) {
        this.PayOrderNo = PayOrderNo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String MeetingID) {
        this.MeetingID = MeetingID;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String PackageID) {
        this.PackageID = PackageID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public float getFee() {
        return Fee;
    }

    public void setFee(float Fee) {
        this.Fee = Fee;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    /**
     * This boolean getter adds the is prefix to the field name, which gives isIsInvoice.
     */
    public boolean isIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(boolean IsInvoice) {
        this.IsInvoice = IsInvoice;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getThirdOrderNo() {
        return ThirdOrderNo;
    }

    public void setThirdOrderNo(String ThirdOrderNo) {
        this.ThirdOrderNo = ThirdOrderNo;
    }

    public String getPayAccount() {
        return PayAccount;
    }

    public void setPayAccount(String PayAccount) {
        this.PayAccount = PayAccount;
    }

    public int getSettleSign() {
        return SettleSign;
    }

    public void setSettleSign(int SettleSign) {
        this.SettleSign = SettleSign;
    }

    public String getSettleNo() {
        return SettleNo;
    }

    public void setSettleNo(String SettleNo) {
        this.SettleNo = SettleNo;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        this.OrderType = OrderType;
    }

    public String getOldOrderNo() {
        return OldOrderNo;
    }

    public void setOldOrderNo(String OldOrderNo) {
        this.OldOrderNo = OldOrderNo;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(int AuditStatus) {
        this.AuditStatus = AuditStatus;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getReceiveInvoiceType() {
        return ReceiveInvoiceType;
    }

    public void setReceiveInvoiceType(int ReceiveInvoiceType) {
        this.ReceiveInvoiceType = ReceiveInvoiceType;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int MeetType) {
        this.MeetType = MeetType;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String MeetName) {
        this.MeetName = MeetName;
    }

    public String getMeetPCPic() {
        return MeetPCPic;
    }

    public void setMeetPCPic(String MeetPCPic) {
        this.MeetPCPic = MeetPCPic;
    }

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int IsSign) {
        this.IsSign = IsSign;
    }

    public int getIsBooked() {
        return IsBooked;
    }

    public void setIsBooked(int IsBooked) {
        this.IsBooked = IsBooked;
    }

    public int getSignStyle() {
        return SignStyle;
    }

    public void setSignStyle(int SignStyle) {
        this.SignStyle = SignStyle;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String SignDate) {
        this.SignDate = SignDate;
    }

    public String getSignUrl() {
        return SignUrl;
    }

    public void setSignUrl(String SignUrl) {
        this.SignUrl = SignUrl;
    }

    public String getSignSource() {
        return SignSource;
    }

    public void setSignSource(String SignSource) {
        this.SignSource = SignSource;
    }

    public int getIsCanOffLinePay() {
        return IsCanOffLinePay;
    }

    public void setIsCanOffLinePay(int IsCanOffLinePay) {
        this.IsCanOffLinePay = IsCanOffLinePay;
    }

    public String getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(String OrderDetails) {
        this.OrderDetails = OrderDetails;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String ModifiedDate) {
        this.ModifiedDate = ModifiedDate;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write's type must match the read at the same position in ShopCartToOrder(Parcel). A
     * Parcel keeps no field names, so inserting or dropping one line here shifts every later
     * value; for example, readInt could then consume the bytes of a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.OrderNo);
        dest.writeString(this.PayOrderNo);
        dest.writeString(this.UserID);
        dest.writeString(this.MeetingID);
        dest.writeString(this.PackageID);
        dest.writeString(this.PackageName);
        dest.writeFloat(this.Fee);
        dest.writeInt(this.PayType);
        // The boolean goes out as a single byte, 1 for true and 0 for false, because the reader
        // turns it back with != 0.
        dest.writeByte(this.IsInvoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.OrderTime);
        dest.writeString(this.PayTime);
        dest.writeString(this.ThirdOrderNo);
        dest.writeString(this.PayAccount);
        dest.writeInt(this.SettleSign);
        dest.writeString(this.SettleNo);
        dest.writeInt(this.OrderType);
        dest.writeString(this.OldOrderNo);
        dest.writeInt(this.AuditStatus);
        dest.writeString(this.Remark);
        dest.writeInt(this.ReceiveInvoiceType);
        dest.writeInt(this.Quantity);
        dest.writeInt(this.MeetType);
        dest.writeString(this.MeetName);
        dest.writeString(this.MeetPCPic);
        dest.writeInt(this.IsSign);
        dest.writeInt(this.IsBooked);
        dest.writeInt(this.SignStyle);
        dest.writeString(this.SignDate);
        dest.writeString(this.SignUrl);
        dest.writeString(this.SignSource);
        dest.writeInt(this.IsCanOffLinePay);
        dest.writeString(this.OrderDetails);
        dest.writeString(this.ID);
        dest.writeInt(this.Status);
        dest.writeString(this.Creator);
        dest.writeString(this.CreateDate);
        dest.writeString(this.ModifiedBy);
        dest.writeString(this.ModifiedDate);
    }

    /**
     * The no-argument constructor leaves every String null, every int at 0, Fee at 0.0 and
     * IsInvoice false.
     */
    public ShopCartToOrder() {
    }

    /**
     * Runs through CREATOR.createFromParcel and must read in the exact write order above. Strings
     * written as null come back as null, and ints written as 0 come back as 0.
     */
    protected ShopCartToOrder(Parcel in) {
        this.OrderNo = in.readString();
        this.PayOrderNo = in.readString();
        this.UserID = in.readString();
        this.MeetingID = in.readString();
        this.PackageID = in.readString();
        this.PackageName = in.readString();
        // readFloat returns the same bits writeFloat stored, so a Fee of 99.9f comes back as the
        // identical float.
        this.Fee = in.readFloat();
        this.PayType = in.readInt();
        // Any nonzero byte counts as true, so the 1 written for true maps back to true and 0 maps
        // back to false.
        this.IsInvoice = in.readByte() != 0;
        this.OrderTime = in.readString();
        this.PayTime = in.readString();
        this.ThirdOrderNo = in.readString();
        this.PayAccount = in.readString();
        this.SettleSign = in.readInt();
        this.SettleNo = in.readString();
        this.OrderType = in.readInt();
        this.OldOrderNo = in.readString();
        this.AuditStatus = in.readInt();
        this.Remark = in.readString();
        this.ReceiveInvoiceType = in.readInt();
        this.Quantity = in.readInt();
        this.MeetType = in.readInt();
        this.MeetName = in.readString();
        this.MeetPCPic = in.readString();
        this.IsSign = in.readInt();
        this.IsBooked = in.readInt();
        this.SignStyle = in.readInt();
        this.SignDate = in.readString();
        this.SignUrl = in.readString();
        this.SignSource = in.readString();
        this.IsCanOffLinePay = in.readInt();
        this.OrderDetails = in.readString();
        this.ID = in.readString();
        this.Status = in.readInt();
        this.Creator = in.readString();
        this.CreateDate = in.readString();
        this.ModifiedBy = in.readString();
        this.ModifiedDate = in.readString();
    }

    /**
     * The platform looks this field up by the exact name CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Parcelable.Creator<ShopCartToOrder> CREATOR = new Parcelable.Creator<ShopCartToOrder>() {
        @Override
        public ShopCartToOrder createFromParcel(Parcel source) {
            return new ShopCartToOrder(source);
        }

        @Override
        public ShopCartToOrder[] newArray(int size) {
            return new ShopCartToOrder[size];
        }
    };
}
