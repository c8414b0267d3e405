/*
 * Walks the app's first start the way a launcher would. The MainActivity named by the launch
 * intent starts WelcomeGuideActivity on a fresh install and finishes; the guide's enter button
 * starts MainActivity again, which now shows the tabs with HomeFragment first and fills the home
 * sections from the TestServer. Switching to the me tab shows UserFragment, whose sign-in prompt
 * starts LoginActivity. print and collectTexts write each screen's visible texts to standard
 * output, so a run also gives a readable tour of the screens.
 */
package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README's start command runs it: MainActivity from the launcher intent,
 * through the guide into the tabs. Each screen's shown texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void firstStartGoesThroughTheGuideIntoTheTabsAndOnToSignIn() {
        // The launcher screen on a fresh install: the guide replaces it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must name MainActivity, which ties the test to what a
        // launcher would start.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print("the launcher screen", first);
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The first MainActivity finishes as it hands over to the guide.
        assertTrue(first.isFinishing());

        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, guideIntent).setup().get();
        print("the guide", guide);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // The guide has been seen: now the tabs open, the home tab first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The home fragment may not be attached right after setup, so the test waits for any
        // fragment before checking its type.
        UiWait.until("the home tab", () -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        ViewGroup online = (ViewGroup) main.findViewById(R.id.layout_online);
        UiWait.until("the home tab's sections from the server", () -> {
            // Each poll runs the main looper for 100 ms so pending server answers can reach the
            // home sections.
            StudyScreens.runFor(java.time.Duration.ofMillis(100));
            return online.getChildCount() > 0;
        });
        print("the home tab", main);

        main.findViewById(R.id.radio_user).performClick();
        // Tag 3 is the me tab's fragment, the same tag HomeTabTest checks.
        UiWait.until("the me tab", () -> main.getSupportFragmentManager().findFragmentByTag("3") != null);
        assertTrue(main.findViewById(R.id.radio_user).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof UserFragment);
        print("the me tab", main);

        // Logged out, the me tab leads to the sign-in screen.
        main.findViewById(R.id.tv_un_login).performClick();
        // The next started intent after the sign-in prompt tap must be LoginActivity.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Prints the texts the screen shows, in layout order. */
    private static void print(String screen, Activity activity) {
        // The output is a header naming the screen and activity class, followed by one indented
        // line per text.
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ")" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Any TextView with non-empty text is included, subclasses such as buttons too; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recursion is depth-first in child order, so the texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
