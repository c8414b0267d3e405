/*
 * Part of the plain stand-in for Tencent LiteAV's live/VOD player (com.tencent.rtmp; a native
 * SDK no registry serves): told of the player's events.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
