/*
 * Checks the me tab's follow and enrolment lists against server data. The first test seeds follows
 * of several kinds plus one order through the server API, opens the app, and visits each list from
 * its entry in the me tab. The shared open helper captures the intent each tap starts, builds that
 * screen, waits for its names, and checks the extra carried by the first row's intent. The second
 * test taps unfollow twice on one expert and checks that only that expert leaves the list and the
 * server.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.listIn;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The me tab's lists of what the user follows and has enrolled in, each opened from the tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * The prefix is 33 characters, and each three-digit suffix completes a 36-character id; for
     * example, appending "608" gives the id the training list's first row must carry.
     */
    private static final String PRODUCT = "5e6f7a8b-9c0d-4e1f-8a2b-000000000";

    @Rule
    public TestServer server = new TestServer();

    /**
     * The main activity is stored in a field because the open helper taps its entries.
     */
    private MainActivity main;

    @Test
    public void eachListShowsWhatTheUserFollowsOrEnrolledInAndOpensItsDetail() throws Exception {
        // zhangsan follows 周八 and the meeting 601; follows two more, a training, a course and a
        // piece of literature, and enrols in 603 through its free package.
        String token = server.loginAs(SeedUsers.USER).getToken();
        // Each pair is a follow type followed by the id it links. The open calls below expect each
        // of these ids in the matching list, or behind that list's first row.
        String[][] follows = {{"4", EXPERT_SUN}, {"3", "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e22"}, {"2", PRODUCT + "608"},
                {"6", PRODUCT + "611"}, {"5", PRODUCT + "615"}};
        for (String[] follow : follows) {
            server.post("/api/AddFollow", "Token", token, "type", follow[0], "linkid", follow[1]);
        }
        server.post("/api/CreateOrder", "Token", token, "meetid", PRODUCT + "603",
                "ticketid", "9a1b2c3d-4e5f-4a6b-8c7d-000000000905", "ticketnum", "1");
        // The app opens only after all follows and the order exist, so every list loads the seeded
        // data on its first fetch.
        main = openApp();
        tab(main, R.id.radio_user);

        open(R.id.layout_follow_expert, Arrays.asList("孙七", "周八"),
                ExpertDetailActivity.EXTRA_EXPERT_ID, EXPERT_SUN);
        // The second follow's id must come back as the orgId extra when the first agency row is
        // tapped.
        open(R.id.layout_follow_agency, Arrays.asList("康宁医学会"), "orgId", follows[1][1]);
        open(R.id.tv_meeting_user, Arrays.asList("基层高血压防治论坛", "2024心血管病学术年会"),
                VideoPlayActivity.EXTRA_MEET_ID, PRODUCT + "603");
        open(R.id.tv_train_user, Arrays.asList("儿科急救技能培训班"), VideoPlayActivity.EXTRA_MEET_ID, PRODUCT + "608");
        open(R.id.tv_course_user, Arrays.asList("小儿发热的家庭护理"), VideoPlayActivity.EXTRA_MEET_ID, PRODUCT + "611");
        open(R.id.tv_literature_user, Arrays.asList("儿童社区获得性肺炎诊疗规范"), VideoPlayActivity.EXTRA_MEET_ID, PRODUCT + "615");
    }

    @Test
    public void unfollowingAnExpertTwiceBeforeTheServerAnswersLeavesTheOtherListed() throws Exception {
        // zhangsan follows 周八 and 孙七; 孙七's unfollow is tapped twice before the server answers.
        server.post("/api/AddFollow", "Token", server.loginAs(SeedUsers.USER).getToken(), "type", "4", "linkid", EXPERT_SUN);
        main = openApp();
        tab(main, R.id.radio_user);
        // The follow-expert screen is built from the intent that tapping its entry starts, as the
        // open helper does for the other lists.
        Activity screen = start(FollowExpertActivity.class, tapped(main, main.findViewById(R.id.layout_follow_expert)));
        RecyclerView list = listIn(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList("孙七", "周八"), awaitNames(list));

        // The first row is the expert whose unfollow is tapped twice; the name order was checked
        // just above.
        View unfollow = row(list, 0).findViewById(R.id.tv_expert_attentionstatus);
        // The toast count is recorded before the taps because the wait needs two new toasts, one
        // for each server answer.
        int toasts = ShadowToast.shownToastCount();
        unfollow.performClick();
        unfollow.performClick();
        UiWait.until("both answers", () -> ShadowToast.shownToastCount() == toasts + 2);

        // The list holds exactly the experts the server still keeps as followed.
        assertFalse(follows(server, SeedUsers.USER, 4, EXPERT_SUN));
        assertTrue(follows(server, SeedUsers.USER, 4, EXPERT_ZHOU));
        assertEquals(Arrays.asList("周八"), shown(list));
    }

    /** Opens the list as the me tab's entry does, checks its names and where its first row leads. */
    private void open(int entryId, List<String> names, String extra, String id) {
        Intent intent = tapped(main, main.findViewById(entryId));
        // The target class comes from the started intent, so one helper serves lists that open
        // different activities.
        Activity screen = start(classOf(intent), intent);
        RecyclerView list = listIn(screen.getWindow().getDecorView());
        assertEquals(names, awaitNames(list));
        // Tapping the first row captures the intent it starts without building the next screen,
        // and the named extra must hold the expected id.
        assertEquals(id, tapped(screen, row(list, 0)).getStringExtra(extra));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) throws RuntimeException {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
