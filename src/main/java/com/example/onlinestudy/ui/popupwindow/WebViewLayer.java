/*
 * Slide-up panel that shows a titled web page in a WebView. initNetData stores the title, url,
 * listener and VideoNo, then iniData configures and loads everything, so no page loads before
 * initNetData is called. The WebViewClient maps page start, finish and error to LoadingLayout's
 * loading, content and error views. The status button calls a JavaScript function on the page, and
 * closing blanks the page before sliding the layer out.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.utils.CookieUtils;
import com.example.onlinestudy.utils.ExpertJsInterface;
import com.example.onlinestudy.utils.JumpAppInterface;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.utils.WebDownloadBridge;
import com.example.onlinestudy.widget.LoadingLayout;

/**
 * 浮层网页，VideoNo 为 5 时显示展开/收起按钮
 */
public class WebViewLayer extends LinearLayout {
    private static final String TAG = "WebViewLayer";
    private LoadingLayout mFlLoading;
    private TextView mTvTitle;
    private TextView mTvStatus;
    private ImageView mIvClose;
    private WebView mWebViewContent;
    /**
     * This starts as true, so the status button first reads close and its first tap sends 1 to the
     * page.
     */
    private boolean expandStatus = true;
    private Context mContext;
    private String titlte;
    private String url;
    private CompleteListener listener;
    private int VideoNo;

    public WebViewLayer(Context context) {
        super(context);
        initView(context);
    }

    public WebViewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebViewLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View rootView = View.inflate(context, R.layout.popu_webview, this);
        mFlLoading = (LoadingLayout) rootView.findViewById(R.id.fl_loading);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        mIvClose = (ImageView) rootView.findViewById(R.id.iv_close);
        mWebViewContent = (WebView) rootView.findViewById(R.id.wb_content);

    }

    private void iniData() {

        // VideoNo is read only here, to decide whether the status button is visible.
        if (VideoNo == 5) {
            mTvStatus.setVisibility(VISIBLE);
            setStatusText();
        } else {
            mTvStatus.setVisibility(GONE);
        }

        // Remote debugging of page contents is turned on only for debuggable builds, and only on
        // KitKat or later, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }


        WebSettings settings = mWebViewContent.getSettings();
        // Pages are always fetched from the network and never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDefaultTextEncodingName("UTF-8");

        // Keeps the default user agent and appends a fixed token to it.
        String userAgent = mWebViewContent.getSettings().getUserAgentString() + " Rong/2.0";

        mWebViewContent.getSettings().setUserAgentString(userAgent);
        mWebViewContent.getSettings().setSupportZoom(false);//设置是否支持缩放

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The client must be set before loadUrl so that the loading view follows this first page.
        mWebViewContent.setWebViewClient(new MyWebviewCient());

        mWebViewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page scripts can reach three Java objects under the names OpenLinkH5, FileDownload and
        // OpenExpert.
        mWebViewContent.addJavascriptInterface(new JumpAppInterface(mContext), "OpenLinkH5");
        mWebViewContent.addJavascriptInterface(new WebDownloadBridge(mContext), "FileDownload");
        mWebViewContent.addJavascriptInterface(new ExpertJsInterface(mContext), "OpenExpert");


        mTvTitle.setText(titlte);
        // The cookie stored for the login API is copied onto the target url before loading, so the
        // page request carries that cookie.
        String cookie = CookieUtils.getCookie(mContext, "/api/Login");//获取cookie
        CookieUtils.setCookie(mContext, url, cookie);
        Log.e(TAG, url);
        mWebViewContent.loadUrl(this.url);

        mTvStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends 1 to the page's window.open_close when expandStatus is true and 0
                // otherwise, then flips the label and the flag.
                if (expandStatus) {

                    mWebViewContent.loadUrl("javascript:window.open_close(1)");//webview调用js中自定义的函数
                    mTvStatus.setText(mContext.getString(R.string.open_1));
                    expandStatus = false;

                } else {

                    mWebViewContent.loadUrl("javascript:window.open_close(0)");//webview调用js中自定义的函数
                    mTvStatus.setText(mContext.getString(R.string.close));
                    expandStatus = true;

                }

            }
        });

        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClosePopu();
            }
        });


    }


    /**
     * Drives LoadingLayout from page events and cancels any page whose SSL check fails.
     */
    public class MyWebviewCient extends WebViewClient {


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书校验失败时不加载页面
            Log.e(TAG, "onReceivedSslError");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "执行了onPageFinished");
            mFlLoading.showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "执行了onPageStarted");
            mFlLoading.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "执行了onReceivedError");
            mFlLoading.showError();
        }

    }

    /**
     * Each call configures the WebView again, reattaches the listeners and loads the url again.
     */
    public void initNetData(String titlte, String url, CompleteListener listener, int videoNo) {

        this.titlte = titlte;
        this.url = url;
        this.listener = listener;
        VideoNo = videoNo;
        iniData();

    }

    /**
     * Sets the label from expandStatus: close while it is true, open_1 otherwise.
     */
    private void setStatusText() {
        if (expandStatus) {
            mTvStatus.setText(mContext.getString(R.string.close));
        } else {
            mTvStatus.setText(mContext.getString(R.string.open_1));
        }

    }

    /**
     * Loading about:blank replaces the page before the slide-out. listener must be non-null here.
     */
    private void onClosePopu() {
        if (getVisibility() == View.VISIBLE) {
            mWebViewContent.loadUrl("about:blank");
            ViewAnimHelper.slideOutToBottom(WebViewLayer.this);
            listener.onComplete();
        }
    }

}
