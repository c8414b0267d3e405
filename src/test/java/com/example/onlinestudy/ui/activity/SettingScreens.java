package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;

import android.app.Activity;
import android.content.Intent;

import com.example.onlinestudy.R;

import org.robolectric.Robolectric;

/**
 * What the tests of the settings, about, introduction and web page screens share: starting a
 * screen with the Intent its caller sends (StudyScreens.intentFrom).
 */
final class SettingScreens {

    private SettingScreens() {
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
