/*
 * Stand-in for Walle (reads a channel written into the APK's signing block). This build writes
 * no channel, so there is none to read: null, as the real reader answers for such an APK.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
