/*
 * Wraps common view animations: alpha fades through ViewCompat's property animator, a circular
 * reveal on Lollipop and later, XML side animations, and bottom slides through nineoldandroids.
 * The fades and the reveal take an optional ViewAnimationCondition, whose answers decide whether
 * the drawing cache is toggled around a fade. Fade-ins and slide-ins make the view VISIBLE before
 * animating. Slide-outs end with the view GONE, and so do fade-outs unless the condition skips the
 * end step.
 */
package com.example.onlinestudy.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.onlinestudy.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ViewAnimHelper {

	/**
	 * Durations are in milliseconds; SHORT_DURATION is the default for the fades and both bottom
	 * slides.
	 */
	public static final int SHORT_DURATION = 150; // milliseconds
	public static final int MEDIUM_DURATION = 400; // milliseconds
	public static final int LONG_DURATION = 800; // milliseconds

	/**
	 * 淡入淡出动画
	 * @param fadeInView
	 * @param fadeOutView
	 */
	public static void crossFade(View fadeInView, View fadeOutView) {
		crossFade(fadeInView, fadeOutView, SHORT_DURATION);
	}

	/**
	 * 淡入淡出动画
	 * @param fadeInView
	 * @param fadeOutView
	 * @param duration
	 */
	public static void crossFade(View fadeInView, View fadeOutView, int duration) {
		// Both fades start together with the same duration, so they overlap for the whole run.
		fadeIn(fadeInView, duration);
		fadeOut(fadeOutView, duration);
	}

	/**
	 * 淡入动画
	 * @param fadeInView
	 */
	public static void fadeIn(View fadeInView) {
		fadeIn(fadeInView, SHORT_DURATION);
	}

	/**
	 * 淡入动画
	 * @param fadeInView
	 * @param duration
	 */
	public static void fadeIn(View fadeInView, int duration) {
		fadeIn(fadeInView, duration, null);
	}

	/**
	 * 淡入动画
	 * @param fadeInView
	 * @param duration
	 * @param condition
	 */
	public static void fadeIn(View fadeInView, int duration, final ViewAnimationCondition condition) {
		// The view is made visible at alpha 0 first, so the fade always starts from fully
		// transparent even if the view was hidden or half faded.
		fadeInView.setVisibility(View.VISIBLE);
		fadeInView.setAlpha(0f);
		// With no condition the listener stays null and the drawing cache is left alone.
		ViewPropertyAnimatorListener listener = null;
		if (condition != null) {
			listener = new ViewPropertyAnimatorListener() {
				@Override
				public void onAnimationStart(View view) {
					// A true answer leaves the cache untouched at that stage. Otherwise the cache
					// is enabled on start and disabled on end.
					if (!condition.shouldSkipCacheOnStart(view)) {
						view.setDrawingCacheEnabled(true);
					}
				}

				@Override
				public void onAnimationEnd(View view) {
					if (!condition.shouldSkipCacheOnEnd(view)) {
						view.setDrawingCacheEnabled(false);
					}
				}

				@Override
				public void onAnimationCancel(View view) {
					if (!condition.shouldSkipCacheOnCancel(view)) {
					}
				}

			};
		}
		ViewCompat.animate(fadeInView).alpha(1f).setDuration(duration).setListener(listener);
	}

	/**
	 * Needs API 21 and a laid-out view, since its width and height set the geometry. condition
	 * must be non-null, because its methods are called without a check.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void circularReveal(final View view,final ViewAnimationCondition condition) {
		// The centre x sits 24dp left of the right edge and the centre y at mid-height, and the
		// radius grows from 0 to the larger side. For a 1080x200 px view at density 3, 24dp is 72
		// px, so the centre is (1008, 100) and the end radius is 1080.
		Animator animator = ViewAnimationUtils.createCircularReveal(view, view
				.getWidth()
				- (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24, view.getResources().getDisplayMetrics()),
				view.getHeight() / 2, 0,
				Math.max(view.getWidth(), view.getHeight()));
		// make the view visible and start the animation

		view.setVisibility(View.VISIBLE);
		// Each stage calls the matching condition method.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				condition.shouldSkipCacheOnStart(view);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				condition.shouldSkipCacheOnEnd(view);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				condition.shouldSkipCacheOnCancel(view);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}
    /**
	 * 淡出动画
	 * @param fadeOutView
	 */
	public static void fadeOut(View fadeOutView) {
		fadeOut(fadeOutView, SHORT_DURATION);
	}

	/**
	 * 淡出动画
	 * @param fadeOutView
	 * @param duration
	 */
	public static void fadeOut(View fadeOutView, int duration) {
		fadeOut(fadeOutView, duration, null);
	}

	/**
	 * 淡出动画
	 * @param fadeOutView
	 * @param duration
	 * @param condition
	 */
	public static void fadeOut(final View fadeOutView, int duration,final ViewAnimationCondition condition) {
		// A null condition is treated as never skipping.
		ViewCompat.animate(fadeOutView)
				.alpha(0f)
				.setDuration(duration)
				.setListener(
						new ViewPropertyAnimatorListener() {
							@Override
							public void onAnimationStart(View view) {
								if(condition==null||!condition.shouldSkipCacheOnStart(view))
									view.setDrawingCacheEnabled(true);
							}
                             @Override
							public void onAnimationEnd(View view) {
								 // The view becomes GONE and its cache is disabled only when the
								 // end step isn't skipped; a skip leaves it VISIBLE at alpha 0.
								 if(condition==null||!condition.shouldSkipCacheOnEnd(view)){
									 view
											 .setVisibility(View.GONE);
									 view.setDrawingCacheEnabled(false);
								 }
							}

							@Override
							public void onAnimationCancel(View view) {
								// Cancel only notifies the condition and leaves visibility and
								// cache as they are.
								if(condition!=null)
								condition.shouldSkipCacheOnCancel(view);
							}
						});
	}

	/**
	 * 加载侧边进入动画
	 * @param context
	 * @return
	 */
	public static android.view.animation.Animation loadPopupInAnimation(Context context) {
		// Loads the XML animation resource; the caller must start it on a view.
		return AnimationUtils.loadAnimation(context, R.anim.popup_form_right);
	}

	/**
	 * 加载侧边退出动画
	 * @param context
	 * @return
	 */
	public static android.view.animation.Animation loadDropOutAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.drop_out_to_right);
	}

	public static void slideInFromBottom(View view) {
		// An already-visible view is left in place, so repeated calls do not restart the slide.
		if (view.getVisibility() == View.VISIBLE) {
			return;
		}
		AnimatorSet animatorSet = new AnimatorSet();
		// This is the distance from the view's top to the parent's bottom, so translating by it
		// puts the top on the parent's bottom edge. With a parent height of 1000 and a top of 800,
		// the view starts 200 px down and slides to 0. The parent must be a laid-out ViewGroup.
		int yOffset = ((ViewGroup) view.getParent()).getHeight() - view.getTop();
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", new float[] { yOffset, 0 });
		animatorSet.playTogether(animation);
		animatorSet.setDuration(SHORT_DURATION);
		animatorSet.start();
		// The view is made visible right after start, so it appears already offset.
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides the view down from its resting place by the same offset and makes it GONE only when
	 * the animation ends. translationY stays at the offset afterwards, which is where
	 * slideInFromBottom starts anyway.
	 */
	public static void slideOutToBottom(final View view) {
		AnimatorSet animatorSet = new AnimatorSet();
		int yOffset = ((ViewGroup) view.getParent()).getHeight() - view.getTop();
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", new float[] { 0, yOffset });
		animatorSet.playTogether(animation);
		animatorSet.setDuration(SHORT_DURATION);
		animatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				view.setVisibility(View.GONE);
			}
		});
		animatorSet.start();
	}

	/**
	 * Lets the caller veto the drawing-cache switch at each animation stage: in the fades, true
	 * means that stage's change is skipped. circularReveal calls these methods only as
	 * notifications.
	 */
	public interface ViewAnimationCondition {

		boolean shouldSkipCacheOnStart(View view);

		boolean shouldSkipCacheOnEnd(View view);

		boolean shouldSkipCacheOnCancel(View view);
	}

}
