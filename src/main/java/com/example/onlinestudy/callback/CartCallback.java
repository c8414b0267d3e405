package com.example.onlinestudy.callback;

import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.model.ShoppingCart;

import java.util.List;

// 购物车回调
public interface CartCallback {

    void onCartLoaded(List<ShoppingCart> data);

    void onRequestFailed(RequestCall call, String error);

    void onCartResult(String status, String msg);

    /**
     * The started flag tells whether loading begins (true) or ends (false).
     */
    void onLoadingChanged(boolean started);
}
