package com.example.onlinestudy.widget;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client that plays an H5 video fullscreen: when the page asks for fullscreen, the view
 * the WebView hands over is put into videoLayout and nonVideoLayout (the page, the back button,
 * the progress bar) is hidden; leaving fullscreen undoes this. The screen turns the device with
 * the FullscreenListener. While the video view is still buffering, the WebView shows loadingView.
 */
public class VideoChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        /**
         * @param fullscreen true when the video has just gone fullscreen, false when it has left
         */
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    private boolean videoFullscreen;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private FullscreenListener fullscreenListener;

    /**
     * @param nonVideoLayout the part of the screen hidden while the video is fullscreen
     * @param videoLayout    the empty container the fullscreen video is put in
     * @param loadingView    shown by the WebView while the fullscreen video loads, may be null
     * @param webView        the WebView this client is set on
     */
    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                             VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (videoFullscreen) {
            // One fullscreen video at a time: the new request is turned down at once.
            callback.onCustomViewHidden();
            return;
        }
        videoFullscreen = true;
        customView = view;
        customViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 IX5WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    /**
     * Called by the WebView when the page leaves fullscreen, and by the screen on Back while the
     * video is fullscreen. Does nothing when no video is fullscreen.
     */
    @Override
    public void onHideCustomView() {
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // Back on the page, key presses (Back, volume) go to the WebView again.
        webView.requestFocus();
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
