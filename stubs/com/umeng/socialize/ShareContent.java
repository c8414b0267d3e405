/*
 * Stand-in for the Umeng social SDK's share content (share service, not served by any registry):
 * the fields the app fills in. Nothing is sent anywhere.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public UMImage mMedia;
}
