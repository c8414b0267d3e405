package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cover image that is always 16:9: its height is nine sixteenths of its width, whatever image it
 * shows (covers of meetings, courses and videos). A ScaleImageView with a fixed ratio, so layouts
 * holding it can also be read as ScaleImageView.
 */
public class SixteenToNineImageView extends ScaleImageView {

    public static final float RATIO = 9f / 16f;

    public SixteenToNineImageView(Context context) {
        super(context);
    }

    public SixteenToNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SixteenToNineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getHeightRatio() {
        return RATIO;
    }
}
