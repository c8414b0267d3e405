package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.okhttp.OkHttpClientManager;
import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.Dispatcher;

/** The participants of a meeting, opened from the organiser's meetings, and their on-site sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantListTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theOrganiserListsTheParticipantsSignsTwoInAndCancelsOne() throws Exception {
        // wangwu manages 仁和医院, which holds the meeting 601; he follows it to have it in his meetings.
        String token = server.loginAs(SeedUsers.ORG_MANAGER).getToken();
        server.post("/api/AddFollow", "Token", token, "type", "1", "linkid", HEART_MEETING);
        MainActivity main = openApp();
        tab(main, R.id.radio_user);
        MyMeetingActivity mine = start(MyMeetingActivity.class, tapped(main, main.findViewById(R.id.tv_meeting_user)));
        RecyclerView meetings = listIn(mine.getWindow().getDecorView());
        awaitRows(meetings);
        // The row hides its participant list button on every bind; the button's handler opens the list.
        View button = row(meetings, 0).findViewById(R.id.tv_participant_list);
        assertEquals(View.GONE, button.getVisibility());
        MeetingNamelistActivity names = start(MeetingNamelistActivity.class, tapped(mine, button));

        RecyclerView list = listIn(names.getWindow().getDecorView());
        assertEquals(Arrays.asList("李四", "郑十", "周八", "赵敏"), namesNow(list, R.id.tv_name));
        assertEquals("13900000004", text(row(list, 3), R.id.tv_phone));
        awaitText(names, R.id.tv_count, "总人数：4   已签到：0");
        // The paginator's delayed refresh, 600 ms after opening, shows no second copy of the rows.
        runFor(Duration.ofSeconds(1));
        // A late page answer carries the old signed count, so sign only once every answer is in.
        Dispatcher calls = OkHttpClientManager.getInstance(names).getClientBuilder().build().dispatcher();
        UiWait.until("the refreshes' answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertEquals(4, awaitRows(list).getData().size());
        row(list, 0).findViewById(R.id.tv_sign).performClick();
        awaitText(names, R.id.tv_count, "总人数：4   已签到：1");
        row(list, 3).findViewById(R.id.tv_sign).performClick();
        awaitText(names, R.id.tv_count, "总人数：4   已签到：2");
        assertEquals("取消签到", text(row(list, 3), R.id.tv_sign));
        row(list, 0).findViewById(R.id.tv_sign).performClick();
        awaitText(names, R.id.tv_count, "总人数：4   已签到：1");

        assertEquals(1, server.store().table("Signs").size());
        assertEquals("9a1b2c3d-4e5f-4a6b-8c7d-000000001622", server.store().table("Signs").get(0).get("PersonnelID").getAsString());
        assertEquals(SeedUsers.ORG_MANAGER.id, server.store().table("Signs").get(0).get("UserID").getAsString());
    }
}
