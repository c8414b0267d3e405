package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.onlinestudy.R;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/**
 * What the tests of the settings, about, introduction and web page screens share: the Intent a
 * caller sends, and starting a screen with it.
 */
final class SettingScreens {

    private SettingScreens() {
    }

    /** The Intent a caller's code sends, run from a plain host activity. */
    static Intent intentFrom(Consumer<Activity> caller) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("the caller started no screen", intent);
        return intent;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** SettingActivity as UserFragment starts it. */
    static SettingActivity openSettings() {
        return start(SettingActivity.class,
                intentFrom(host -> host.startActivity(new Intent(host, SettingActivity.class))));
    }

    /** AboutUsActivity as SettingActivity's "about us" row starts it. */
    static AboutUsActivity openAboutUs() {
        SettingActivity settings = openSettings();
        SignInScreens.click(settings, R.id.tv_about_us);
        return start(AboutUsActivity.class, SignInScreens.awaitStarted(settings));
    }
}
