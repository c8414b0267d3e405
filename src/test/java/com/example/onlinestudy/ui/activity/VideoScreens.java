package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static com.example.onlinestudy.ui.activity.StudyScreens.runFor;
import static com.example.onlinestudy.ui.activity.StudyScreens.start;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.widget.player.SuperVideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * What the video detail tests share: VideoPlayActivity opened as the lists open it, its header
 * (the first row of its comment list), its icons and its schedule list, and the ids of
 * stubs/server/seed.json the tests use.
 */
final class VideoScreens {

    /** 呼吸疾病线上病例讨论会: free, online; its one hall has the recording 哮喘急性发作的处理 (805). */
    static final String FREE_MEETING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000606";
    /** 2024心血管病学术年会: live and replays paid, a one-minute trial; 801 is in-app, 802 an H5 page. */
    static final String PAID_MEETING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000601";
    static final String FREE_RECORDING = "7b8c9d0e-1f2a-4b3c-8d4e-000000000805";
    static final String PAID_H5_VIDEO = "7b8c9d0e-1f2a-4b3c-8d4e-000000000802";
    /** Two meetings awaiting review. */
    static final String AWAITING_REVIEW = "5e6f7a8b-9c0d-4e1f-8a2b-000000000617";
    static final String AWAITING_REVIEW2 = "5e6f7a8b-9c0d-4e1f-8a2b-000000000618";
    /** Icons of the detail screen, in the order the server sends them (H5Elements). */
    static final int COMMENTS_ICON = 0;
    static final int EXPERTS_ICON = 1;
    static final int VIEWERS_ICON = 2;
    static final int FILES_ICON = 3;

    private VideoScreens() {
    }

    /** The detail screen as a list opens it (VideoPlayActivity.start(context, meetId)), once loaded. */
    static VideoPlayActivity open(String meetId) {
        return awaitLoaded(start(VideoPlayActivity.class, intentFrom(host -> VideoPlayActivity.start(host, meetId))));
    }

    /** The same, with the controller that can close the screen. */
    static ActivityController<VideoPlayActivity> openClosable(String meetId) {
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                intentFrom(host -> VideoPlayActivity.start(host, meetId))).setup();
        awaitLoaded(screen.get());
        return screen;
    }

    static VideoPlayActivity awaitLoaded(VideoPlayActivity play) {
        UiWait.until("the product's detail", () -> header(play) != null && !text(header(play), R.id.video_title).isEmpty());
        return play;
    }

    /** The header above the comments (title, icons, comment count and box), once laid out. */
    static View header(VideoPlayActivity play) {
        return ((RecyclerView) play.findViewById(R.id.comment_list)).getLayoutManager().findViewByPosition(0);
    }

    static void tapIcon(VideoPlayActivity play, int index) {
        ViewGroup rows = (ViewGroup) header(play).findViewById(R.id.layout_icon);
        ((ViewGroup) rows.getChildAt(index / 4)).getChildAt(index % 4).findViewById(R.id.iv_icon_img).performClick();
    }

    /** Taps one of the screen's own buttons, which drop a tap within 800 ms (wall time) of the last. */
    static void tap(View button) throws InterruptedException {
        Thread.sleep(850);
        button.performClick();
    }

    /** Taps a schedule of the list the play button opens, once the list has loaded. */
    static void tapSchedule(VideoPlayActivity play, int hall, int schedule) throws InterruptedException {
        View layer = play.findViewById(R.id.layout_videolistlayer);
        ExpandableListView list = (ExpandableListView) layer.findViewById(R.id.video_list);
        UiWait.until("the halls", () -> list.getExpandableListAdapter().getGroupCount() > hall);
        if (layer.getVisibility() != View.VISIBLE) {
            tap(play.findViewById(R.id.play_btn));
        }
        list.expandGroup(hall);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(hall, schedule)), 0);
    }

    /**
     * Lets a video play this long. The player takes the stand-in's progress reports at most every
     * 500 ms of wall time (which the emulated clock does not move), so it then waits that long and
     * plays one second more, for the player to take the position reached.
     */
    static void playFor(Duration duration) throws InterruptedException {
        runFor(duration);
        Thread.sleep(600);
        runFor(Duration.ofSeconds(1));
    }

    /** A page of the server, as a WebView would load it. */
    static String fetchPage(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static SuperVideoPlayer player(VideoPlayActivity play) {
        return (SuperVideoPlayer) play.findViewById(R.id.video_player_item_1);
    }
}
