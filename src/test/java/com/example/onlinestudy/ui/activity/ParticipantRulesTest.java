/*
 * Checks two participant-list rules through the screens. The first test adds orders for USER and
 * USER2 straight into the store, each holding one detail for the ECG training. It then opens the
 * training's list as ORG_MANAGER, signs in the second participant and checks that the Signs record
 * names the manager. Last, it narrows the list with the filter spinner. The second test opens a
 * meeting's list as USER2 and expects a refusal toast and the error state.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.HEART_MEETING;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The participant lists' rules on the screens: the training list signs in with the token as the
 * operator and narrows to the signed-in, and someone who does not manage the meeting is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantRulesTest {

    /**
     * The training's id, used both in the seeded orders and to start TrainNameListActivity.
     */
    private static final String ECG_TRAINING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000607";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theTrainingListSignsInWithTheTokenAndNarrowsToTheSignedIn() throws Exception {
        for (SeedUsers.SeedUser user : new SeedUsers.SeedUser[]{SeedUsers.USER, SeedUsers.USER2}) {
            // Order and detail ids are built from each user's userNo, and the Signs record below
            // is found by the second row's detail id, d10000002.
            server.store().table("Orders").add(JsonParser.parseString("{\"ID\":\"o" + user.userNo + "\",\"UserID\":\"" + user.id
                    + "\",\"Status\":2,\"orderDetail\":[{\"ID\":\"d" + user.userNo + "\",\"MeetID\":\"" + ECG_TRAINING + "\"}]}")
                    .getAsJsonObject());
        }
        server.loginAs(SeedUsers.ORG_MANAGER);
        TrainNameListActivity screen = start(TrainNameListActivity.class,
                intentFrom(host -> TrainNameListActivity.start(host, ECG_TRAINING)));
        RecyclerView list = listIn(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList("张三", "李四"), namesNow(list, R.id.tv_name));
        // Row 1 is 李四, USER2's order.
        row(list, 1).findViewById(R.id.tv_sign).performClick();
        awaitToast("签到成功");
        // The sign's UserID is the manager who performed it, taken from the login, not the
        // participant.
        assertEquals(SeedUsers.ORG_MANAGER.id, server.store().find("Signs", "PersonnelID", "d10000002").get("UserID").getAsString());

        Spinner filter = (Spinner) screen.findViewById(R.id.select_spinner);
        // Calling the listener directly selects filter position 1 exactly once.
        filter.getOnItemSelectedListener().onItemSelected(filter, null, 1, 1);
        // The total stays at 2 while the list narrows to the one participant who signed in.
        awaitText(screen, R.id.tv_count, "总人数：2   已签到：1");
        assertEquals(Arrays.asList("李四"), namesNow(list, R.id.tv_name));
    }

    @Test
    public void someoneWhoDoesNotManageTheMeetingIsRefusedItsList() throws Exception {
        server.loginAs(SeedUsers.USER2);
        MeetingNamelistActivity screen = start(MeetingNamelistActivity.class,
                intentFrom(host -> MeetingNamelistActivity.start(host, HEART_MEETING)));
        awaitToast("您不是该会议的管理者");
        // Besides the toast, the loading layout settles on its error state.
        awaitState(screen, R.string.loading_layout_error);
    }
}
