package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Venue;
import com.example.onlinestudy.model.VenueRegister;

import java.util.List;

/**
 * Venue detail screen. The presenter works from a venue id string, and the view shows the venue
 * or its registrations, and closes once a ticket is imported.
 */
public interface VenueContract {
    interface View extends BaseView{
        void showVenue(Venue venue);
        void showVenueRegisters(List<VenueRegister> venueRegisterList);
        void closeImported();
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void selectVenue(String venueId);
        void searchVenue(String venueId);
    }
}
