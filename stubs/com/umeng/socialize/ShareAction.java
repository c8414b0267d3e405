/*
 * Stand-in for the Umeng social SDK's share board (share service, not served by any registry).
 * It shares nothing: open() logs what would have been offered and tells the listener of the first
 * platform on the display list that sharing failed, with a plain message.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private static final String TAG = "UmengShareStandIn";

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareContent[] contentList = new ShareContent[0];
    private UMShareListener[] listenerList = new UMShareListener[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    /** One content per platform, in the order of the display list. */
    public ShareAction setContentList(ShareContent... contents) {
        this.contentList = contents;
        return this;
    }

    /** One listener per platform, in the order of the display list. */
    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listenerList = listeners;
        return this;
    }

    /** One listener for every platform; it takes the place of the listener list. */
    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        if (displayList.length == 0) {
            return;
        }
        SHARE_MEDIA platform = displayList[0];
        ShareContent content = contentList.length > 0 ? contentList[0] : null;
        Log.i(TAG, "not shared to " + platform + " from " + activity.getClass().getSimpleName()
                + (content == null ? "" : ": title=" + content.mTitle + ", text=" + content.mText
                + ", url=" + content.mTargetUrl + ", media=" + content.mMedia));
        UMShareListener listener = callback != null ? callback
                : listenerList.length > 0 ? listenerList[0] : null;
        if (listener != null) {
            listener.onError(platform, new UnsupportedOperationException(
                    "Sharing is not available: this build has a stand-in for the Umeng share SDK"));
        }
    }
}
