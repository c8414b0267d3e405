/*
 * Stand-in for the JPush Android client (push service, native, not served by any registry).
 * It keeps the intent actions and extras the app's receiver reads, and the calls the app makes;
 * no push channel is opened and no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushStandIn";
    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init: stand-in, no push service");
    }

    /** No device is registered with a push server here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** The alias is accepted as the real client does once registered: code 0. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(0, alias, Collections.<String>emptySet());
    }

    public static void onPause(Context context) {
        if (debug) Log.d(TAG, "onPause");
    }

    public static void onResume(Context context) {
        if (debug) Log.d(TAG, "onResume");
    }
}
