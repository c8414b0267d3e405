/*
 * Opens AboutUsActivity through SettingScreens, taps its introduction row and builds
 * IntroductionActivity from the intent that row starts. It then checks the screen's title and the
 * start of the introduction text.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SettingScreens.openAboutUs;
import static com.example.onlinestudy.ui.activity.SettingScreens.start;
import static com.example.onlinestudy.ui.activity.SignInScreens.awaitStarted;
import static com.example.onlinestudy.ui.activity.SignInScreens.click;
import static com.example.onlinestudy.ui.activity.SignInScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IntroductionActivity, opened from the introduction row of AboutUsActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void showsTheCompanyIntroduction() {
        AboutUsActivity about = openAboutUs();
        click(about, R.id.ll_intro);
        IntroductionActivity intro = start(IntroductionActivity.class, awaitStarted(about));

        assertEquals("公司简介", text(intro, R.id.super_title));
        // Only the opening sentence is compared, so the rest of the text can change without
        // breaking this test.
        assertTrue(text(intro, R.id.tv_intro).startsWith("我们是一家专注于医学继续教育的在线学习平台。"));
    }
}
