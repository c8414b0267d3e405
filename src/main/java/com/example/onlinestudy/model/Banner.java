/*
 * Holds one banner entry of four strings (title, mobile path, color and link) and exposes it to
 * the banner widget through BannerItem. Parcelable lets banners pass between components. The
 * BannerItem methods map bn_mobilepath to the URL to show, bn_http to the URL to open and bn_title
 * to the title. bn_color is not used by those three methods, only stored, returned and parceled.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.onlinestudy.widget.BannerItem;

public class Banner implements Parcelable, BannerItem {
    private String bn_title;
    private String bn_mobilepath;
    private String bn_color;
    private String bn_http;

    public String getBn_title() {
        return bn_title;
    }

    public void setBn_title(String bn_title) {
        this.bn_title = bn_title;
    }

    public String getBn_mobilepath() {
        return bn_mobilepath;
    }

    public void setBn_mobilepath(String bn_mobilepath) {
        this.bn_mobilepath = bn_mobilepath;
    }

    public String getBn_color() {
        return bn_color;
    }

    public void setBn_color(String bn_color) {
        this.bn_color = bn_color;
    }

    public String getBn_http() {
        return bn_http;
    }

    public void setBn_http(String bn_http) {
        this.bn_http = bn_http;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The four strings are written in declaration order, and the parcel constructor reads them
        // back in that same order.
        parcel.writeString(this.bn_title);
        parcel.writeString(this.bn_mobilepath);
        parcel.writeString(this.bn_color);
        parcel.writeString(this.bn_http);
    }

    /**
     * The no-argument constructor leaves all four strings null until the setters or the parcel
     * constructor fill them.
     */
    public Banner() {
    }

    protected Banner(Parcel in) {
        this.bn_title = in.readString();
        this.bn_mobilepath = in.readString();
        this.bn_color = in.readString();
        this.bn_http = in.readString();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * BannerItem's show URL is the mobile path, so the widget gets null here when bn_mobilepath is
     * unset.
     */
    @Override
    public String getShowUrl() {
        return bn_mobilepath;
    }

    /**
     * The open URL comes from bn_http, not from bn_mobilepath.
     */
    @Override
    public String getOpenUrl() {
        return bn_http;
    }

    @Override
    public String getTitle() {
        return bn_title;
    }
}
