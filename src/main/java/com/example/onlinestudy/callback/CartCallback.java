package com.example.onlinestudy.callback;

import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.model.ShoppingCart;

import java.util.List;

// 购物车回调
public interface CartCallback {

    void onCartLoaded(List<ShoppingCart> data);

    void onRequestFailed(RequestCall call, String error);

    /**
     * The count of selected goods and their total price, both as strings.
     */
    void onTotalChanged(String count, String total);

    /**
     * The isSelectAll flag tells whether every goods item is selected (true) or not (false).
     */
    void onSelectAllChanged(boolean isSelectAll);
}
