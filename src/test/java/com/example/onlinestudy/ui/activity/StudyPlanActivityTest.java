/*
 * Logs in as a seed user before each test and opens StudyPlanActivity both ways its callers do:
 * with the user name, as UserFragment passes it, and with the user number, as the push receiver
 * passes it. awaitRows lets the emulated clock run until the paginator has loaded data, and row
 * builds and binds a row through the app's adapter so its texts can be read. The second test
 * checks that only a plan inside its open time window starts StudyVideoListActivity, while ended
 * and future plans just show a toast.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** StudyPlanActivity against the replacement server, logged in as a seed user. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in user, because both start paths read that user's name or
        // number from the prefs.
        server.loginAs(SeedUsers.USER);
    }

    @Test
    public void listsTheUsersPlansWithTheirProgress() {
        // As UserFragment starts it: the "userno" extra holds the user name.
        StudyPlanActivity plans = start(StudyPlanActivity.class, intentFrom(host ->
                StudyPlanActivity.start(host, PrefsManager.getUserPrefs().getUserName())));
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.rv_study_plan);

        // The user's three plans; another user's plan (104) is not among them.
        assertEquals(3, awaitRows(list).getData().size());
        // Row 0 is open until 2099, so in the second test tapping it leads to the videos.
        View open = row(list, 0);
        assertEquals("心血管内科继续教育（2024年度）", text(open, R.id.tv_title));
        assertEquals("开放时间：2024.03.01 08:00-2099.12.31 23:59", text(open, R.id.tv_time));
        // One of its four videos has both signs.
        assertEquals("已学:1/4", text(open, R.id.tv_rate));
        View ended = row(list, 1);
        assertEquals("儿科常见病规范诊疗（2023年度）", text(ended, R.id.tv_title));
        // This is the ended plan, as its toast in the second test confirms.
        assertEquals("已学:1/2", text(ended, R.id.tv_rate));
        assertEquals("全科医学新进展（2099年度）", text(row(list, 2), R.id.tv_title));
    }

    @Test
    public void onlyAnOpenPlanOpensItsVideos() {
        // As the push receiver starts it: the "userno" extra holds the user number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPlanActivity.class);
        // The same extra key now carries the user number instead of the name, and the screen must
        // load the same plans.
        intent.putExtra(IntentKeys.userNo, PrefsManager.getUserPrefs().getUserNo());
        StudyPlanActivity plans = start(StudyPlanActivity.class, intent);
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.rv_study_plan);
        awaitRows(list);

        row(list, 1).performClick();
        assertEquals("学习计划已截止，不能进行学习签到", ShadowToast.getTextOfLatestToast());
        row(list, 2).performClick();
        assertEquals("学习计划还未开始，不能进行学习签到", ShadowToast.getTextOfLatestToast());
        // Neither the ended plan nor the future plan started a screen.
        assertNull(shadowOf(plans).getNextStartedActivity());

        row(list, 0).performClick();
        Intent videos = shadowOf(plans).getNextStartedActivity();
        assertEquals(StudyVideoListActivity.class.getName(), videos.getComponent().getClassName());
        // The video list receives the plan id as an int extra, here OPEN_PLAN, which is 101.
        assertEquals(OPEN_PLAN, videos.getIntExtra(IntentKeys.studyPlanId, -1));
    }
}
