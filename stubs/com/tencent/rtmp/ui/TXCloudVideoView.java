/*
 * Part of the plain stand-in for Tencent LiteAV's live/VOD player (com.tencent.rtmp; a native
 * SDK no registry serves): the view the video would be drawn in. The stand-in draws nothing, so
 * it stays an empty FrameLayout.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called when the player is closed; the stand-in holds no surface to release. */
    public void onDestroy() {
    }
}
