package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static com.example.onlinestudy.ui.activity.VideoScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.widget.player.SuperVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.Store;

/**
 * VideoPlayActivity against the replacement server, opened as the lists open it, one test a job:
 * playing, the trial of a paid video, comments, experts and viewers, review, downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void playsAFreeRecordingAndListsThePlayInTheHistory() throws Exception {
        server.loginAs(SeedUsers.USER);
        ActivityController<VideoPlayActivity> screen = openClosable(FREE_MEETING);
        VideoPlayActivity play = screen.get();
        assertEquals("呼吸疾病线上病例讨论会", text(header(play), R.id.video_title));
        // Free and online only: no pay bar.
        assertEquals(View.GONE, play.findViewById(R.id.ll_pay_status).getVisibility());
        ExpandableListView halls = (ExpandableListView) play.findViewById(R.id.layout_videolistlayer)
                .findViewById(R.id.video_list);
        UiWait.until("the halls", () -> halls.getExpandableListAdapter().getGroupCount() == 1);
        VideoList hall = (VideoList) halls.getExpandableListAdapter().getGroup(0);
        assertEquals("线上会场", hall.getRoomName());
        assertEquals("哮喘急性发作的处理", hall.getMeetScheduleList().get(0).getScheduleTitle());
        assertEquals("周八", hall.getMeetScheduleList().get(0).getSpeecher());

        tapSchedule(play, 0, 0);
        SuperVideoPlayer player = player(play);
        playFor(Duration.ofSeconds(90));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(91, player.seekTime);
        assertFalse(player.isPaused());
        assertEquals(View.GONE, play.findViewById(R.id.play_btn).getVisibility());

        // Leaving the screen records what was watched.
        screen.pause().stop().destroy();
        UiWait.until("the play recorded", () -> server.store().table("ViewHistories").size() == 2);
        ViewHistoryActivity history = start(ViewHistoryActivity.class,
                intentFrom(host -> host.startActivity(new Intent(host, ViewHistoryActivity.class))));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerview_viewhistory);
        assertEquals(1, awaitRows(list).getData().size());
        View row = row(list, 0);
        assertEquals("哮喘急性发作的处理", text(row, R.id.item_history_title));
        assertEquals("呼吸疾病线上病例讨论会-线上会场", text(row, R.id.item_history_introduction));
        assertEquals("观看1分钟", text(row, R.id.item_history_time));
        assertEquals("点播", text(row, R.id.item_history_play));
        // The row opens the same video again.
        Intent again = tapped(history, row);
        assertEquals(FREE_RECORDING, again.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
    }

    private static Intent tapped(android.app.Activity screen, View view) {
        return CatalogScreens.tapped(screen, view);
    }
}
