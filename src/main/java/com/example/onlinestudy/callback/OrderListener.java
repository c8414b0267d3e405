package com.example.onlinestudy.callback;

import com.example.onlinestudy.model.OrderDetail;

/**
 * 支付订单结果
 */
public interface OrderListener {


    // 订单加载完成回调
    void onOrderLoaded(OrderDetail od);

    // 订单获取失败回调
    void onOrderError(String err);

    // 支付结果回调
    void onOrderResult(String status, String msg);

    // 取消订单
    void onOrderCancelled(String orderNo);


}
