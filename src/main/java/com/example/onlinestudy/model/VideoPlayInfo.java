/*
 * Gathers the data for one playable item: names and ids, several int status codes, boolean flags,
 * timing values, comment and icon lists, booking instructions, a BookSetting object and a cart
 * quantity. Callers fill it through setters and read it through getters, and the class itself
 * makes no decisions from these values. It is Parcelable, and writeToParcel and the Parcel
 * constructor walk the fields in one shared order, with booleans packed as bytes and the two lists
 * rebuilt through the CREATORs of their elements.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoPlayInfo implements Parcelable {

    private String ID;
    private String MeetName;
    private int MeetType;
    private int MeetStyle;
    private int PurchaseStyle;
    private int PurchaseStatus;
    /**
     * Each boolean field is parcelled as one byte, 1 or 0, and read back as true for any nonzero
     * byte.
     */
    private boolean IsEnded;
    private int MeetingBookStatus;
    private boolean IsExpiry;
    private boolean IsFree;
    private String AgingDateTime;
    private String MeetPhonePic;
    private boolean IsFollow;
    private int Totalcount;
    private String FilePath;
    private String OrderId;
    private int FeeViewPopTime;
    private int NoLoginPopTime;
    /**
     * Holds VideoComment items, the same type VideoCommentData lists, and a null list survives
     * parceling as null.
     */
    private List<VideoComment> meetingCommentList;
    /**
     * Each VideoDescriptionIcon entry is parcelled through that class's own writeToParcel.
     */
    private List<VideoDescriptionIcon> H5ElementList;
    /**
     * This is an int flag, not a boolean, and it is parcelled with writeInt after the two lists.
     */
    private int IsOffLine;
    private String BookInstruction;
    private BookSetting BookSetting;
    private int BuyCarQuantity; //加入购物车的数量

    public String getBookInstruction() {
        return BookInstruction;
    }

    public void setBookInstruction(String bookInstruction) {
        BookInstruction = bookInstruction;
    }

    public int getIsOffLine() {
        return IsOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        IsOffLine = isOffLine;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMeetName() {
        return MeetName;
    }

    public void setMeetName(String meetName) {
        MeetName = meetName;
    }

    public int getMeetStyle() {
        return MeetStyle;
    }

    public void setMeetStyle(int meetStyle) {
        MeetStyle = meetStyle;
    }

    public int getMeetType() {
        return MeetType;
    }

    public void setMeetType(int meetType) {
        MeetType = meetType;
    }

    public int getPurchaseStyle() {
        return PurchaseStyle;
    }

    public void setPurchaseStyle(int purchaseStyle) {
        PurchaseStyle = purchaseStyle;
    }

    public int getPurchaseStatus() {
        return PurchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        PurchaseStatus = purchaseStatus;
    }

    /**
     * Boolean getters and setters drop the Is prefix of the field, so IsFollow is read with
     * isFollow and set with setFollow.
     */
    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

    public String getAgingDateTime() {
        return AgingDateTime;
    }

    public void setAgingDateTime(String agingDateTime) {
        AgingDateTime = agingDateTime;
    }

    public String getMeetPhonePic() {
        return MeetPhonePic;
    }

    public com.example.onlinestudy.model.BookSetting getBookSetting() {
        return BookSetting;
    }

    public void setBookSetting(com.example.onlinestudy.model.BookSetting bookSetting) {
        BookSetting = bookSetting;
    }

    public void setMeetPhonePic(String meetPhonePic) {
        MeetPhonePic = meetPhonePic;
    }

    public List<VideoComment> getMeetingCommentList() {
        return meetingCommentList;
    }

    public void setMeetingCommentList(List<VideoComment> meetingCommentList) {
        this.meetingCommentList = meetingCommentList;
    }

    public List<VideoDescriptionIcon> getH5ElementList() {
        return H5ElementList;
    }

    public void setH5ElementList(List<VideoDescriptionIcon> h5ElementList) {
        H5ElementList = h5ElementList;
    }

    public int getTotalcount() {
        return Totalcount;
    }

    public void setTotalcount(int totalcount) {
        Totalcount = totalcount;
    }

    public boolean isEnded() {
        return IsEnded;
    }

    public void setEnded(boolean ended) {
        IsEnded = ended;
    }

    public int getMeetingBookStatus() {
        return MeetingBookStatus;
    }

    public void setMeetingBookStatus(int meetingBookStatus) {
        MeetingBookStatus = meetingBookStatus;
    }

    public boolean isExpiry() {
        return IsExpiry;
    }

    public void setExpiry(boolean expiry) {
        IsExpiry = expiry;
    }

    public boolean isFree() {
        return IsFree;
    }

    public void setFree(boolean free) {
        IsFree = free;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getFeeViewPopTime() {
        return FeeViewPopTime;
    }

    public void setFeeViewPopTime(int feeViewPopTime) {
        FeeViewPopTime = feeViewPopTime;
    }

    public int getNoLoginPopTime() {
        return NoLoginPopTime;
    }

    public void setNoLoginPopTime(int noLoginPopTime) {
        NoLoginPopTime = noLoginPopTime;
    }

    public int getBuyCarQuantity() {
        return BuyCarQuantity;
    }

    public void setBuyCarQuantity(int buyCarQuantity) {
        BuyCarQuantity = buyCarQuantity;
    }

    /**
     * The empty constructor leaves lists and strings null and numbers and flags at 0 and false
     * until setters run.
     */
    public VideoPlayInfo() {
    }

    /**
     * Returning 0 declares no file descriptors in the parcel, which holds for these fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence here is the read sequence in the Parcel constructor: strings, then
        // ints and byte-encoded booleans interleaved, then the two typed lists, then IsOffLine and
        // BookInstruction. Inserting, removing or reordering a line on one side without the other
        // shifts all later reads and corrupts the restored object.
        dest.writeString(this.ID);
        dest.writeString(this.MeetName);
        dest.writeInt(this.MeetType);
        dest.writeInt(this.MeetStyle);
        dest.writeInt(this.PurchaseStyle);
        dest.writeInt(this.PurchaseStatus);
        dest.writeByte(this.IsEnded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.MeetingBookStatus);
        dest.writeByte(this.IsExpiry ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.AgingDateTime);
        dest.writeString(this.MeetPhonePic);
        dest.writeByte(this.IsFollow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.Totalcount);
        dest.writeString(this.FilePath);
        dest.writeString(this.OrderId);
        dest.writeInt(this.FeeViewPopTime);
        dest.writeInt(this.NoLoginPopTime);
        // writeTypedList calls the writeToParcel of each element, and the constructor rebuilds
        // with the matching CREATOR, so the element types here and below must match the CREATORs
        // used there.
        dest.writeTypedList(this.meetingCommentList);
        dest.writeTypedList(this.H5ElementList);
        dest.writeInt(this.IsOffLine);
        dest.writeString(this.BookInstruction);
    }

    protected VideoPlayInfo(Parcel in) {
        this.ID = in.readString();
        this.MeetName = in.readString();
        this.MeetType = in.readInt();
        this.MeetStyle = in.readInt();
        this.PurchaseStyle = in.readInt();
        this.PurchaseStatus = in.readInt();
        this.IsEnded = in.readByte() != 0;
        this.MeetingBookStatus = in.readInt();
        this.IsExpiry = in.readByte() != 0;
        this.IsFree = in.readByte() != 0;
        this.AgingDateTime = in.readString();
        this.MeetPhonePic = in.readString();
        this.IsFollow = in.readByte() != 0;
        this.Totalcount = in.readInt();
        this.FilePath = in.readString();
        this.OrderId = in.readString();
        this.FeeViewPopTime = in.readInt();
        this.NoLoginPopTime = in.readInt();
        // Each list is recreated as a new ArrayList of new elements, or as null if null was
        // written.
        this.meetingCommentList = in.createTypedArrayList(VideoComment.CREATOR);
        this.H5ElementList = in.createTypedArrayList(VideoDescriptionIcon.CREATOR);
        this.IsOffLine = in.readInt();
        this.BookInstruction = in.readString();
    }

    /**
     * Android finds this CREATOR field by name when unparceling, whether the object arrives
     * directly or nested inside another Parcelable.
     */
    public static final Creator<VideoPlayInfo> CREATOR = new Creator<VideoPlayInfo>() {
        @Override
        public VideoPlayInfo createFromParcel(Parcel source) {
            return new VideoPlayInfo(source);
        }

        @Override
        public VideoPlayInfo[] newArray(int size) {
            return new VideoPlayInfo[size];
        }
    };
}
