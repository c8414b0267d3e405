/*
 * Stand-in for the Umeng social SDK's sign-in callback (OAuth sign-in service, not served by any
 * registry). The stand-in signs nobody in, so it only ever calls onError.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
