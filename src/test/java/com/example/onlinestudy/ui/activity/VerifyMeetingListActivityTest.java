/*
 * Logs a seeded user in, opens the me tab of the main screen, checks the review-list entry's
 * visibility and starts VerifyMeetingListActivity from the intent that tapping the entry fires.
 * One test reads the verifier's rows; the other waits for a plain user's empty state.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;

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

import java.util.Arrays;

/** The meetings awaiting review, from the me tab: the verifier's, and none for a plain user. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMeetingListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private VerifyMeetingListActivity openAs(SeedUsers.SeedUser user, int entryVisibility) throws Exception {
        server.loginAs(user);
        MainActivity main = openApp();
        tab(main, R.id.radio_user);
        View entry = main.findViewById(R.id.ll_meet_verify);
        // The expected visibility is checked only after the user name has filled in, so it is read
        // once the user's info has loaded.
        UiWait.until("the user's info", () -> !text(main, R.id.tv_user_name).isEmpty());
        assertEquals(entryVisibility, entry.getVisibility());
        return start(VerifyMeetingListActivity.class, tapped(main, entry));
    }

    @Test
    public void theVerifierSeesTheMeetingsAwaitingReviewAndOpensOne() throws Exception {
        VerifyMeetingListActivity screen = openAs(SeedUsers.VERIFIER, View.VISIBLE);
        RecyclerView list = listIn(screen.getWindow().getDecorView());
        // Titles and creators are compared in row order, so the order the server returns them in
        // is part of what is checked.
        assertEquals(Arrays.asList("老年综合评估线上培训会", "急诊胸痛中心建设研讨会"), rows(list, R.id.tv_title));
        assertEquals(Arrays.asList("创建者：康宁医学会", "创建者：仁和医院"), rows(list, R.id.tv_create));
        // Row 1 is the second meeting listed, and its tap must carry the AWAITING_REVIEW id as the
        // meet-id extra.
        assertEquals(VideoScreens.AWAITING_REVIEW, tapped(screen, row(list, 1)).getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }

    @Test
    public void aPlainUserHasNone() throws Exception {
        VerifyMeetingListActivity screen = openAs(SeedUsers.USER, View.GONE);
        // The entry is hidden for this user, yet tapping it still opens the list, which ends on
        // its empty layout.
        awaitState(screen, R.string.loading_layout_empty);
    }
}
