/*
 * Drives ExpertListActivity from the home tab against a TestServer rule that serves seeded data.
 * The first test signs in as the seeded user, toggles follows from the list rows and checks that
 * the server's store agrees, then narrows the list to one department through the drawer. The
 * second test stays signed out and checks that a follow tap only leads to sign-in, with no follow
 * stored.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The experts list as the home tab opens it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void followsAndUnfollowsFromTheListAndTheDrawerNarrowsToADepartment() throws Exception {
        // zhangsan follows 周八 already.
        server.loginAs(SeedUsers.USER);
        ExpertListActivity screen = openFromHome(ExpertListActivity.class, R.id.tv_list_expert);
        // The expected order is the same as the home tab's expert section in HomeTabTest, so row 0
        // is 孙七 and row 1 is 周八, whom this user already follows.
        assertEquals(Arrays.asList("孙七", "周八", "郑十", "陈十一"), awaitNames(list(screen)));
        View sun = row(list(screen), 0);
        assertEquals("+关注", text(sun, R.id.tv_expert_attentionstatus));
        assertEquals("关注 2", text(sun, R.id.item_expert_attention));
        assertEquals("已关注", text(row(list(screen), 1), R.id.tv_expert_attentionstatus));

        // Following 孙七 changes the row's status and count in place and adds a Follows row in the
        // store. Unfollowing 周八 next goes the other way, so the test covers both toasts and both
        // store changes.
        tapFollow(sun, R.id.tv_expert_attentionstatus, "关注成功");
        assertEquals("已关注", text(sun, R.id.tv_expert_attentionstatus));
        assertEquals("关注：3", text(sun, R.id.item_expert_attention));
        assertTrue(follows(server, SeedUsers.USER, 4, EXPERT_SUN));
        View zhou = row(list(screen), 1);
        tapFollow(zhou, R.id.tv_expert_attentionstatus, "取消关注成功");
        assertEquals("+关注", text(zhou, R.id.tv_expert_attentionstatus));
        assertFalse(follows(server, SeedUsers.USER, 4, EXPERT_ZHOU));

        // 内科, and "全部" of its sub-departments: 孙七 (内科) and 陈十一 (心血管内科).
        View root = screen.getWindow().getDecorView();
        openDrawer(root);
        // Index 0 of the first-level subject list is 内科. The second-level 全部 then keeps its
        // sub-departments too, which is why 陈十一 of 心血管内科 stays.
        pick(root, R.id.navigat_select_6, R.id.ll_subjectselect_layout, R.id.subject_list, 0);
        root.findViewById(R.id.ll_secondsubjectselect_layout).findViewById(R.id.tv_all).performClick();
        assertEquals("内科", text(screen, R.id.navigat_select_timeData));
        confirmAndAwait(root, Arrays.asList("孙七", "陈十一"));
    }

    @Test
    public void aSignedOutUserIsSentToSignInToFollow() {
        // Opens through tv_expert rather than tv_list_expert; HomeTabTest shows that both
        // shortcuts start this list.
        ExpertListActivity screen = openFromHome(ExpertListActivity.class, R.id.tv_expert);
        awaitRows(list(screen));

        row(list(screen), 0).findViewById(R.id.tv_expert_attentionstatus).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Two Follows rows for 孙七 match the 关注 2 the list showed before, so the signed-out tap
        // stored nothing.
        assertEquals(2, server.store().table("Follows").stream().filter(f -> EXPERT_SUN.equals(f.get("LinkId").getAsString())).count());
    }
}
