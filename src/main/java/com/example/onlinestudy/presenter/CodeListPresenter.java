/*
 * Fetches one order's detail from "/api/OrderDetail" and hands the parts to the attached view from
 * inside the async callback. The type passed in both goes to the request and picks which list the
 * view gets. The code list from a type-2 response is kept in codeList, which openCode later reads
 * by index, so openCode depends on a type-2 load having finished first.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.Code;
import com.example.onlinestudy.model.WatchCodeAndOrderDetail;
import com.example.onlinestudy.contract.OrderContract;
import com.example.onlinestudy.ui.activity.CodeDetailActivity;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Presenter for order detail. It loads an order and, depending on type, its fee items or its
 * codes, and openCode opens a code from the last loaded list.
 */
public class CodeListPresenter extends BasePresenter<OrderContract.View> implements
        OrderContract.Presenter {

    private Context context;
    /**
     * Starts as an empty list and is swapped for the response list on each type-2 load; other
     * types leave it as it was.
     */
    private List<Code> codeList;

    public CodeListPresenter(Context context) {
        this.context = context;
        codeList = new ArrayList<>();
    }

    /**
     * Both callbacks in loadOrderDetail call methods on the view set here, so this must run before
     * a load is started.
     */
    public void attachView(OrderContract.View view) {
        this.view = view;
    }

    @Override
    public void loadOrderDetail(int type, String orderId) {
        // Captured so the callback branches on the type this request was made with.
        final int orderType = type;
        ApiClient.getOrderDetail(context, "/api/OrderDetail", orderId, type,
                new ResultCallback<ApiResponse<WatchCodeAndOrderDetail>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        // Shows the message given by the callback and ends the loading state.
                        ToastUtils.showToast(msg);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<WatchCodeAndOrderDetail> response) {
                        WatchCodeAndOrderDetail data = response.data;
                        view.showOrder(data.getOrder());
                        // Any type other than 1 or 2 only shows the order, and codeList keeps its
                        // previous contents.
                        if (orderType == 1) {
                            view.showOrderItems(data.getFeeProjectList());
                        } else if (orderType == 2) {
                            // Replaced, not appended, so positions passed to openCode refer to
                            // this list.
                            codeList = data.getAuxiliaryList();
                            view.showCodes(codeList);
                        }
                    }
                });
    }

    @Override
    public void openCode(int position) {
        // The position must index the list from the latest type-2 response; before one arrives the
        // list is empty and get throws IndexOutOfBoundsException.
        CodeDetailActivity.start(context, codeList.get(position));
    }

}
