package com.example.onlinestudy.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;

/**
 * A one-line tip laid for a while over the top or the bottom of an activity's content, then
 * taken away again (like a Snackbar without action):
 * {@code TipBar.make(activity, text, Gravity.BOTTOM).setBackgroundRes(R.color.x).show()}.
 */
public class TipBar {

    /**
     * ms a tip stays when make is given no duration
     */
    public static final int DURATION_DEFAULT = 2000;

    private final ViewGroup parent;
    private final TextView tipView;
    private final int duration;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TipBar(ViewGroup parent, String message, int duration, int gravity) {
        this.parent = parent;
        this.duration = duration;
        tipView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_tip_bar, parent, false);
        tipView.setText(message);
        tipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * @param gravity Gravity.TOP or Gravity.BOTTOM: the edge of the content the tip lies on
     */
    public static TipBar make(Activity activity, String message, int gravity) {
        return make(activity, message, DURATION_DEFAULT, gravity);
    }

    /**
     * @param duration ms until the tip goes away by itself
     * @param gravity  Gravity.TOP or Gravity.BOTTOM
     */
    public static TipBar make(Activity activity, String message, int duration, int gravity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return new TipBar(content, message, duration, gravity);
    }

    public TipBar setBackgroundRes(int resId) {
        tipView.setBackgroundResource(resId);
        return this;
    }

    public void show() {
        if (tipView.getParent() == null) {
            parent.addView(tipView);
        }
        tipView.removeCallbacks(dismissRunnable);
        tipView.postDelayed(dismissRunnable, duration);
    }

    public void dismiss() {
        tipView.removeCallbacks(dismissRunnable);
        if (tipView.getParent() != null) {
            parent.removeView(tipView);
        }
    }
}
