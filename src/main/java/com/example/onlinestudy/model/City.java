package com.example.onlinestudy.model;

import android.os.Parcel;

/**
 * A city of /api/GetAreaList: an Area whose ParentID is its province's ID.
 */
public class City extends Area {

    public City() {
    }

    protected City(Parcel in) {
        super(in);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
