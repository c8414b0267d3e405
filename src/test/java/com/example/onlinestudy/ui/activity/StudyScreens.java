package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.ui.adapter.TitledFragmentAdapter;
import com.example.onlinestudy.support.UiWait;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/**
 * What the study screen tests share: starting a screen as its caller does, reading and tapping the
 * rows of the app's lists, the tabs of the video list, and letting the (emulated) clock run while a
 * video plays.
 */
final class StudyScreens {

    /** The plans and videos of stubs/server/seed.json the tests use. */
    static final int OPEN_PLAN = 101;
    static final String ECG_VIDEO = "SV1013";

    private StudyScreens() {
    }

    /** The Intent a caller's code sends, run from a plain host activity. */
    static Intent intentFrom(Consumer<Activity> caller) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("the caller started no screen", intent);
        return intent;
    }

    /**
     * Starts the screen with the Intent as the system hands it over: written to a Parcel and read
     * back, so a Parcelable extra reaches the screen as a copy, not as the caller's object.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            delivered.setExtrasClassLoader(type.getClassLoader());
            return Robolectric.buildActivity(type, delivered).setup().get();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Lets the main looper's clock run this long. The clock stops at each task's time and runs it
     * there (ShadowLooper.idleFor alone would run them all at the end time), so timers see the time
     * they would see on a phone.
     */
    static void runFor(Duration duration) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        looper.idle();
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) {
                break;
            }
            looper.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
        }
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's rows once the paginator has filled it (it asks 600 ms after opening). */
    static BaseListAdapter<?> awaitRows(final RecyclerView list) {
        UiWait.until("the list's rows", () -> {
            runFor(Duration.ofMillis(100));
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            return adapter instanceof BaseListAdapter && !((BaseListAdapter<?>) adapter).getData().isEmpty();
        });
        return (BaseListAdapter<?>) list.getAdapter();
    }

    /** A row of the list as the app's adapter builds and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shows tab i of the video list and returns that tab's fragment. */
    static Fragment selectTab(StudyVideoListActivity screen, int i) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tl_study_video);
        tabs.getTabAt(i).select();
        idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_study_video);
        return ((TitledFragmentAdapter) pager.getAdapter()).getItem(i);
    }

    static RecyclerView videoList(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.rv_study_video);
    }

    /** The latest shown dialog of this type. */
    static <T extends Dialog> T latestDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    static void awaitToast(final String text) {
        UiWait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitText(final Activity activity, final int id, final String text) {
        UiWait.until("\"" + text + "\" in " + activity.getResources().getResourceEntryName(id),
                () -> text.equals(text(activity, id)));
    }
}
