package com.example.onlinestudy.callback;

import com.example.onlinestudy.model.City;

/**
 * 选择了城市
 */
public interface CityListener {

    /**
     * 城市已选择
     */
    void onCitySelected(City city);

}
