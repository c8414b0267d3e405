/*
 * A WebView page viewer for the URL passed in the "url" extra, with JavaScript on, caching off and
 * the page scaled to the screen width. MyWebviewCient ties a LoadingLayout to the page lifecycle:
 * a page start shows loading, a page finish shows content, and a load error shows the error state.
 */
package com.example.onlinestudy.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.widget.LoadingLayout;

public class QRActivity extends BaseToolBarActivity {

    private LoadingLayout loadingLayout;
    private WebView webView;
    private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null if the launching intent has no "url" extra.
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    private void initWebView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.fl_loading);
        webView = (WebView) findViewById(R.id.qr_content);
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new MyWebviewCient());
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Appends " Rong/2.0" to the default user agent so the loaded pages receive that token in
        // each request.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " Rong/2.0");
        webView.getSettings().setSupportZoom(false);

        // A wide viewport combined with overview mode zooms out to fit the page's layout width to
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new MyWebviewCient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadUrl(url);
    }

    public class MyWebviewCient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLayout.showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingLayout.showLoading();
        }

        /**
         * This WebResourceRequest overload is called only on API 23 and later, and it fires for
         * failing sub-resources as well as the main page.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadingLayout.showError();
        }
    }
}
