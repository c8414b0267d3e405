package com.example.onlinestudy.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.example.okhttp.config.HttpConfigurator;
import com.example.okhttp.cookie.CookieInterceptor;
import com.example.okhttp.cookie.store.CookieStore;

import okhttp3.HttpUrl;

/**
 * Hands the cookies the HTTP client keeps (e.g. the login cookie) to WebViews.
 */
public class CookieUtils {

    private CookieUtils() {
    }

    /**
     * The cookies the client would send to pathOrUrl ("/api/Login" is put after the current
     * server), as "name=value; name2=value2"; "" when there are none.
     */
    public static String getCookie(Context context, String pathOrUrl) {
        HttpUrl url = HttpUrl.parse(HttpConfigurator.getInstance().getUrl(pathOrUrl));
        if (url == null) {
            return "";
        }
        return CookieInterceptor.cookieHeader(new CookieStore(context).loadForRequest(url));
    }

    /**
     * Puts each "name=value" pair of cookie into the WebView cookie store for url, so the next
     * page load of url sends them. An empty cookie changes nothing.
     */
    @SuppressWarnings("deprecation")
    public static void setCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) {
                cookieManager.setCookie(url, pair.trim());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
