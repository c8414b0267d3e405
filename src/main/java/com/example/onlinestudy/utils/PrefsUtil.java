/*
 * Thin wrappers over one private SharedPreferences file for reading and writing strings, booleans,
 * ints and longs. Each call looks the file up again by PREFS_NAME. Getters without a default fall
 * back to "", false or -1. Every put uses commit, which writes synchronously before returning; its
 * boolean result is ignored.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Every caller shares this single file, so key names must not clash across features.
     */
    private static final String PREFS_NAME = "24HMBapp";
    public final static String FIRST_OPEN = "first_open";
    public final static String VERSION = "version";
    public final static String APP_OPEN_TIME = "app_open_time";
    /**
     * One week in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604,800,000; the final L makes the last
     * multiplication a long.
     */
    public final static long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;


    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultVal);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean read from a primitive, so the result is never null.
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }


    /**
     * defaultVal is unboxed for getBoolean, so passing null throws a NullPointerException.
     */
    public static Boolean getBooleanWithDefault(Context context, String key, Boolean defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultVal);
    }

    /**
     * A null value likewise fails when it is unboxed for putBoolean.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * -1 marks an absent key, so it cannot be told apart from a stored -1; use getIntWithDefault
     * when -1 is a valid value.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public static int getIntWithDefault(Context context, String key, int defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultVal);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The same -1 rule as getInt applies here.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, -1L);
    }

    public static long getLongWithDefault(Context context, String key, long defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultVal);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}
