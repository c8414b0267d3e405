/*
 * Stand-in for the Umeng social SDK's share callback (share service, not served by any registry).
 * The stand-in shares nothing, so it only ever calls onError.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
