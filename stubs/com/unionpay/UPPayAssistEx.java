/*
 * Stand-in for the UnionPay mobile payment plugin's entry point (vendor jar, not served by any
 * registry; payment). No payment plugin is present: startPay answers that the plugin is missing,
 * installUPPayPlugin installs nothing, and nothing is ever paid. Only a test may make startPay
 * answer that the plugin started, through setPluginInstalledForTests; even then nothing is paid,
 * and no payment result is sent back.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public final class UPPayAssistEx {
    private static final String TAG = "UnionPayStandIn";

    /** startPay's answers: the plugin was started, or it is missing and must be installed. */
    private static final int PLUGIN_STARTED = 0;
    private static final int PLUGIN_NOT_FOUND = -1;

    private static volatile boolean pluginInstalled;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!pluginInstalled) {
            Log.w(TAG, "startPay: no UnionPay plugin in this build, order " + tn + " not paid");
            return PLUGIN_NOT_FOUND;
        }
        return PLUGIN_STARTED;
    }

    public static void installUPPayPlugin(Context context) {
        Log.w(TAG, "installUPPayPlugin: this build carries no UnionPay plugin to install");
    }

    /** For tests only: makes startPay answer that the plugin started. */
    public static void setPluginInstalledForTests(boolean installed) {
        pluginInstalled = installed;
    }
}
