/*
 * A plain data holder for one training entry: text fields for list, image, title, content, play
 * count, type and date, plus a charge flag, all reached through getters and setters. Unlike the
 * other models here, it does not implement Parcelable.
 */
package com.example.onlinestudy.model;

public class Train {
    private String trainList;
    private String trainImage;
    private String trainTitle;
    private String trainContent;
    private String trainPlayCount;
    private String trainType;
    private String trainDate;
    /**
     * Stays false until setCharge is called, and isCharge returns it as it is.
     */
    private boolean charge;

    public String getTrainList() {
        return trainList;
    }

    public void setTrainList(String trainList) {
        this.trainList = trainList;
    }

    public void setTrainImage(String trainImage) {
        this.trainImage = trainImage;
    }

    public void setTrainTitle(String trainTitle) {
        this.trainTitle = trainTitle;
    }

    public void setTrainContent(String trainContent) {
        this.trainContent = trainContent;
    }

    public void setTrainPlayCount(String trainPlayCount) {
        this.trainPlayCount = trainPlayCount;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }
    public String getTrainImage() {
        return trainImage;
    }

    public String getTrainTitle() {
        return trainTitle;
    }

    public String getTrainContent() {
        return trainContent;
    }

    /**
     * The play count is kept as a String, so callers must parse it before doing any arithmetic.
     */
    public String getTrainPlayCount() {
        return trainPlayCount;
    }

    public String getTrainType() {
        return trainType;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

}
