/*
 * Starts OurProductAndServiceActivity through its own start method with TYPE_SERVICE, capturing
 * the intent with intentFrom. It then checks that this type hides the products block and shows the
 * services block with its 招生服务 entry. No server rule is used.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static com.example.onlinestudy.ui.activity.SettingScreens.start;
import static com.example.onlinestudy.ui.activity.SignInScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.onlinestudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OurProductAndServiceActivity (no caller in the app), started with its own start(context, type). */
@RunWith(RobolectricTestRunner.class)
public class OurProductAndServiceActivityTest {

    @Test
    public void theServiceTypeShowsOnlyTheServices() {
        // SettingScreens.start builds and sets up the activity from the intent that start(host,
        // TYPE_SERVICE) produced.
        OurProductAndServiceActivity screen = start(OurProductAndServiceActivity.class, intentFrom(
                host -> OurProductAndServiceActivity.start(host, OurProductAndServiceActivity.TYPE_SERVICE)));

        // With TYPE_SERVICE, the product layout is GONE and not merely invisible.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_our_product).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_our_service).getVisibility());
        assertEquals("招生服务", text(screen, R.id.tv_recruit_student));
    }
}
