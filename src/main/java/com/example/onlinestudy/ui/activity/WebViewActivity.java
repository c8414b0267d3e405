/*
 * Hosts an in-app browser page. It loads the URL from the launching Intent into a WebView, shows
 * the page title in the toolbar, and switches a LoadingLayout as pages start, finish or fail. A
 * WebChromeClient answers HTML file inputs by opening a system image picker, and onActivityResult
 * routes the picked image back to whichever callback the WebView supplied. Cookies and cache are
 * wiped before loading when the user is not logged in. Back navigation walks the WebView history
 * first; when the page was opened from the launch screen, leaving goes to MainActivity instead.
 */
package com.example.onlinestudy.ui.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.widget.LoadingLayout;

public class WebViewActivity extends BaseToolBarActivity {
    public static final boolean IS_ENABLED = true;
    private static final String TAG = "WebViewActivity";
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from other
     * results.
     */
    private static final int REQUEST_FILE_CHOOSER = 10000;
    private LoadingLayout loadingLayout;

    /**
     * The single-Uri callback comes from the openFileChooser overloads, and the array form comes
     * from onShowFileChooser. Each is set to null once its value has been delivered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    private WebView webView;
    private boolean fromLaunchPage;
    private String url;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readIntentExtras();
    }

    /**
     * Reads the target URL and launch flag, binds the views, and then configures and loads the
     * WebView, so it has to run after setContentView.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra(IntentKeys.webViewUrl);
        token = PrefsManager.getUserPrefs().getToken();
        loadingLayout = (LoadingLayout) findViewById(R.id.fl_loading);
        webView = (WebView) findViewById(R.id.wb_content);
        // Defaults to false, so pages opened through startPage get ordinary back behaviour.
        fromLaunchPage = getIntent().getBooleanExtra("isFromLaunchPage", false);
        initWebView();
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

        // All three openFileChooser overloads store the single-Uri callback and open the same
        // image picker. They differ only in the extra parameters they receive.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer itself; the array callback
            // is kept until onActivityResult delivers a value.
            filePathCallbacks = filePathCallback;
            openImageChooser();
            return true;
        }
    };

    private void initWebView(){
        WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(chromeClient);
        // Pages are fetched without cache. JavaScript, DOM storage and script-opened windows are
        // enabled, a fixed suffix is appended to the default user-agent, and zoom, wide viewport
        // with overview mode and single-column layout are turned on.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        String uaString = webView.getSettings().getUserAgentString()+" Rong/2.0";
        webView.getSettings().setUserAgentString(uaString);
        webView.getSettings().setSupportZoom(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //判断是否登录,如果没登录就清除缓存

        if (!PrefsManager.getUserPrefs().isLoggedIn()) {
            // Clearing runs before loadUrl, so a logged-out visit starts without cookies or cached
            // files from an earlier session.
            clearCookies();
            webView.clearCache(true);
        }
        webView.loadUrl(url);
    }

    /**
     * Open image chooser dialog.
     */
    private void openImageChooser() {
        // Only image types are offered. The result returns to onActivityResult under
        // REQUEST_FILE_CHOOSER.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A result is handled only while a file request is pending. The array callback takes
        // priority; otherwise the single Uri is delivered and the callback cleared, with null sent
        // when the picker was cancelled or returned no Intent.
        if (requestCode == REQUEST_FILE_CHOOSER && (filePathCallback != null || filePathCallbacks != null)) {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (filePathCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallbacks == null)
            return;

        // Stays null when the picker is cancelled or returns no Intent, and null is still
        // delivered so the WebView's file input gets an answer.
        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData and fill one array slot per item; for
                // example, two picked images give an array of length two.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the Intent also carries a data string, a one-element array holding that Uri
                // replaces the ClipData array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Delivering once and then clearing the field keeps a later picker result from reaching a
        // request that has already been answered.
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
        return;
    }

    public static void startPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(IntentKeys.webViewUrl, url);
        context.startActivity(intent);
    }

    /**
     * Adds the launch-page flag that onBackPressed and onKeyDown check.
     */
    public static void startPageFromLaunch(Context context, String url, boolean isFromLaunchPage) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(IntentKeys.webViewUrl, url);
        intent.putExtra("isFromLaunchPage", isFromLaunchPage);
        context.startActivity(intent);
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Any SSL certificate error cancels that load instead of proceeding.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //tel: 链接交给系统拨号处理
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // All other schemes fall through to the default WebViewClient handling, which returns
            // false so the WebView loads them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageStarted and onPageFinished bracket each navigation, switching the
            // LoadingLayout between loading and content; onReceivedError switches it to the error
            // view.
            loadingLayout.showContent();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingLayout.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadingLayout.showError();
        }
    }


    @Override
    public void onBackPressed() {
        // Page history is used up first, and only when none is left does back leave the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When opened from the launch page, MainActivity is started before this activity
            // closes; finish and super.onBackPressed both still run.
            if (fromLaunchPage) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the launch flag set, the back key is consumed here and goes straight to
        // MainActivity, so a key press never reaches the WebView-history step in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromLaunchPage) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        // API 22 and later use the asynchronous CookieManager removals and then flush to persist
        // the change. Earlier versions wrap the synchronous removal calls in a CookieSyncManager
        // sync.
        if (Build.VERSION.SDK_INT >= 22) {
            Log.d(TAG, "Using clearCookies code for API >=" + String.valueOf(22));
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Log.d(TAG, "Cookie removed: " + value);
                }
            });
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Log.d(TAG, "SessionCookies removed: " + value);
                }
            });
            CookieManager.getInstance().flush();
        } else {
            Log.d(TAG, "Using clearCookies code for API <" + String.valueOf(22));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
        // Logs whatever cookies remain for a fixed host after clearing.
        Log.d(TAG, "Cookies for staging:" + CookieManager.getInstance().getCookie("http://staging.example"));
    }
}
