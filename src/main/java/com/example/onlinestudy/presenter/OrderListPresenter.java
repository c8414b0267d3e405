/*
 * Works with a ListPaginator supplied by the caller: loadData reads the pager's current page index
 * and size at call time and hands the view the returned rows together with response.RecordCount.
 * Both requests authenticate with the stored user token. Cancelling shows a modal loading dialog
 * and, on success, asks the view to refresh rather than removing the order from the list locally.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.contract.ProductListContract;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;

/**
 * Presenter for the order list. loadData asks /api/OrderList for the pager's current page;
 * cancelOrder deletes an unpaid order and then has the view reload the list.
 */
public class OrderListPresenter extends BasePresenter<ProductListContract.View> {

    private Context context;
    /**
     * Only read here, never advanced; moving to another page is left to whoever owns it.
     */
    private ListPaginator<ProductDetail> pager;

    public OrderListPresenter(Context context, ListPaginator<ProductDetail> pager) {
        this.context = context;
        this.pager = pager;
    }

    public void loadData() {
        ParamsMap params = new ParamsMap();
        // Index and size are read when the request is built, so a pager change made afterwards
        // affects only the next loadData call.
        params.put("page_index", pager.getPageIndex());
        params.put("page_size", pager.getPageSize());
        // The token is read from PrefsManager on every call, not cached in the presenter.
        params.put("token", PrefsManager.getUserPrefs().getToken());
        ApiClient.post(context, "/api/OrderList", params,
                new ResultCallback<ApiResponse<List<ProductDetail>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        if (view != null) {
                            // A failed load only clears the loading state; no toast is shown.
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<ProductDetail>> response) {
                        if (view != null) {
                            // The view receives both the page's rows and the RecordCount from the
                            // response; any paging decision is left to it.
                            view.showProducts(response.data, response.RecordCount);
                        }
                    }
                });
    }

    /**
     * Only unpaid orders offer cancelling; the server deletes the order. On success the list is
     * loaded again from page 1 through refresh.
     */
    public void cancelOrder(String orderId) {
        // The dialog is dismissed first in both callbacks, so it never stays up after a reply.
        LoadingDialogUtils.showLoading(context);
        // The token and order id go to ApiClient.deleteOrder as arguments rather than through a
        // ParamsMap.
        ApiClient.deleteOrder(context, "/api/DeleteOrder",
                PrefsManager.getUserPrefs().getToken(), orderId,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        LoadingDialogUtils.dismissLoading();
                        // The server's message is toasted even if the view is gone; only refresh
                        // needs the view.
                        ToastUtils.showToast(response.message);
                        if (view != null) {
                            view.refresh();
                        }
                    }
                });
    }
}
