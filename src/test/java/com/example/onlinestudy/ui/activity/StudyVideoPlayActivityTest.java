/*
 * Each test logs in and uses openEcgVideo to open the plan's sign-in tab, tap the ECG video and
 * start the play screen from the intent that tap produced. Robolectric time is moved on with
 * runFor to drive the 30 s sign countdowns. awaitSignDialog takes the newest SignDialog and
 * insists it is not the one answered before. Results are checked both on screen and in the
 * server's store, through the StudySigns and StudyDiscussions tables filtered to the ECG video.
 * The list screen and its sign-in list are kept in fields, so a test can look back at the list
 * behind the player and see its badge and rows change.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.ui.popupwindow.CommentDialog;
import com.example.onlinestudy.widget.SignDialog;
import com.example.onlinestudy.widget.studyplayer.StudyVideoPlayer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.badgeview.BGABadgeView;

/**
 * StudyVideoPlayActivity against the replacement server, opened from the sign-in tab of a plan's
 * videos as StudyVideoFragment opens it. The video "心电图快速判读" (SV1013) asks for its first
 * sign after 30 s of watching and for the second 30 s after that.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyVideoPlayActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by openEcgVideo. They stay alive while the play screen runs, so the sign test can read
     * the sign-in list after each sign.
     */
    private StudyVideoListActivity videoListScreen;
    private RecyclerView signInList;

    @Before
    public void setUp() throws Exception {
        server.loginAs(SeedUsers.USER);
    }

    /** Opens the plan's videos, the sign-in tab, and taps the ECG video there. */
    private StudyVideoPlayActivity openEcgVideo() {
        videoListScreen = start(StudyVideoListActivity.class,
                intentFrom(host -> StudyVideoListActivity.start(host, OPEN_PLAN)));
        signInList = videoList(selectTab(videoListScreen, 1));
        awaitRows(signInList);
        // Index 1 because the sign-in tab lists the coronary, ECG and heart-failure videos in that
        // order, as the list test shows.
        View ecgRow = row(signInList, 1);
        assertEquals("心电图快速判读", text(ecgRow, R.id.tv_title));
        ecgRow.performClick();
        // Under Robolectric the click only records the intent. It is taken from the shadow and
        // started by hand, so the play screen gets exactly the extras the list put in.
        Intent intent = shadowOf(videoListScreen).getNextStartedActivity();
        assertEquals(StudyVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        StudyVideoPlayActivity play = start(StudyVideoPlayActivity.class, intent);
        // The title appears only once the video's details have loaded, so the checks that follow
        // see a filled screen.
        awaitText(play, R.id.tv_title, "心电图快速判读");
        return play;
    }

    /** Waits for the sign dialog the countdown opens, other than the one before. */
    private static SignDialog awaitSignDialog(SignDialog before) {
        SignDialog dialog = latestDialog(SignDialog.class);
        assertNotNull("no sign dialog", dialog);
        // The first call passes null. Later calls pass the dialog just answered, so a dialog left
        // over from the last sign cannot pass for the new one.
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Types the code into the dialog's input and presses its sign button. The server then records
     * the sign or refuses it.
     */
    private static void answer(SignDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_sign_code)).setText(code);
        dialog.findViewById(R.id.btn_sign).performClick();
    }

    private static String code(SignDialog dialog) {
        // Reads the code the dialog itself shows; typing it back is a correct answer.
        return ((TextView) dialog.findViewById(R.id.tv_sign_code)).getText().toString();
    }

    /** A sign label "完成50%(mm:ss)" shows between min and max seconds left (ticks may come a few ms late). */
    private static void assertSecondsLeft(int min, int max, String label) {
        assertTrue(label, label.matches("完成50%\\(\\d\\d:\\d\\d\\)"));
        // In "完成50%(00:19)" the characters at indexes 6–7 are the minutes and 9–10 the seconds. So
        // 00 and 19 give 0 × 60 + 19 = 19 seconds.
        int seconds = Integer.parseInt(label.substring(6, 8)) * 60 + Integer.parseInt(label.substring(9, 11));
        // Both bounds are inclusive, to allow for the whole-second display and ticks that arrive
        // late.
        assertTrue(label, seconds >= min && seconds <= max);
    }

    private List<JsonObject> ecgSigns() {
        List<JsonObject> signs = new ArrayList<>();
        // Keeps only this user's signs for the ECG video, in the order the table holds them. The
        // sign test relies on that order, reading the first sign at index 0 and the second at
        // index 1.
        for (JsonObject sign : server.store().table("StudySigns")) {
            if (sign.get("userId").getAsString().equals(SeedUsers.USER.id)
                    && sign.get("videoNumber").getAsString().equals(ECG_VIDEO)) {
                signs.add(sign);
            }
        }
        return signs;
    }

    private int ecgDiscussions() {
        int n = 0;
        for (JsonObject entry : server.store().table("StudyDiscussions")) {
            // Counts the ECG video's discussions from every user, not just this one. The seeded
            // one is why the screen starts at "讨论(1)".
            n += entry.get("videoNumber").getAsString().equals(ECG_VIDEO) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void signsInAndOutWhileWatchingAndTheListsAndHistoryShowIt() {
        StudyVideoPlayActivity play = openEcgVideo();
        // Before playback starts, the first sign waits a full 30 s and the second sign is not yet
        // counting down.
        assertEquals("播放129次", text(play, R.id.tv_play_count));
        assertEquals("完成50%(00:30)", text(play, R.id.tv_first_sign));
        assertEquals("待签退", text(play, R.id.tv_second_sign));

        // The countdown runs while the video plays.
        runFor(Duration.ofMillis(10500));
        // After 10.5 s of the 30, 19.5 s remain, so the whole-second label may read 19 or 20.
        assertSecondsLeft(19, 20, text(play, R.id.tv_first_sign));
        assertNull(latestDialog(SignDialog.class));

        // At 30 s the video pauses and the sign dialog asks for its code.
        runFor(Duration.ofSeconds(20));
        // 30.5 s have passed in all, so the first countdown has run out. Null means no dialog was
        // expected before this one.
        SignDialog first = awaitSignDialog(null);
        StudyVideoPlayer player = (StudyVideoPlayer) play.findViewById(R.id.super_video_player);
        assertTrue(player.isPaused());
        answer(first, code(first));
        awaitToast("签到成功");
        assertFalse(first.isShowing());
        // A correct answer closes the dialog and starts the paused video again.
        assertFalse(player.isPaused());
        assertEquals("已签到", text(play, R.id.tv_first_sign));
        // Once the first sign is done, the second label starts its own 30 s countdown.
        assertEquals("完成100%(00:30)", text(play, R.id.tv_second_sign));
        List<JsonObject> signs = ecgSigns();
        assertEquals(1, signs.size());
        // signNo 1 is the first sign. signTime "30.00" is the 30 s point at which it was asked.
        assertEquals(1, signs.get(0).get("signNo").getAsInt());
        assertEquals("30.00", signs.get(0).get("signTime").getAsString());
        // The sign-in tab behind shows one sign left for the video.
        BGABadgeView badge = (BGABadgeView) row(signInList, 1).findViewById(R.id.bga_study_video);
        // The row is read again from the live list, and its badge drops by one to the single sign
        // still owed.
        assertEquals("1", badge.getBadgeViewHelper().getBadgeText());

        // 30 s more of watching and the second sign (sign-out).
        runFor(Duration.ofSeconds(31));
        // 31 s is just past the second 30 s countdown. The dialog found must be a new one, not the
        // first.
        SignDialog second = awaitSignDialog(first);
        answer(second, code(second));
        awaitToast("签退成功");
        assertEquals("已签退", text(play, R.id.tv_second_sign));
        signs = ecgSigns();
        assertEquals(2, signs.size());
        assertEquals(2, signs.get(1).get("signNo").getAsInt());
        // Done with both signs, the video leaves the sign-in tab.
        assertEquals(2, ((BaseListAdapter<?>) signInList.getAdapter()).getData().size());
        assertEquals("冠心病二级预防要点", text(row(signInList, 0), R.id.tv_title));
        assertEquals("心力衰竭的药物治疗进展", text(row(signInList, 1), R.id.tv_title));

        // The history, as UserFragment opens it: both signs first, with their times.
        StudySignHistoryActivity history = start(StudySignHistoryActivity.class,
                intentFrom(StudySignHistoryActivity::start));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_study_video);
        // The history lists seven signs in all: the two just made and the seeded ones.
        assertEquals(7, awaitRows(list).getData().size());
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            assertEquals("心电图快速判读", text(row, R.id.tv_title));
            // Newest first: row 0 matches the second sign (index 1) and row 1 the first. The row
            // shows the first 16 characters of the stored time, to the minute, as in the seeded
            // row below.
            String time = signs.get(1 - i).get("signDateTime").getAsString();
            assertEquals("签到时间：" + time.substring(0, 16), text(row, R.id.tv_expert));
        }
        assertEquals("冠心病二级预防要点", text(row(list, 2), R.id.tv_title));
        // A seeded sign for another video follows the two new ones.
        assertEquals("签到时间：2024-05-12 20:03", text(row(list, 2), R.id.tv_expert));
    }

    @Test
    public void aWrongCodeIsNotRecordedAndTheCountdownStartsOver() {
        StudyVideoPlayActivity play = openEcgVideo();
        runFor(Duration.ofMillis(30500));
        SignDialog dialog = awaitSignDialog(null);
        // Adds 1 to the shown code, wraps at 10000 and pads to four digits, so 9999 becomes
        // "0000". The wrong code always differs from the right one and keeps its length.
        String wrong = String.format(Locale.ROOT, "%04d", (Integer.parseInt(code(dialog)) + 1) % 10000);
        answer(dialog, wrong);

        // The failure toast is checked at once after pressing sign, with no waiting.
        assertEquals("签到失败，请继续学习后重新签到", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A refused code adds nothing to StudySigns.
        assertTrue(ecgSigns().isEmpty());
        // 1.5 s after the refusal, 28.5 s are left of a fresh 30, so the label reads 28 or 29.
        runFor(Duration.ofMillis(1500));
        assertSecondsLeft(28, 29, text(play, R.id.tv_first_sign));
        // The full 30 s again before the next dialog.
        runFor(Duration.ofSeconds(29));
        // 30.5 s after the restart, a new dialog must be showing, not the refused one.
        awaitSignDialog(dialog);
    }

    @Test
    public void postsADiscussionAndSeesItListed() {
        StudyVideoPlayActivity play = openEcgVideo();
        // The seeded discussion gives the count of 1 before posting.
        awaitText(play, R.id.tv_comment_count, "讨论(1)");

        play.findViewById(R.id.ll_add_comment).performClick();
        CommentDialog dialog = latestDialog(CommentDialog.class);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("房颤的心电图特征讲得很清楚");
        // Publishing goes to the server. The toast, the closed dialog and the new count all wait
        // on its answer.
        dialog.findViewById(R.id.tv_publish).performClick();
        awaitToast("发布成功");
        assertFalse(dialog.isShowing());

        awaitText(play, R.id.tv_comment_count, "讨论(2)");
        // The list shows the newest discussion first, at row 0.
        View newest = row((RecyclerView) play.findViewById(R.id.rv_comment), 0);
        // The new entry is shown under the logged-in seed user's name.
        assertEquals("张三", text(newest, R.id.tv_name));
        assertEquals("房颤的心电图特征讲得很清楚", text(newest, R.id.tv_content));
        // The store now holds the seeded discussion plus the new one.
        assertEquals(2, ecgDiscussions());
    }

    @Test
    public void aLocalVideoReplacesTheOnePlaying() {
        StudyVideoPlayer player = (StudyVideoPlayer) openEcgVideo().findViewById(R.id.super_video_player);
        player.loadLocalVideo("/sdcard/Movies/ecg.mp4");
        // The path is used as the video's URL just as it was given.
        assertEquals("/sdcard/Movies/ecg.mp4", player.mPlayInfo.getVideoUrl());
    }

    @Test
    public void anEmptyDiscussionIsRefused() {
        StudyVideoPlayActivity play = openEcgVideo();
        awaitText(play, R.id.tv_comment_count, "讨论(1)");

        play.findViewById(R.id.ll_add_comment).performClick();
        CommentDialog dialog = latestDialog(CommentDialog.class);
        View publish = dialog.findViewById(R.id.tv_publish);
        // Nothing typed: publish cannot be pressed.
        assertFalse(publish.isEnabled());
        // Blanks only: the server refuses it and the dialog stays open.
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("   ");
        // Any typed text enables the button, even blanks only. The refusal comes from the server's
        // answer.
        assertTrue(publish.isEnabled());
        publish.performClick();
        awaitToast("请输入讨论内容");
        assertTrue(dialog.isShowing());
        // Neither the store nor the count on screen changed.
        assertEquals(1, ecgDiscussions());
        assertEquals("讨论(1)", text(play, R.id.tv_comment_count));
    }
}
