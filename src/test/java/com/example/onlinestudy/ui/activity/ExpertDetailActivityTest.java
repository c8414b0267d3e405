/*
 * Opens the experts list from the home screen, taps its first row and checks the expert page
 * against the seed data. It covers the page's counts, a follow and unfollow round trip recorded on
 * the server, and the rows of the three tabs with the intents they start. A second test leaves the
 * page at once and runs the looper for a second, so any late tab response arrives after the page
 * is destroyed; that test passes as long as nothing throws.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** An expert's page as the experts list opens it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** A follow here tells the list behind the page to reload through a static flag, which outlives the test. */
    @After
    public void forgetTheListsReload() {
        ExpertListActivity.needRefresh = false;
    }

    @Test
    public void showsTheExpertFollowsAndUnfollowsAndFillsItsThreeTabs() throws Exception {
        server.loginAs(SeedUsers.USER);
        ExpertListActivity experts = openFromHome(ExpertListActivity.class, R.id.tv_list_expert);
        awaitRows(list(experts));
        ExpertDetailActivity page = start(ExpertDetailActivity.class, tapped(experts, row(list(experts), 0)));

        awaitText(page, R.id.tv_expert_name, "孙七");
        assertEquals("仁和医院", text(page, R.id.tv_expert_hospital));
        // In order: videos, courses, literature and followers.
        assertEquals(Arrays.asList("2", "1", "1", "2"), texts(page, R.id.tv_video_count, R.id.tv_course_count,
                R.id.tv_literature_count, R.id.tv_follower_count));
        // Following raises the follower count from 2 to 3 and records a follow of EXPERT_SUN, type
        // 4, on the server. The second click undoes both.
        page.findViewById(R.id.tv_follow).performClick();
        awaitToast("关注成功");
        assertEquals("3", text(page, R.id.tv_follower_count));
        assertTrue(follows(server, SeedUsers.USER, 4, EXPERT_SUN));
        page.findViewById(R.id.tv_follow).performClick();
        awaitToast("取消关注成功");
        assertEquals("2", text(page, R.id.tv_follower_count));
        assertFalse(follows(server, SeedUsers.USER, 4, EXPERT_SUN));

        // Videos (talks, newest first), courses and literature; a row opens the video screen.
        assertEquals(Arrays.asList("心电图基础：从波形到诊断-培训教室", "高血压诊治新指南解读-主会场"), tabRows(page, 0, R.id.item_mymeeting_name));
        assertEquals(Arrays.asList("高血压用药精讲"), tabRows(page, 1, R.id.item_mymeeting_name));
        assertEquals(Arrays.asList("中国高血压防治指南解读"), tabRows(page, 2, R.id.item_myliterature_name));
        // Row 1 of the videos tab is the older talk, and its intent carries HEART_MEETING and that
        // talk's video ID. The literature row is checked for its meeting ID only.
        Intent play = tapped(page, row(tabList(page, 0), 1));
        assertEquals(HEART_MEETING, play.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
        assertEquals("7b8c9d0e-1f2a-4b3c-8d4e-000000000801", play.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
        assertEquals("5e6f7a8b-9c0d-4e1f-8a2b-000000000614",
                tapped(page, row(tabList(page, 2), 0)).getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }

    @Test
    public void leavingThePageRightAfterItOpensDropsItsTabsLateRequests() {
        // No login is needed here. The test only checks that a page torn down right after setup
        // survives the requests still in flight.
        ExpertListActivity experts = openFromHome(ExpertListActivity.class, R.id.tv_list_expert);
        awaitRows(list(experts));
        ActivityController<ExpertDetailActivity> page =
                Robolectric.buildActivity(ExpertDetailActivity.class, tapped(experts, row(list(experts), 0))).setup();
        page.get().onBackPressed();
        // After onBackPressed the lifecycle is driven to destroy by hand, since Robolectric does
        // not do it. runFor then lets pending responses reach the destroyed page.
        page.pause().stop().destroy();
        runFor(Duration.ofSeconds(1));
    }
}
