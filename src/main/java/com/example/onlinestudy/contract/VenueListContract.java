/*
 * Venue search list: the presenter searches by keyword and the view receives the matching venues
 * with a total count.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Venue;

import java.util.List;

public interface VenueListContract {
    interface View extends BaseView{
        void showVenues(List<Venue> venues, int total);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void searchVenues(String keyword);
    }
}
