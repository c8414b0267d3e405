package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.awaitRows;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.model.WonderfulVideo;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.utils.PrefsUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/**
 * What the tests of the home and category tabs and their lists share: the app's start past the
 * guide, the Intent a tab's view sends, and the names a list shows. The list screens share one
 * layout (activity_foreshow): the list is id_recyclerview_type.
 */
final class CatalogScreens {

    /** Ids of stubs/server/seed.json the tests use. */
    static final String HEART_MEETING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000601";
    static final String EXPERT_SUN = "2b9e4c70-6d1a-4f3e-8b20-5c6d7e8f9a05";
    static final String EXPERT_ZHOU = "2b9e4c70-6d1a-4f3e-8b20-5c6d7e8f9a06";

    private CatalogScreens() {
    }

    /** The app as its launcher starts it once the guide has been seen, on its home tab. */
    static MainActivity openApp() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), PrefsUtil.FIRST_OPEN, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiWait.until("the home tab", () -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    /** A list screen started as a tap on this view of the home tab starts it. */
    static <T extends Activity> T openFromHome(Class<T> type, int viewId) {
        MainActivity main = openApp();
        return StudyScreens.start(type, tapped(main, main.findViewById(viewId)));
    }

    static Fragment tab(MainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        StudyScreens.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The Intent a tap on this view of the screen sends. */
    static Intent tapped(Activity screen, View view) {
        view.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the tap started no screen", intent);
        return intent;
    }

    /**
     * Opens a list's filter drawer with its own button. The drawer slides in as it is drawn, which
     * nothing does here, so its scroll is computed while the clock runs.
     */
    static void openDrawer(View root) {
        root.findViewById(R.id.tv_selectType).performClick();
        DrawerLayout drawer = (DrawerLayout) root.findViewById(R.id.id_drawerlayout);
        UiWait.until("the drawer to open", () -> {
            StudyScreens.runFor(Duration.ofMillis(50));
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
    }

    static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.id_recyclerview_type);
    }

    /** A list inside one of the drawer's popups. */
    static RecyclerView popupList(View root, int popupId, int listId) {
        return (RecyclerView) root.findViewById(popupId).findViewById(listId);
    }

    /**
     * Taps a filter of the open drawer (none: 0, for a popup that a pick in another opened) and the
     * row at this position of the popup list that shows.
     */
    static void pick(View root, int filterId, int popupId, int listId, int position) {
        if (filterId != 0) {
            root.findViewById(filterId).performClick();
        }
        RecyclerView popup = popupList(root, popupId, listId);
        awaitRows(popup);
        row(popup, position).performClick();
    }

    /** Confirms the drawer and waits for the list to show these names. */
    static void confirmAndAwait(View root, List<String> names) {
        root.findViewById(R.id.tv_typeselect_sure).performClick();
        awaitShown((RecyclerView) root.findViewById(R.id.id_recyclerview_type), names);
    }

    static void awaitShown(RecyclerView list, List<String> names) {
        UiWait.until("the list " + names, () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return list.getAdapter() instanceof BaseListAdapter && shown(list).equals(names);
        });
    }

    /** Taps a row's follow button and waits for the server's answer in a toast. */
    static void tapFollow(View row, int buttonId, String toast) {
        row.findViewById(buttonId).performClick();
        StudyScreens.awaitToast(toast);
    }

    /** Whether the server keeps that the user follows this thing (Follows: type 3 organisation, 4 expert). */
    static boolean follows(TestServer server, SeedUsers.SeedUser user, int type, String linkId) {
        for (JsonObject follow : server.store().table("Follows")) {
            if (user.id.equals(Store.text(follow, "UserId")) && String.valueOf(type).equals(Store.text(follow, "Type"))
                    && linkId.equals(Store.text(follow, "LinkId"))) {
                return true;
            }
        }
        return false;
    }

    /** The names the list shows now. */
    static List<String> shown(RecyclerView list) {
        return names(((BaseListAdapter<?>) list.getAdapter()).getData());
    }

    /** The names the list shows once loaded (products, experts, organisations, videos, subjects or literature). */
    static List<String> awaitNames(RecyclerView list) {
        return names(awaitRows(list).getData());
    }

    static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            names.add(row instanceof Product ? ((Product) row).getMeetName()
                    : row instanceof Expert ? ((Expert) row).getExpertName()
                    : row instanceof Orgnazition ? ((Orgnazition) row).getOrgName()
                    : row instanceof WonderfulVideo ? ((WonderfulVideo) row).getScheduleTitle()
                    : row instanceof Subject ? ((Subject) row).getTypeName()
                    : ((Literature) row).getLitName());
        }
        return names;
    }
}
