/*
 * Keeps the last login name in its own file, "userNamePref", apart from the file UserPrefs uses,
 * so UserPrefs.clearUserInfo() leaves it in place. getLoginName() returns "" when none is stored.
 */
package com.example.onlinestudy.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.onlinestudy.base.CustomApplication;

/**
 * 当前登录用户名
 */
public class LoginNamePrefs extends BasePrefs {
    private static final String PREFS_NAME = "userNamePref";

    @Override
    public SharedPreferences getPreferences() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static final String KEY_LOGIN_NAME = "loginName";

    public void setLoginName(String value) {
        putString(KEY_LOGIN_NAME, value);
    }

    public String getLoginName() {
        return getString(KEY_LOGIN_NAME, "");
    }
}
