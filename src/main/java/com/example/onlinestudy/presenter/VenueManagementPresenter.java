/*
 * Each loadVenues call sends the caller's user id with the pager's current page index and size to
 * the server, then passes the returned page and response.RecordCount to the view while it is still
 * set. The pager is only read here; advancing it between calls is up to its owner.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.contract.VenueListContract;
import com.example.onlinestudy.model.Venue;
import com.example.onlinestudy.ui.activity.ListPaginator;

import java.util.List;

import okhttp3.Request;

/**
 * Presenter for venue management: the meetings of the user's organisation, one page of
 * /api/MeetingListByOrgId at a time as the pager asks.
 */
public class VenueManagementPresenter extends BasePresenter<VenueListContract.View> {

    private Context context;
    private ListPaginator<Venue> pager;

    public VenueManagementPresenter(Context context, ListPaginator<Venue> pager) {
        this.context = context;
        this.pager = pager;
    }

    /**
     * The user id comes from the caller rather than from PrefsManager, so any id given here is the
     * one sent.
     */
    public void loadVenues(String userId) {
        ParamsMap params = new ParamsMap();
        params.put("userid", userId);
        params.put("page_index", pager.getPageIndex());
        // Index and size are taken at call time, so the request reflects whatever page the pager
        // holds right now.
        params.put("page_size", pager.getPageSize());
        ApiClient.post(context, "/api/MeetingListByOrgId", params,
                new ResultCallback<ApiResponse<List<Venue>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        // A failure only clears the loading state; no message is shown.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Venue>> response) {
                        if (view != null) {
                            // Rows and total are handed over unchanged; the view decides what to
                            // do with the total.
                            view.showVenues(response.data, response.RecordCount);
                        }
                    }
                });
    }
}
