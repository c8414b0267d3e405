/*
 * Checks two search flows. In the first, the home tab's search screen starts a list screen that
 * carries the keyword. In the second, a list's own search screen returns the keyword as an
 * activity result. Each screen is built from the Intent its predecessor actually sent, taken with
 * getNextStartedActivity, so the extras travel as they do in the app. An empty keyword must show a
 * toast and start nothing, and the lists are awaited until the server's matching rows arrive.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Search: the home tab's search screen opens a list with the keyword, and a list's search screen
 * hands the keyword back to the list; the lists show only what matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Opens the app, taps MainActivity's search menu item, and starts SearchHomeActivity from the
     * Intent that the tap produced.
     */
    private static SearchHomeActivity openHomeSearch() {
        MainActivity main = openApp();
        shadowOf(main).clickMenuItem(R.id.action_search);
        return start(SearchHomeActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theHomeSearchOpensTheMeetingsMatchingTheKeywordAndRefusesAnEmptyOne() {
        SearchHomeActivity search = openHomeSearch();
        // Nothing has been typed yet, so this tap must show the empty-keyword toast and start no
        // screen.
        search.findViewById(R.id.tv_search_home_meeting).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search_home)).setText("高血压");
        search.findViewById(R.id.tv_search_home_meeting).performClick();
        ForeShowActivity meetings = start(ForeShowActivity.class, shadowOf(search).getNextStartedActivity());
        // The keyword appears in the list screen's search bar as well as filtering its rows.
        assertEquals("高血压", text(meetings, R.id.tv_serch));
        // awaitNames waits for the server's reply; the order of the two names is part of the
        // check.
        assertEquals(Arrays.asList("基层高血压防治论坛", "2024心血管病学术年会"), awaitNames(list(meetings)));
    }

    @Test
    public void theHomeSearchFindsLiteratureThatOpensInThePlayer() {
        SearchHomeActivity search = openHomeSearch();
        ((EditText) search.findViewById(R.id.et_search_home)).setText("周八");
        search.findViewById(R.id.tv_search_home_literature).performClick();
        LiteratActivity literature = start(LiteratActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals(Arrays.asList("儿童社区获得性肺炎诊疗规范"), awaitNames(list(literature)));

        // Tapping the only literature row starts the player, and the meeting id extra identifies
        // what it plays.
        row(list(literature), 0).performClick();
        Intent play = shadowOf(literature).getNextStartedActivity();
        assertEquals("5e6f7a8b-9c0d-4e1f-8a2b-000000000615", play.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }

    @Test
    public void aListsSearchHandsItsKeywordBackAndTheListShowsTheMatches() {
        ExpertListActivity experts = openFromHome(ExpertListActivity.class, R.id.tv_list_expert);
        awaitRows(list(experts));
        experts.findViewById(R.id.tv_serch).performClick();
        // The list starts search for a result, so the captured request is kept in order to feed
        // the answer back later.
        ShadowActivity.IntentForResult asked = shadowOf(experts).getNextStartedActivityForResult();
        SearchActivity search = start(SearchActivity.class, asked.intent);

        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword keeps SearchActivity open; only a non-empty one finishes it.
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.et_search)).setText("康宁");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());

        // Robolectric does not deliver the result by itself, so receiveResult hands the search
        // screen's result code and Intent to the list.
        shadowOf(experts).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("康宁", text(experts, R.id.tv_serch));
        // Waits until the expert list shows only the matching name.
        awaitShown(list(experts), Arrays.asList("周八"));
    }
}
