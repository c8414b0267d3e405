/*
 * Exposes FileDownload to JavaScript in a WebView and forwards each URL as a WebFileEvent on the
 * default EventBus, where a subscriber handles the download.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.example.onlinestudy.model.event.WebFileEvent;

/**
 * webview下载桥接类
 */
public class WebDownloadBridge {

    private Context context;

    public WebDownloadBridge(Context context){
        this.context = context;
    }

    /**
     * Once the bridge is added to a WebView, page JavaScript must call it by this exact method
     * name.
     */
    @JavascriptInterface
    public void FileDownload(String url) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new WebFileEvent(url));
    }
}
