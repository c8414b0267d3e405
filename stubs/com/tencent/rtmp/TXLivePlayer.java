/*
 * Plain stand-in for Tencent LiteAV's live/VOD player (com.tencent.rtmp; a native SDK no
 * registry serves). It renders nothing and fetches nothing: it lets the app's player code run.
 * startPlay reports, on the main thread, PLAY_EVT_CONNECT_SUCC then PLAY_EVT_PLAY_BEGIN; while
 * playing it reports PLAY_EVT_PLAY_PROGRESS once a second with "EVT_PLAY_PROGRESS" counting the
 * seconds played (from the last seek) and "EVT_PLAY_DURATION" 0, since with no media the length
 * is unknown. pause/resume/seek/stopPlay act on that count.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener playListener;
    private TXLivePlayConfig config;
    private int renderMode;
    private int logLevel;
    private String url;
    private boolean playing;
    private int position;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position++;
            Bundle param = event("progress");
            param.putInt("EVT_PLAY_PROGRESS", position);
            param.putInt("EVT_PLAY_DURATION", 0);
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setPlayListener(ITXLivePlayListener playListener) {
        this.playListener = playListener;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** Returns 0 (started); -1 for an empty address. */
    public int startPlay(String url, int type) {
        if (url == null || url.length() == 0) return -1;
        stopPlay(true);
        this.url = url;
        position = 0;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, event("connected"));
                report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, event("play begin"));
            }
        });
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(progress);
    }

    public void resume() {
        if (url == null || playing) return;
        playing = true;
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }

    /** Moves to the given second. */
    public void seek(int time) {
        position = Math.max(0, time);
    }

    public void stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static Bundle event(String description) {
        Bundle param = new Bundle();
        param.putString("EVT_DESCRIPTION", description);
        return param;
    }

    private void report(int event, Bundle param) {
        if (playListener != null) playListener.onPlayEvent(event, param);
    }
}
