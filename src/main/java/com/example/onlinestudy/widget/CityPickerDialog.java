/*
 * Fills two lists from the province data passed to the constructor: the province list is built
 * once in onCreate, and each province tap reloads the city list through showCities. The cities
 * field mirrors the city adapter's rows in the same order, which is why a tapped position can
 * index it directly. The listener must be set before a city is tapped in order to hear of it; the
 * dialog closes on a tap either way.
 */
package com.example.onlinestudy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.CityListener;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择对话框：左边省份，右边所选省份的城市。Tapping a city tells the CityListener and closes the
 * dialog; a province without cities lists none.
 */
public class CityPickerDialog extends Dialog {

    private final List<Province> provinces;
    private final List<City> cities = new ArrayList<City>();
    private ArrayAdapter<String> cityAdapter;
    private CityListener cityListener;

    public CityPickerDialog(Context context, int themeResId, List<Province> provinces) {
        super(context, themeResId);
        this.provinces = provinces;
    }

    public void setCityListener(CityListener cityListener) {
        this.cityListener = cityListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_picker);
        Window window = getWindow();
        if (window != null) {
            // The window is sized after setContentView to 85% of the screen width, for example
            // 918px on a 1080px-wide screen, with its height following the content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        List<String> provinceNames = new ArrayList<String>();
        for (Province province : provinces) {
            // getCity supplies the name shown for each province; its index in provinceNames equals
            // its index in provinces.
            provinceNames.add(province.getCity());
        }
        final ListView provinceList = (ListView) findViewById(R.id.lv_province);
        // Single choice with the activated row layout keeps the tapped province highlighted.
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_activated_1, provinceNames));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(provinces.get(position));
            }
        });

        ListView cityList = (ListView) findViewById(R.id.lv_city);
        cityAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityListener != null) {
                    // cities was last filled by showCities, so position picks the City whose name
                    // is shown in that row.
                    cityListener.onCitySelected(cities.get(position));
                }
                dismiss();
            }
        });
    }

    private void showCities(Province province) {
        // The list and the adapter are cleared and refilled together so their orders never drift
        // apart; a null city list leaves both empty.
        cities.clear();
        if (province.getCityList() != null) {
            cities.addAll(province.getCityList());
        }
        cityAdapter.clear();
        for (City city : cities) {
            cityAdapter.add(city.getCity());
        }
        cityAdapter.notifyDataSetChanged();
    }
}
