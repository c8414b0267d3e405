package com.example.onlinestudy.utils;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener for callers that only care about the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Subclasses override this and may call super first, as the players do.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
