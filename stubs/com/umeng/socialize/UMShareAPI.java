/*
 * Stand-in for the Umeng social SDK's sign-in entry point (OAuth sign-in service, not served by
 * any registry). It signs nobody in: no platform app counts as installed, and every request tells
 * its listener that it failed, with a plain message.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action codes passed to UMAuthListener: authorizing, and fetching the profile. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform app can be reached through the stand-in. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE, unavailable());
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_GET_PROFILE, unavailable());
        }
    }

    /** No platform app is ever started, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Throwable unavailable() {
        return new UnsupportedOperationException(
                "Sign-in is not available: this build has a stand-in for the Umeng social SDK");
    }
}
