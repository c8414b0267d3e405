package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation for the avatar in the user centre's header: a circle like CircleTransform,
 * with a white ring of 2dp round it so it stands out from the coloured header.
 */
public class AvatarTransformation extends BitmapTransformation {

    public static final int BORDER_WIDTH_DP = 2;
    public static final int BORDER_COLOR = Color.WHITE;

    private final int borderWidth;

    public AvatarTransformation(Context context) {
        super(context);
        borderWidth = Math.round(BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CircleTransform.circleCrop(pool, toTransform, borderWidth, BORDER_COLOR);
    }

    /**
     * The ring width is part of the id, so results cached for another screen density are not
     * reused.
     */
    @Override
    public String getId() {
        return getClass().getName() + borderWidth;
    }
}
