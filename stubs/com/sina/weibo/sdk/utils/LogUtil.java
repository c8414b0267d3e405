/*
 * Stand-in for the old Weibo SDK's log helper (the served Weibo SDK has no such class). A small
 * working replacement: it writes to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
