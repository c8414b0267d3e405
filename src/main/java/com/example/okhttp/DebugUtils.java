package com.example.okhttp;

import android.content.Context;

import com.example.onlinestudy.utils.SystemUtil;

public class DebugUtils {

    /** True when the app is built debuggable (android:debuggable in its manifest). */
    public static boolean isDebuggable(Context context) {
        return SystemUtil.isDebuggable(context);
    }
}
