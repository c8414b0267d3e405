/*
 * Stand-in for the Umeng social SDK's image media (share service, not served by any registry).
 * It keeps the image source and link it is given; nothing is uploaded or shared.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Object image;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        this.image = imageUrl;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, File file) {
        this.image = file;
    }

    /** The link opened from the shared image. */
    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    @Override
    public String toString() {
        return "UMImage{image=" + image + ", targetUrl=" + targetUrl + "}";
    }
}
