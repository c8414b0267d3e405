package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.factory.HomeFragment;
import com.example.onlinestudy.ui.factory.UserFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void firstStartGoesThroughTheGuideIntoTheTabsAndOnToSignIn() {
        // The launcher screen on a fresh install: the guide replaces it.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // The guide has been seen: now the tabs open, the home tab first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        UiWait.until("the home tab", () -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        main.findViewById(R.id.radio_user).performClick();
        UiWait.until("the me tab", () -> main.getSupportFragmentManager().getFragments().size() > 1);
        assertTrue(main.findViewById(R.id.radio_user).isSelected());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof UserFragment);

        // Logged out, the me tab leads to the sign-in screen.
        main.findViewById(R.id.tv_un_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
