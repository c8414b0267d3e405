/*
 * Registration list for one venue: the presenter searches by venue id string and the view receives
 * the registrations with a total count.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.VenueRegister;

import java.util.List;

public interface VenueRegisterListContract {
    interface View extends BaseView{
        void showRegisters(List<VenueRegister> registers, int total);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void searchRegisters(String venueId);
    }
}
