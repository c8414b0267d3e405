/*
 * Logs a seed user in on TestServer, opens SettingActivity as UserFragment does, and checks that
 * log-out and the push switch both change the stored user prefs. Each test then opens the screen a
 * second time, so the check covers what a fresh screen reads back from the prefs, not only the
 * view that was tapped.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SettingScreens.openSettings;
import static com.example.onlinestudy.ui.activity.SignInScreens.click;
import static com.example.onlinestudy.ui.activity.SignInScreens.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SettingActivity, started as UserFragment starts it, for a user logged in on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void logOutClearsTheUserAndItsToken() throws Exception {
        // The log-out row is shown only while someone is logged in, as the reopened screen at the
        // end confirms.
        server.loginAs(SeedUsers.USER);
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());

        click(settings, R.id.tv_logout);

        // The test asserts right after the click with no wait, so the screen finishes and the
        // prefs are cleared within the click itself.
        assertTrue(settings.isFinishing());
        assertEquals("退出登录成功", latestToast());
        assertFalse(PrefsManager.getUserPrefs().isLoggedIn());
        // The token and the user id are cleared as well as the logged-in flag.
        assertNull(PrefsManager.getUserPrefs().getToken());
        assertNull(PrefsManager.getUserPrefs().getUserId());
        // Opened again, the screen has no log-out row for nobody.
        assertEquals(View.GONE, openSettings().findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void pushSwitchedOffStaysOff() throws Exception {
        server.loginAs(SeedUsers.USER);
        SettingActivity settings = openSettings();
        SwitchCompat push = settings.findViewById(R.id.sc_push);
        assertTrue(push.isChecked());

        // performClick toggles the switch as a tap would, so its change listener runs.
        push.performClick();

        assertEquals("关闭了推送", latestToast());
        assertFalse(PrefsManager.getUserPrefs().isOpenPush());
        // A newly built screen must take the switch state from the prefs.
        SwitchCompat reopened = openSettings().findViewById(R.id.sc_push);
        assertFalse(reopened.isChecked());
    }
}
