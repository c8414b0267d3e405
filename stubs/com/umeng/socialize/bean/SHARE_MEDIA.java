/*
 * Stand-in for the Umeng social SDK's platform list (share and sign-in service, not served by any
 * registry). Only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
