/*
 * Both requests send the same ticket code together with the signed-in user's id read from
 * PrefsManager, so searchVenue previews what a code admits to and selectVenue commits the import
 * for that code. Results reach the view through VenueContract calls, each guarded by a null check
 * because the view field may be empty by the time a reply arrives. Failures are reported as a
 * toast carrying the error message.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.contract.VenueContract;
import com.example.onlinestudy.model.ImportBefore;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

/**
 * Presenter for importing an e-ticket by its code. searchVenue asks /api/ImportBefore for the
 * meeting the code admits to and its fee projects; selectVenue imports the ticket into the
 * user's meetings (/api/ImportOrder), after which the view closes.
 */
public class ImportTicketPresenter extends BasePresenter<VenueContract.View> implements
        VenueContract.Presenter {

    /**
     * Used for the ApiClient requests and for the modal loading dialog.
     */
    private Context context;

    public ImportTicketPresenter(Context context, VenueContract.View view) {
        this.context = context;
        // The view is set here directly, so results can be delivered without a separate attach
        // step.
        this.view = view;
    }

    @Override
    public void searchVenue(String code) {
        ParamsMap params = new ParamsMap();
        params.put("code", code);
        // The user id is read at request time, so it reflects whoever is signed in when the search
        // runs.
        params.put("userid", PrefsManager.getUserPrefs().getUserId());
        ApiClient.post(context, "/api/ImportBefore", params,
                new ResultCallback<ApiResponse<ImportBefore>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        // The toast needs no view, so it is shown even when the view is gone.
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<ImportBefore> response) {
                        if (view != null) {
                            // Meeting and fee projects come from one ImportBefore response but are
                            // handed to the view in two separate calls.
                            view.showVenue(response.data.getMeeting());
                            view.showVenueRegisters(response.data.getFeeProjectList());
                        }
                    }
                });
    }

    @Override
    public void selectVenue(String code) {
        // This step uses the modal loading dialog rather than the view's loading state, so both
        // callbacks dismiss it first.
        LoadingDialogUtils.showLoading(context);
        ParamsMap params = new ParamsMap();
        params.put("code", code);
        params.put("userid", PrefsManager.getUserPrefs().getUserId());
        ApiClient.post(context, "/api/ImportOrder", params, new ResultCallback<ApiResponse>() {
            @Override
            public void onFailure(Request request, Exception e, String msg) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                // The server's message is shown as confirmation before the view closes.
                ToastUtils.showToast(response.message);
                if (view != null) {
                    // The screen closes only on success; on failure it stays open and only the
                    // toast is shown.
                    view.closeImported();
                }
            }
        });
    }
}
