package com.example.onlinestudy.widget;

import android.content.Context;

import com.example.onlinestudy.utils.DensityUtils;

/**
 * Screen width and dp to px through one shared instance (CircleAdapter). The sums are
 * DensityUtils'; this only holds the context for them.
 */
public class ScreenUtils {

    private static ScreenUtils instance;
    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context, so an activity passed in is not held.
     */
    public static synchronized ScreenUtils getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ScreenUtils(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Read on each call, so it follows a turn of the screen.
     */
    public int getScreenWidth() {
        return DensityUtils.getScreenWidth(context);
    }

    public int dpToPx(int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
