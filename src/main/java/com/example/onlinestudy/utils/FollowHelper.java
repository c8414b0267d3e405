/*
 * Sends a follow request and reports the outcome only as a toast.
 */
package com.example.onlinestudy.utils;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;

/***
 * 添加关注帮助类
 */
public class FollowHelper {

    /**
     * 添加关注
     * @param map 请求参数
     */
    public static void addFollow(Context context, ParamsMap map){
        // Posts map to /api/AddFollow. The response body is not read, so every success callback
        // shows the same success toast and every error shows a generic retry message.
        ApiClient.post(context, "/api/AddFollow", map, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(okhttp3.Request request, Exception e, String errorMsg) {
                ToastUtils.showToast("别慌，请稍后再试！");
            }

            @Override
            public void onSuccess(final ApiResponse response) {
                ToastUtils.showToast("关注成功");
            }
        });
    }
}
