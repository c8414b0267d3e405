package com.example.onlinestudy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.example.okhttp.config.HttpConfigurator;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.support.UiWait;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

/** What the sign-in screen tests share: driving the views and waiting for the answers. */
final class SignInScreens {

    private SignInScreens() {
    }


    /** Points the app at a port of this machine where nothing listens. */
    static void pointAtClosedPort() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port;
        PrefsManager.getServerPrefs().setBaseUrls(url, "closed");
        HttpConfigurator.getInstance().setBaseUrl(url);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types into the EditText a TextInputLayout holds. */
    static void typeInto(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with exactly this text has been shown. */
    static void awaitToast(final String text) {
        UiWait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitFinish(final Activity activity) {
        UiWait.until(activity.getClass().getSimpleName() + " to close", activity::isFinishing);
    }

    /** The next activity the screen started (waiting for it), taken off the list. */
    static Intent awaitStarted(final Activity activity) {
        UiWait.until("a screen started from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
