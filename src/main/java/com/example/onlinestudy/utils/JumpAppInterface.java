package com.example.onlinestudy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.example.onlinestudy.ui.activity.WebViewActivity;

/**
 * webview跳转桥接类：页面里的链接在应用的网页界面中打开
 */
public class JumpAppInterface {

    private Context context;

    public JumpAppInterface(Context context) {
        this.context = context;
    }

    /**
     * Pages call window.OpenLinkH5.OpenLinkH5(url); the name must stay as it is. An empty url
     * opens nothing.
     */
    @JavascriptInterface
    public void OpenLinkH5(String url) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startPage(context, url);
        }
    }
}
