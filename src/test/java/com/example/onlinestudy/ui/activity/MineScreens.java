package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.awaitRows;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of the expert and organisation pages, the me tab's lists, messages, meetings to
 * review and participant lists share.
 */
final class MineScreens {

    private MineScreens() {
    }

    /** The list of tab i of a page whose pager (id viewpager or id_viewpager) holds list fragments. */
    static RecyclerView tabList(Activity page, int i) {
        ViewPager pager = (ViewPager) page.findViewById(page.findViewById(R.id.viewpager) != null ? R.id.viewpager : R.id.id_viewpager);
        PagerAdapter tabs = pager.getAdapter();
        Fragment tab = tabs instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) tabs).getItem(i)
                : ((FragmentStatePagerAdapter) tabs).getItem(i);
        return listIn(tab.getView());
    }

    /** The first list in the view. */
    static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The texts of this view in each row of the list, once it has loaded. */
    static List<String> rows(RecyclerView list, int textId) {
        int count = awaitRows(list).getData().size();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    /**
     * The texts of this view in each row once the list holds rows, the clock left still: the name
     * lists load at once when their filter is set, and ask again when the paginator's delayed
     * refresh comes, which would add the same rows if it came before the first answer. Drawn
     * frames move the clock on, so they are held while the first answer is awaited; the frame
     * asked for meanwhile is drawn after.
     */
    static List<String> namesNow(RecyclerView list, int textId) {
        BaseListAdapter<?> rows = (BaseListAdapter<?>) list.getAdapter();
        ShadowChoreographer.setPaused(true);
        try {
            UiWait.until("the names", () -> !rows.getData().isEmpty());
        } finally {
            ShadowChoreographer.setPaused(false);
            StudyScreens.runFor(ShadowChoreographer.getFrameDelay());
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getData().size(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    static List<String> tabRows(Activity page, int i, int textId) {
        return rows(tabList(page, i), textId);
    }

    static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(screen, id));
        }
        return texts;
    }

    /** Waits until the screen's loading layout shows this state: its empty or its error view, by the text it holds. */
    static void awaitState(Activity screen, int textId) {
        String text = screen.getString(textId);
        UiWait.until("the state \"" + text + "\"", () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return shows(screen.findViewById(R.id.loading_layout), text);
        });
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        } else if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
