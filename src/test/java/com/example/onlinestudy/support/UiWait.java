package com.example.onlinestudy.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for answers that arrive from other threads: OkHttp answers on its own threads and the app
 * posts the results to the main looper, so the main looper is idled until the condition holds.
 */
public final class UiWait {

    public static final long DEFAULT_TIMEOUT_MS = 10000;

    private UiWait() {
    }

    /** Idles the main looper until the condition holds; fails naming what was awaited. */
    public static void until(String what, BooleanSupplier condition) {
        until(what, DEFAULT_TIMEOUT_MS, condition);
    }

    public static void until(String what, long timeoutMs, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out after " + timeoutMs + " ms waiting for: " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("Interrupted while waiting for: " + what);
            }
        }
    }
}
