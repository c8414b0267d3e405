package com.example.onlinestudy.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停的倒计时（android.os.CountDownTimer 不能暂停）。
 * The total and the interval are set in seconds. While running it reports the time left in
 * milliseconds every interval and onFinish once it reaches 0. start() runs it once from the full
 * total; afterwards pause() and resume() hold and continue it with the time left, and stop() ends
 * it without further callbacks. The callbacks run on the main thread.
 */
public class CountdownTimer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ENDED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis = 1000;
    private long totalMillis;
    /** Time left when the current run began (or when it was paused). */
    private long leftMillis;
    /** SystemClock.elapsedRealtime() when the current run began. */
    private long runStartedAt;
    private int state = STATE_IDLE;
    private OnTickListener onTickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RUNNING) {
                return;
            }
            long left = timeLeft();
            if (left <= 0) {
                state = STATE_ENDED;
                if (onTickListener != null) {
                    onTickListener.onFinish();
                }
                return;
            }
            if (onTickListener != null) {
                onTickListener.onTick(left);
            }
            // The listener may have paused or stopped the timer.
            if (state == STATE_RUNNING) {
                handler.postDelayed(this, Math.min(intervalMillis, timeLeft()));
            }
        }
    };

    /**
     * 回调间隔（秒）
     */
    public void setIntervalTime(int seconds) {
        this.intervalMillis = seconds * 1000L;
    }

    /**
     * 倒计时总时长（秒）
     */
    public void setTotalTime(int seconds) {
        this.totalMillis = seconds * 1000L;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.onTickListener = listener;
    }

    /**
     * Starts counting down the full total. Only a timer that has not run yet starts; a started
     * one is held and continued with pause() and resume().
     */
    public void start() {
        if (state != STATE_IDLE) {
            return;
        }
        leftMillis = totalMillis;
        run();
    }

    /**
     * Holds a running timer, keeping the time left.
     */
    public void pause() {
        if (state != STATE_RUNNING) {
            return;
        }
        leftMillis = timeLeft();
        handler.removeCallbacks(tick);
        state = STATE_PAUSED;
    }

    /**
     * Continues a paused timer with the time it had left.
     */
    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        run();
    }

    /**
     * Ends the timer; no tick or finish follows.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        state = STATE_ENDED;
    }

    private void run() {
        state = STATE_RUNNING;
        runStartedAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.min(intervalMillis, leftMillis));
    }

    private long timeLeft() {
        return leftMillis - (SystemClock.elapsedRealtime() - runStartedAt);
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
