/*
 * Opens an organisation's page the way a user reaches it: home tab, then the organisations list,
 * then its first row. The test checks the page's counts, its meetings and trainings tabs, the
 * intent a meeting row starts, and a follow. It runs against the TestServer rule, logged in as
 * SeedUsers.USER before any screen opens. The @After method clears the static reload flag that a
 * follow sets on OrganizationActivity, because that flag would otherwise carry into later tests.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** An organisation's page as the organisations list opens it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrgInfoActivityTest {

    /**
     * Each test gets its own replacement server, and the test calls loginAs on it before it opens
     * any screen.
     */
    @Rule
    public TestServer server = new TestServer();

    /** A follow here tells the list behind the page to reload through a static flag, which outlives the test. */
    @After
    public void forgetTheListsReload() {
        OrganizationActivity.needRefresh = false;
    }

    @Test
    public void showsTheOrganisationItsMeetingsAndTrainingsAndFollowsIt() throws Exception {
        server.loginAs(SeedUsers.USER);
        // The list's rows are awaited before row 0 is tapped, because the row must already exist
        // for its intent to be captured and started.
        OrganizationActivity organisations = openFromHome(OrganizationActivity.class, R.id.tv_institution);
        awaitRows(list(organisations));
        OrgInfoActivity page = start(OrgInfoActivity.class, tapped(organisations, row(list(organisations), 0)));

        awaitText(page, R.id.tv_org_name, "仁和医院");
        // Before the follow, the page shows 2 meetings and 1 training, which match the two meeting
        // rows and one training row checked below. It also shows 1 follower and the button label
        // "+ 关注".
        assertEquals(Arrays.asList("2", "1", "1", "+ 关注"),
                texts(page, R.id.tv_meeting_num, R.id.tv_train_num, R.id.tv_follow_num, R.id.btn_attention));
        assertEquals(Arrays.asList("呼吸疾病线上病例讨论会", "2024心血管病学术年会"), tabRows(page, 0, R.id.tv_name));
        assertEquals(Arrays.asList("心电图判读规范化培训"), tabRows(page, 1, R.id.tv_name));
        // Tapping the second row of the meetings tab (index 1, 2024心血管病学术年会) must start an intent
        // that carries HEART_MEETING under VideoPlayActivity.EXTRA_MEET_ID.
        assertEquals(HEART_MEETING, tapped(page, row(tabList(page, 0), 1)).getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));

        page.findViewById(R.id.btn_attention).performClick();
        awaitToast("关注成功");
        // The follow raises the follower count from 1 to 2 and turns the button into 取消关注.
        assertEquals(Arrays.asList("2", "取消关注"), texts(page, R.id.tv_follow_num, R.id.btn_attention));
        // The screen alone does not prove the follow was saved, so the server's store is also
        // checked for USER's follow of the organisation.
        assertTrue(follows(server, SeedUsers.USER, 3, "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e21"));
    }
}
