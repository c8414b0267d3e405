/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry; payment and sign-in).
 * The two questions the app asks before a WeChat payment.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
