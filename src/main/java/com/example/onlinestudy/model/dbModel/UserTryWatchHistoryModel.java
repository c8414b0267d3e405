/*
 * Holds one record for the LitePal ORM: because the class extends DataSupport, each instance can
 * be saved, queried and deleted through the inherited LitePal methods, and its private fields are
 * mapped to columns. The class has no logic of its own beyond plain getters and setters and a
 * toString for logging.
 */
package com.example.onlinestudy.model.dbModel;

import org.litepal.crud.DataSupport;

public class UserTryWatchHistoryModel extends DataSupport {
    private int ID;
    private String userID;
    private String videoID;
    /**
     * Unset int fields such as time, otherInt1 and otherInt2 stay 0, so a stored 0 cannot be told
     * apart from a value that was never set.
     */
    private int time;
    private String otherStr1;
    private String otherStr2;
    private int otherInt1;
    private int otherInt2;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getOtherStr1() {
        return otherStr1;
    }

    public void setOtherStr1(String otherStr1) {
        this.otherStr1 = otherStr1;
    }

    public String getOtherStr2() {
        return otherStr2;
    }

    public void setOtherStr2(String otherStr2) {
        this.otherStr2 = otherStr2;
    }

    public int getOtherInt1() {
        return otherInt1;
    }

    public void setOtherInt1(int otherInt1) {
        this.otherInt1 = otherInt1;
    }

    public int getOtherInt2() {
        return otherInt2;
    }

    public void setOtherInt2(int otherInt2) {
        this.otherInt2 = otherInt2;
    }

    @Override
    public String toString() {
        // Concatenates every field; a null String field prints as the text null inside the quotes,
        // e.g. userID='null'.
        return "UserTryWatchHistoryModel{" +
                "ID=" + ID +
                ", userID='" + userID + '\'' +
                ", videoID='" + videoID + '\'' +
                ", time=" + time +
                ", otherStr1='" + otherStr1 + '\'' +
                ", otherStr2='" + otherStr2 + '\'' +
                ", otherInt1=" + otherInt1 +
                ", otherInt2=" + otherInt2 +
                '}';
    }
}
