/*
 * Persists which server the app talks to: a base URL and its display label, plus a separate exam
 * URL, all in the file named by PREFS_NAME. Until setBaseUrls runs, or after clear(), getBaseUrl
 * returns PROD_BASE_URL and getBaseUrlStr returns the online-server label. getHospitalExam falls
 * back to DEFAULT_EXAM_URL.
 */
package com.example.onlinestudy.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.CustomApplication;

public class ServerPrefs extends BasePrefs {


    /**
     * 本地测试服
     */
    public static final String LAN_BASE_URL = "http://192.168.1.118";
    /**
     * 测试服
     */
    public static final String TEST_BASE_URL = "http://test.example";
    public static final String PROD_BASE_URL = "https://api.example";
    public static final String ALT_BASE_URL = "http://203.0.113.4:8080/24";
    /**
     * 正式服备用地址
     */
    public static final String FALLBACK_BASE_URL = "http://203.0.113.202:8080/24";
    /**
     * 默认的考试地址
     */
    public static final String DEFAULT_EXAM_URL = "http://203.0.113.202:8080/24";

    public static final String PREFS_NAME = "24hmb_devpre";

    /**
     * 线上服务器
     */
    public static final String ONLINE_SERVER_LABEL = "线上服务器";
    /**
     * Aliases PROD_BASE_URL, so the default server is chosen here in one place. It is the value
     * getBaseUrl returns when nothing has been saved.
     */
    public static final String DEFAULT_BASE_URL = PROD_BASE_URL;
    public static final String KEY_BASE_URL = "base_url";
    /**
     * 服务器地址中文名称
     */
    public static final String KEY_BASE_URL_STR = "base_url_str";
    public static final String KEY_HOSPITAL_EXAM = "hospital_exam";

    /**
     * The URL and the label are committed as two separate writes. Pass both from the same choice
     * so that the label shown by getBaseUrlStr matches the stored URL.
     */
    public void setBaseUrls(String url, String urlStr) {
        putString(KEY_BASE_URL, url);
        putString(KEY_BASE_URL_STR, urlStr);
    }

    public String getBaseUrl() {
        return getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    public String getBaseUrlStr() {
        return getString(KEY_BASE_URL_STR, ONLINE_SERVER_LABEL);
    }

    public void setHospitalExam(String hospitalExam) {
        putString(KEY_HOSPITAL_EXAM, hospitalExam);
    }

    /**
     * The default, DEFAULT_EXAM_URL, holds the same string as FALLBACK_BASE_URL.
     */
    public String getHospitalExam() {
        return getString(KEY_HOSPITAL_EXAM, DEFAULT_EXAM_URL);
    }

    /**
     * The app's own name, handed to the HTTP configuration with the host.
     */
    public String getAppName() {
        return CustomApplication.getInstance().getString(R.string.app_name);
    }

    @Override
    public SharedPreferences getPreferences() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
