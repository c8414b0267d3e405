/*
 * Groups the home page's lists into one Parcelable object: online meetings, offline activities,
 * training, courses, experts and highlight videos. writeTypedList writes each list, and
 * createTypedArrayList rebuilds it with the element type's CREATOR, so Product, Expert and
 * WonderfulVideo must be Parcelable themselves. The six lists move in one fixed order. Four of
 * them share the Product type, so swapping two of those reads would raise no error but would
 * silently put items into the wrong list.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// 首页产品列表
public class MainProductList implements Parcelable {

    private List<Product> onlineMeeting;   //网络会议列表
    private List<Product> offlineMeeting; //线下活动列表
    private List<Product> training;      //远程培训
    private List<Product> course;          //课程
    private List<Expert> expert;           //专家
    private List<WonderfulVideo> wonderfulVideoList; //会议精彩掠影

    public List<WonderfulVideo> getWonderfulVideoList() {
        return wonderfulVideoList;
    }

    public void setWonderfulVideoList(List<WonderfulVideo> wonderfulVideoList) {
        this.wonderfulVideoList = wonderfulVideoList;
    }

    public List<Product> getOnlineMeeting() {
        return onlineMeeting;
    }

    public void setOnlineMeeting(List<Product> onlineMeeting) {
        this.onlineMeeting = onlineMeeting;
    }

    public List<Product> getOfflineMeeting() {
        return offlineMeeting;
    }

    public void setOfflineMeeting(List<Product> offlineMeeting) {
        this.offlineMeeting = offlineMeeting;
    }

    public List<Product> getTraining() {
        return training;
    }

    public void setTraining(List<Product> training) {
        this.training = training;
    }

    public List<Product> getCourse() {
        return course;
    }

    public void setCourse(List<Product> course) {
        this.course = course;
    }

    public List<Expert> getExpert() {
        return expert;
    }

    public void setExpert(List<Expert> expert) {
        this.expert = expert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1 and is rebuilt as null, not as an empty list,
        // so getters on an unparcelled object can return null.
        dest.writeTypedList(this.onlineMeeting);
        dest.writeTypedList(this.offlineMeeting);
        dest.writeTypedList(this.training);
        dest.writeTypedList(this.course);
        dest.writeTypedList(this.expert);
        dest.writeTypedList(this.wonderfulVideoList);
    }

    public MainProductList() {
    }

    protected MainProductList(Parcel in) {
        // Must mirror writeToParcel: the first four reads use Product.CREATOR, then Expert, then
        // WonderfulVideo. Each list comes back as a new ArrayList, not the object that was
        // written.
        this.onlineMeeting = in.createTypedArrayList(Product.CREATOR);
        this.offlineMeeting = in.createTypedArrayList(Product.CREATOR);
        this.training = in.createTypedArrayList(Product.CREATOR);
        this.course = in.createTypedArrayList(Product.CREATOR);
        this.expert = in.createTypedArrayList(Expert.CREATOR);
        this.wonderfulVideoList = in.createTypedArrayList(WonderfulVideo.CREATOR);
    }

    public static final Parcelable.Creator<MainProductList> CREATOR = new Parcelable.Creator<MainProductList>() {
        @Override
        public MainProductList createFromParcel(Parcel source) {
            return new MainProductList(source);
        }

        @Override
        public MainProductList[] newArray(int size) {
            return new MainProductList[size];
        }
    };
}
