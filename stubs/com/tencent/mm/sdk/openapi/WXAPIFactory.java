/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry; payment and sign-in).
 * No WeChat app can be reached through it, so the API it makes answers "not installed" and
 * "not supported", and no payment can start. Only a test may say otherwise, through
 * setWeChatForTests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private static volatile boolean installed;
    private static volatile boolean supported;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return supported;
            }
        };
    }

    /** For tests only: makes every API answer as if WeChat were installed / new enough to pay. */
    public static void setWeChatForTests(boolean wechatInstalled, boolean payApiSupported) {
        installed = wechatInstalled;
        supported = payApiSupported;
    }
}
