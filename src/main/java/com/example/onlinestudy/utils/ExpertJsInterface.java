package com.example.onlinestudy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.example.onlinestudy.ui.activity.ExpertDetailActivity;

/**
 * webview专家桥接类：页面里点专家时打开专家详情
 */
public class ExpertJsInterface {

    private Context context;

    public ExpertJsInterface(Context context) {
        this.context = context;
    }

    /**
     * Pages call window.OpenExpert.OpenExpert(expertId, userId), the two ids the expert list
     * opens the detail screen with; the name must stay as it is. An empty expert id opens nothing.
     */
    @JavascriptInterface
    public void OpenExpert(String expertId, String userId) {
        if (!TextUtils.isEmpty(expertId)) {
            ExpertDetailActivity.launch(context, expertId, userId);
        }
    }
}
