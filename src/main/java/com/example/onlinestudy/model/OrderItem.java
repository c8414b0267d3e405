/*
 * Describes one order line (a numeric Type, a name and four time strings) and carries it between
 * Android components as a Parcelable, writing and reading the six fields in the same order. Two
 * helpers turn stored values into display text. getTypeString maps the Type code to a Chinese
 * label, and getDateAndPlace puts the start date in front of the name.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.onlinestudy.utils.StringUtil;

public class OrderItem implements Parcelable {

    /**
     * Name : 会议名称／课件名称
     * StartTime : 0
     * EndTime : 0
     * PreCheckInTime : 0
     * PreCutOffTime : 0
     */

    private int Type;
    private String Name;
    private String StartTime;
    private String EndTime;
    private String PreCheckInTime;
    private String PreCutOffTime;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getPreCheckInTime() {
        return PreCheckInTime;
    }

    public void setPreCheckInTime(String PreCheckInTime) {
        this.PreCheckInTime = PreCheckInTime;
    }

    public String getPreCutOffTime() {
        return PreCutOffTime;
    }

    public void setPreCutOffTime(String PreCutOffTime) {
        this.PreCutOffTime = PreCutOffTime;
    }

    public OrderItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type goes first and the five strings follow; the Parcel constructor must read them in
        // this same order.
        dest.writeInt(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.PreCheckInTime);
        dest.writeString(this.PreCutOffTime);
    }

    /**
     * Reads the int and then the five strings, in the order writeToParcel wrote them.
     */
    protected OrderItem(Parcel in) {
        this.Type = in.readInt();
        this.Name = in.readString();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.PreCheckInTime = in.readString();
        this.PreCutOffTime = in.readString();
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    /**
     * Maps Type to a label: 1 ticket, 2 hotel, 3 live, 4 on-demand, 5 live plus on-demand, 6
     * literature, 7 buffet, 9 other. Any other code, including 8 and the default 0, matches no
     * case, so the empty string is returned.
     */
    public String getTypeString(){
        String type = "";
        switch (Type) {
            case 1:
                type = "门票";
                break;
            case 2:
                type = "酒店";
                break;
            case 3:
                type = "直播";
                break;
            case 4:
                type = "点播";
                break;
            case 5:
                type = "直播+点播";
                break;
            case 6:
                type = "文献";
                break;
            case 7:
                type = "自助餐";
                break;
            case 9:
                type = "其他";
                break;
        }
        return type;
    }

    /**
     * Takes the first ten characters of StartTime, swaps each '-' for '.', appends '-' and then
     * concatenates Name. For example, a StartTime shaped yyyy-MM-dd HH:mm with Name X gives
     * yyyy.MM.dd-X. A StartTime that is empty, null or no longer than ten characters (a bare
     * yyyy-MM-dd, for instance) gives an empty date part, so only Name is returned.
     */
    public String getDateAndPlace() {
        String time = StringUtil.isEmptyOrNull(StartTime) || StartTime.length() <= 10 ? "" : StartTime.substring(0,10).replace("-",".") + "-";
        return TextUtils.concat(time,Name).toString();
    }
}
