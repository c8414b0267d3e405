package com.example.onlinestudy.utils.pay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.UnionPayData;
import com.example.onlinestudy.model.event.WxPayEvent;
import com.example.onlinestudy.utils.pay.alipay.PayResult;
import com.example.onlinestudy.utils.pay.wechat.WxPayRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 支付入口：Alipay, WeChat and UnionPay. Results come back the way ConfirmOrderActivity reads them:
 * Alipay as handler message {@link #MSG_ALIPAY} (obj = the result map, see PayResult), UnionPay's
 * transaction number as message {@link #MSG_UNION_TN} (obj = tn, null when there is none), and
 * WeChat as a WxPayEvent.
 * This build carries no Alipay SDK and only a stand-in of the WeChat SDK that cannot reach WeChat,
 * so neither can take a payment: both report a pay that was not made. UnionPay goes on to the
 * UPPayAssistEx stand-in, which answers that its plugin is missing.
 */
public class PayManager {

    private static final String TAG = "PayManager";

    public static final int MSG_ALIPAY = 1;
    public static final int MSG_UNION_TN = 3;

    /** Alipay's resultStatus, and WeChat's errCode, for a pay the user did not complete. */
    static final String ALIPAY_STATUS_CANCELLED = "6001";
    static final int WX_ERR_USER_CANCEL = -2;

    private PayManager() {
    }

    /**
     * 支付宝支付. Without the Alipay SDK the order cannot be handed to Alipay: the handler gets
     * Alipay's result for a cancelled pay, so the order stays unpaid.
     */
    public static void aliPay(Context context, String title, String desc, String totalAmount,
                              String orderNo, String privateKey, String returnUrl,
                              Handler handler) {
        Log.w(TAG, "aliPay: no Alipay SDK in this build, order " + orderNo + " (" + title + ", "
                + totalAmount + ") not paid");
        Map<String, String> result = new HashMap<>();
        result.put(PayResult.KEY_RESULT_STATUS, ALIPAY_STATUS_CANCELLED);
        result.put(PayResult.KEY_MEMO, "此版本不含支付宝支付");
        result.put(PayResult.KEY_RESULT, "");
        handler.obtainMessage(MSG_ALIPAY, result).sendToTarget();
    }

    /**
     * 银联支付: asks the server for the transaction number of the orders and passes it to the
     * handler, which starts the UnionPay plugin with it. One of payOrderNo / payOrderId is null.
     */
    public static void unionPay(Context context, final Handler handler, String payOrderNo,
                                String payOrderId) {
        ApiClient.unionUnifiedOrder(context, "/api/UnionUnifiedOrder", payOrderNo, payOrderId,
                new ResultCallback<ApiResponse<UnionPayData>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        handler.obtainMessage(MSG_UNION_TN, null).sendToTarget();
                    }

                    @Override
                    public void onResponse(ApiResponse<UnionPayData> response) {
                        String tn = response.data == null ? null : response.data.getTn();
                        handler.obtainMessage(MSG_UNION_TN, tn).sendToTarget();
                    }
                });
    }

    /**
     * 微信支付. The WeChat SDK stand-in has no way to send the request to WeChat, so no payment
     * is made: WeChat's answer for a pay the user did not complete is posted, as the pay
     * callback would post it.
     */
    public static void wxPay(Context context, WxPayRequest request) {
        Log.w(TAG, "wxPay: WeChat cannot be reached from this build, prepay "
                + request.getPrepayId() + " not paid");
        EventBus.getDefault().post(new WxPayEvent(WX_ERR_USER_CANCEL));
    }
}
