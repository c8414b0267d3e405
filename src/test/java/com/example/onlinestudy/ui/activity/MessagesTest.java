/*
 * Opens the me tab's message list as USER and checks its rows: the system's box first, then the
 * heart meeting's, each with its latest message and date. It then opens the meeting's box and
 * checks its messages and where tapping one leads. Last, it asks the server directly for unread
 * counts, to show that listing a box marks its messages read.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.MineScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.activity.mvp.MessageListActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The user's messages from the me tab: one row a meeting and one for the system, then a meeting's. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsTheUsersMessagesByMeetingAndThenTheMessagesOfOne() throws Exception {
        server.loginAs(SeedUsers.USER);
        MainActivity main = openApp();
        tab(main, R.id.radio_user);
        // Tapping the my-messages row gives the intent that starts the list screen.
        MessageListActivity boxes = start(MessageListActivity.class, tapped(main, main.findViewById(R.id.ll_my_msg)));
        RecyclerView list = listIn(boxes.getWindow().getDecorView());
        // One row per box, the system's first, each showing its latest message and that message's
        // date.
        assertEquals(Arrays.asList("系统消息", "2024心血管病学术年会"), rows(list, R.id.tv_title));
        assertEquals(Arrays.asList("平台维护通知", "会议资料已上传"), rows(list, R.id.tv_content));
        assertEquals(Arrays.asList("2024/06/01", "2024/05/19"), rows(list, R.id.tv_date));

        // Row 1 is the meeting's box; its messages come newest first.
        MyMessageActivity meeting = start(MyMessageActivity.class, tapped(boxes, row(list, 1)));
        RecyclerView messages = listIn(meeting.getWindow().getDecorView());
        assertEquals(Arrays.asList("会议资料已上传", "开幕时间调整"), rows(messages, R.id.item_mymsg_title));
        assertEquals("各会场报告的讲义已可在会议资料中下载。", text(row(messages, 0), R.id.item_mymsg_content));
        // Tapping a message leads to the meeting whose id it carries as EXTRA_MEET_ID.
        assertEquals(HEART_MEETING, tapped(meeting, row(messages, 0)).getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
        // Listed, the meeting's messages are read; the system's is not.
        JsonObject unread = server.post("/api/GetMyNewsList", "userid", SeedUsers.USER.id).getAsJsonObject();
        // Row 0, the system's box, still has one unread message; the meeting's box, now listed,
        // has none.
        assertEquals(1, unread.getAsJsonArray("data").get(0).getAsJsonObject().get("unReadCount").getAsInt());
        assertEquals(0, unread.getAsJsonArray("data").get(1).getAsJsonObject().get("unReadCount").getAsInt());
    }
}
