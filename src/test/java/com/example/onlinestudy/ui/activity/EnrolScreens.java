package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.popupwindow.OnlineApplyPopu;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/**
 * What the enrolment and hotel tests share: the video screen as a list opens it, the purchase
 * popup as that screen opens it, its package chips, and the records the server keeps.
 */
final class EnrolScreens {

    /** Products of stubs/server/seed.json: a paid meeting with three packages, an offline forum with hotels. */
    static final String HEART_MEETING = CatalogScreens.HEART_MEETING;
    static final String FORUM = "5e6f7a8b-9c0d-4e1f-8a2b-000000000603";

    private EnrolScreens() {
    }

    /** The video screen of the product, started as a list's tap starts it. */
    static VideoPlayActivity openVideo(String meetId) {
        return StudyScreens.start(VideoPlayActivity.class,
                StudyScreens.intentFrom(host -> VideoPlayActivity.start(host, meetId)));
    }

    /** The purchase popup as the screen opens it (buy: intentModeTwo, book: intentModeOne), once its packages show. */
    static View openApply(VideoPlayActivity video, int mode) {
        video.showOnlineApplyPopup(mode, null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup instanceof OnlineApplyPopu && popup.isShowing() ? popup : null);
        View content = popup.getContentView();
        UiWait.until("the packages", () -> ((ViewGroup) content.findViewById(R.id.layout_video_type)).getChildCount() > 0);
        return content;
    }

    /** The package chips of the popup, by name. */
    static List<String> chips(View content) {
        List<String> names = new ArrayList<>();
        ViewGroup chips = (ViewGroup) content.findViewById(R.id.layout_video_type);
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.add(((TextView) chips.getChildAt(i).findViewById(R.id.tv_type)).getText().toString());
        }
        return names;
    }

    static void pickChip(View content, int i) {
        ((ViewGroup) content.findViewById(R.id.layout_video_type)).getChildAt(i).findViewById(R.id.tv_type).performClick();
    }

    /** The screen the activity started once the server has answered. */
    static Intent awaitStarted(Activity from) {
        UiWait.until("a screen to start", () -> {
            StudyScreens.runFor(Duration.ofMillis(50));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The rows of a table whose field holds this value. */
    static List<JsonObject> rows(TestServer server, String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.store().table(table)) {
            if (value.equals(Store.text(row, field))) {
                found.add(row);
            }
        }
        return found;
    }
}
