/*
 * Builds the default request parameter map. The constructor pre-fills OS, device model, app
 * version, OS version, the saved login token and the channel, and callers add their own fields
 * through two put overloads that drop empty or -1 values.
 */
package com.example.onlinestudy.base.api;

import android.text.TextUtils;

import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.config.UserPrefs;
import com.example.onlinestudy.utils.SystemUtil;

import java.util.HashMap;

/**
 * 通用参数
 */
public class ParamsMap extends HashMap<String, String> {

    public ParamsMap() {
        put(ApiConstants.ParamKeys.KEY_OS, ApiConstants.OsValues.ANDROID);
        put(ApiConstants.ParamKeys.KEY_MODEL, SystemUtil.getDeviceModel());
        put(ApiConstants.ParamKeys.KEY_APP_VERSION, SystemUtil.getAppVersionName());
        put(ApiConstants.ParamKeys.KEY_SYSTEM_VERSION_CODE, SystemUtil.getAppVersionCode());
        put(ApiConstants.ParamKeys.KEY_SYSTEM_VERSION, SystemUtil.getOsVersion());
        put(ApiConstants.ParamKeys.KEY_TOKEN, PrefsManager.getUserPrefs().getString(UserPrefs.KEY_TOKEN, ""));

        // 渠道号
        put(ApiConstants.ParamKeys.KEY_CHANNEL, SystemUtil.getChannelName());

    }

    /**
     * -1 means "not set" and is skipped, so put(k, -1) adds nothing while put(k, 0) stores "0".
     * UserPrefs.getUserType() returns -1 when no type is saved.
     */
    public void put(String key, int value) {
        if (value != -1) {
            super.put(key, value + "");
        }
    }

    @Override
    public String put(String key, String value) {
        // A null or empty key or value is dropped, and "" is returned instead of a previous value.
        // A logged-out user, whose stored token defaults to "" here, therefore sends no Token
        // entry at all.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        return super.put(key, value);
    }
}
