package com.example.onlinestudy.model;

import android.os.Parcel;

import java.util.List;

/**
 * A province of /api/GetAreaList: an Area (its name is in City) with its cities. CityList may be
 * null when the server sends none.
 */
public class Province extends Area {
    private List<City> CityList;

    public List<City> getCityList() {
        return CityList;
    }

    public void setCityList(List<City> cityList) {
        CityList = cityList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Area fields first, then the cities, as the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.CityList);
    }

    public Province() {
    }

    protected Province(Parcel in) {
        super(in);
        this.CityList = in.createTypedArrayList(com.example.onlinestudy.model.City.CREATOR);
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
