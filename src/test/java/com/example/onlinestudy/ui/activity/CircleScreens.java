package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.runFor;

import android.support.v7.widget.RecyclerView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Circle;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.ui.factory.CircleFragment;
import com.example.onlinestudy.utils.PrefsUtil;
import com.example.onlinestudy.utils.SystemUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * What the circle tests share: the circle tab opened from the app's start (the guide already
 * seen) and the seed's posts they read.
 */
final class CircleScreens {

    /** The newest post of stubs/server/seed.json, by the expert 孙七: no picture, 3 likes, 2 comments. */
    static final String NEWEST_POST = "7d3f9a10-2b4c-4d5e-8f60-7a8b9c0d1e12";

    private CircleScreens() {
    }

    /** Starts the app, taps the circle tab and returns its fragment. */
    static CircleFragment openCircleTab() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), PrefsUtil.FIRST_OPEN, false);
        PrefsUtil.putLong(RuntimeEnvironment.getApplication(), PrefsUtil.VERSION, SystemUtil.getAppVersionCode());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_circle).performClick();
        UiWait.until("the circle tab", () -> {
            runFor(Duration.ofMillis(50));
            return main.getSupportFragmentManager().findFragmentByTag("2") instanceof CircleFragment;
        });
        return (CircleFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    static RecyclerView feed(CircleFragment circle) {
        return (RecyclerView) circle.getView().findViewById(R.id.rcview_circle);
    }

    /** The posts the feed holds, in its order. */
    @SuppressWarnings("unchecked")
    static List<Circle> posts(RecyclerView feed) {
        return ((BaseListAdapter<Circle>) feed.getAdapter()).getData();
    }
}
