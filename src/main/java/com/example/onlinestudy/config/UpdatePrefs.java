/*
 * Records when the app last checked for updates, in the "updatePref" file; getLastCheck() returns
 * 0 if no check was saved. ONE_DAY_MILLIS is 1000×60×60×24 = 86,400,000 ms.
 */
package com.example.onlinestudy.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.onlinestudy.base.CustomApplication;

public class UpdatePrefs extends BasePrefs {
    private static final String PREFS_NAME = "updatePref";
    public static final long ONE_DAY_MILLIS = 1000L * 60L * 60L * 24L;

    @Override
    public SharedPreferences getPreferences() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static final String KEY_LAST_CHECK = "lastCheck";

    public void setLastCheck(long value) {
        putLong(KEY_LAST_CHECK, value);
    }

    public long getLastCheck() {
        return getLong(KEY_LAST_CHECK, 0);
    }
}
