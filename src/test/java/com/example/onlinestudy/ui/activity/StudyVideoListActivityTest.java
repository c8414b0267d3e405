/*
 * Starts the video list screen the way the plan screen starts it for an open plan, logged in as a
 * seed user, and checks what each of its three tabs lists. The rows helper waits for the list's
 * data and then turns every row into one "title|expert|badge" string, so a single assertEquals
 * covers a whole row. The review tab shows all four videos. The sign-in tab shows the three whose
 * badge counts a sign still owed. The sign-out tab shows only the video whose review row has no
 * badge.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeView;

/** StudyVideoListActivity and its StudyVideoFragment tabs against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StudyVideoListActivityTest {

    /**
     * A fresh server for each test; setUp logs in on it before the test starts any screen.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the screen the test starts fetches its videos as this seed
        // user.
        server.loginAs(SeedUsers.USER);
    }

    /** Each row as "name|expert line|badge" (the badge text, or "-" when hidden). */
    private static List<String> rows(RecyclerView list) {
        // awaitRows waits until the adapter has data. The count comes from that data, not from the
        // views on screen, so row(list, i) is asked for every item.
        int count = awaitRows(list).getData().size();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            BGABadgeView badge = (BGABadgeView) row.findViewById(R.id.bga_study_video);
            // Fields are joined with "|" so one string holds the whole row. A hidden badge becomes
            // "-", which keeps it apart from a badge that shows a number.
            rows.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_expert) + "|"
                    + (badge.isShowBadge() ? badge.getBadgeViewHelper().getBadgeText() : "-"));
        }
        return rows;
    }

    @Test
    public void showsThePlansVideosInEachMode() {
        // As StudyPlanActivity starts it for an open plan.
        StudyVideoListActivity screen = start(StudyVideoListActivity.class,
                intentFrom(host -> StudyVideoListActivity.start(host, OPEN_PLAN)));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tl_study_video);
        // The tabs are checked in order, because selectTab below picks them by index 0, 1 and 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("复习", tabs.getTabAt(0).getText().toString());
        assertEquals("签到", tabs.getTabAt(1).getText().toString());
        assertEquals("签退", tabs.getTabAt(2).getText().toString());

        // Review: every video; the badge counts the signs still owed.
        List<String> review = rows(videoList(selectTab(screen, 0)));
        // The badges follow the signs still owed. The three rows with 1, 2 and 2 are the three
        // sign-in rows below, and the "-" row is the only sign-out row.
        assertEquals(4, review.size());
        assertEquals("高血压的规范化诊治|主讲：孙七|-", review.get(0));
        assertEquals("冠心病二级预防要点|主讲：孙七|1", review.get(1));
        assertEquals("心电图快速判读|主讲：孙七|2", review.get(2));
        assertEquals("心力衰竭的药物治疗进展|主讲：周八|2", review.get(3));

        // Sign-in: the videos with a sign still owed.
        List<String> signIn = rows(videoList(selectTab(screen, 1)));
        assertEquals(3, signIn.size());
        assertTrue(signIn.get(0).startsWith("冠心病二级预防要点|"));
        assertTrue(signIn.get(1).startsWith("心电图快速判读|"));
        assertTrue(signIn.get(2).startsWith("心力衰竭的药物治疗进展|"));

        // Sign-out: the videos with both signs.
        List<String> signOut = rows(videoList(selectTab(screen, 2)));
        assertEquals(1, signOut.size());
        assertEquals("高血压的规范化诊治|主讲：孙七|-", signOut.get(0));
        // After switching across all three tabs, the screen is still running and not closing.
        assertFalse(screen.isFinishing());
    }
}
