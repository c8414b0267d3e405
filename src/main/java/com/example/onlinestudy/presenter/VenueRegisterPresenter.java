/*
 * Sends one request per loadRegisters call, keyed only by the meeting id, and passes the returned
 * list straight to the view while it is still set. No state is kept between calls, so calling it
 * again simply fetches the list anew.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.contract.VenueRegisterListContract;
import com.example.onlinestudy.model.VenueRegister;

import java.util.List;

import okhttp3.Request;

/**
 * Presenter for the registration (sign-in) items of one meeting, from
 * /api/FeeProjectByMeetingId in one response.
 */
public class VenueRegisterPresenter extends BasePresenter<VenueRegisterListContract.View> {

    private Context context;

    public VenueRegisterPresenter(Context context) {
        this.context = context;
    }

    /**
     * The meeting id is the only parameter; nothing from PrefsManager or a pager is sent.
     */
    public void loadRegisters(String meetId) {
        ParamsMap params = new ParamsMap();
        params.put("meetid", meetId);
        ApiClient.post(context, "/api/FeeProjectByMeetingId", params,
                new ResultCallback<ApiResponse<List<VenueRegister>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        // On failure only the loading state is cleared, with no toast or message.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<VenueRegister>> response) {
                        // The whole list is one page.
                        if (view != null) {
                            view.showRegisters(response.data, 1);
                        }
                    }
                });
    }
}
