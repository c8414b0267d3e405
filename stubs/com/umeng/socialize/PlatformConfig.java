/*
 * Stand-in for the Umeng social SDK's platform keys (share and sign-in service, not served by any
 * registry). Nothing is shared or signed in through it, so the keys are not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
