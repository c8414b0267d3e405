/*
 * Wraps android.util.Log behind one static on/off switch and a shared default tag. Each
 * one-argument method forwards to its two-argument form with TAG, and that form logs only while
 * enabled is true. setDebug changes only the switch and keeps the current tag, while setConfig
 * replaces both. The state is static, so a change affects every caller in the process.
 */
package com.example.okhttp;

import android.util.Log;

public class OkLogger {
    public static String TAG = "OkGo";
    private static boolean enabled = true;

    /** 设置LOG的显示 */
    public static void setDebug(boolean enabled) {
        setConfig(TAG, enabled);
    }

    /** 设置 TAG 和 开关 */
    public static void setConfig(String tag, boolean enabled) {
        OkLogger.TAG = tag;
        OkLogger.enabled = enabled;
    }

    public static void logVerbose(String msg) {
        logVerbose(TAG, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void logWarn(String msg) {
        logWarn(TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void logException(Throwable e) {
        if (enabled) {
            // Stack traces go to standard error through printStackTrace, not through Log, so the
            // tag is not used.
            e.printStackTrace();
        }
    }
}
