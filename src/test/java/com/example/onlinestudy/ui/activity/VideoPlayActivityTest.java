/*
 * Drives VideoPlayActivity against the replacement server, opening it the way the lists do and
 * waiting until its header shows a title. Each test then covers one job: playing a free recording
 * and the history it leaves, the trial of a paid video in both players, posting and paging
 * comments, the expert and viewer layers, the verifier's review, and downloading a schedule file.
 * Each test logs in through the TestServer rule before opening the screen. The server's store is
 * read afterwards to check what each action wrote.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static com.example.onlinestudy.ui.activity.VideoScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.model.dbModel.UserTryWatchHistoryModel;
import com.example.onlinestudy.widget.VideoEnabledWebView;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.service.FileDownloadService;
import com.example.onlinestudy.utils.WebDownloadBridge;
import com.example.onlinestudy.widget.player.SuperVideoPlayer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // openClosable keeps the controller so that the test can later drive pause, stop and
        // destroy, which is when the play gets recorded.
        ActivityController<VideoPlayActivity> screen = openClosable(FREE_MEETING);
        VideoPlayActivity play = screen.get();
        assertEquals("呼吸疾病线上病例讨论会", text(header(play), R.id.video_title));
        // Free and online only: no pay bar.
        assertEquals(View.GONE, play.findViewById(R.id.ll_pay_status).getVisibility());
        ExpandableListView halls = (ExpandableListView) play.findViewById(R.id.layout_videolistlayer)
                .findViewById(R.id.video_list);
        // The halls arrive asynchronously, so reading group 0 before the count reaches 1 would
        // fail.
        UiWait.until("the halls", () -> halls.getExpandableListAdapter().getGroupCount() == 1);
        VideoList hall = (VideoList) halls.getExpandableListAdapter().getGroup(0);
        assertEquals("线上会场", hall.getRoomName());
        assertEquals("哮喘急性发作的处理", hall.getMeetScheduleList().get(0).getScheduleTitle());
        assertEquals("周八", hall.getMeetScheduleList().get(0).getSpeecher());

        // Hall 0, schedule 0 is the free recording; tapSchedule opens the list layer first if it
        // is hidden.
        tapSchedule(play, 0, 0);
        SuperVideoPlayer player = player(play);
        playFor(Duration.ofSeconds(90));
        assertEquals(View.VISIBLE, player.getVisibility());
        // playFor(90 s) runs 90 seconds, waits out the player's wall-clock report interval, then
        // runs one second more, so the position taken is 90 + 1 = 91.
        assertEquals(91, player.seekTime);
        assertFalse(player.isPaused());
        assertEquals(View.GONE, play.findViewById(R.id.play_btn).getVisibility());

        // Leaving the screen records what was watched.
        screen.pause().stop().destroy();
        // The seed already holds one history row, so a size of 2 means that destroying the screen
        // posted this play.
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

    @Test
    public void aPaidVideoNotBoughtPlaysOnlyItsTrial() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity play = open(PAID_MEETING);
        // Not bought: the pay bar with its buy button.
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_pay_status).getVisibility());
        assertEquals("直接购票", text(play, R.id.bt_tobuy));
        assertEquals(View.VISIBLE, play.findViewById(R.id.bt_tobuy).getVisibility());

        // The main hall's recording in the app's player: one minute of trial, then it stops.
        tapSchedule(play, 0, 1);
        SuperVideoPlayer player = player(play);
        // Playing exactly the one-minute trial is enough for the player to pause and show the buy
        // dialog.
        playFor(Duration.ofSeconds(60));
        assertTrue(player.isPaused());
        AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的试看时间已结束，请购买后继续观看",
                ((TextView) buy.findViewById(android.R.id.message)).getText().toString());
        // The dialog is left through its negative button so that the player can be resumed below.
        buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Played on, it stops again at once.
        player.findViewById(R.id.pause).performClick();
        assertFalse(player.isPaused());
        // One second past the trial is enough for the player to pause again and show a fresh
        // dialog.
        playFor(Duration.ofSeconds(1));
        assertTrue(player.isPaused());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The other hall's video is an H5 page: its player gets the trial and keeps it per video.
        tapSchedule(play, 1, 0);
        // The H5 video is not played in this screen: the tap starts WebViewPlayerActivity, whose
        // intent carries the purchase flag and the 60-second trial.
        Intent h5 = shadowOf(play).getNextStartedActivity();
        assertEquals(WebViewPlayerActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getBooleanExtra(IntentKeys.isNeedPurchase, false));
        assertEquals(60, h5.getIntExtra(IntentKeys.alertTime, 0));
        // The page activity is built from that very intent, so it gets the same extras.
        ActivityController<WebViewPlayerActivity> page = Robolectric.buildActivity(WebViewPlayerActivity.class, h5).setup();
        VideoEnabledWebView webView = (VideoEnabledWebView) page.get().findViewById(R.id.webView);
        // onPageStarted is called directly with the intent's video URL, as the WebView would call
        // it on loading; the trial count below depends on this call.
        webView.getWebViewClient().onPageStarted(webView, h5.getStringExtra(IntentKeys.videoUrl), null);
        // The 2500 ms wall-clock wait gives at least 2 whole seconds of trial, which is why the
        // stored time is checked with >= 2 rather than an exact value.
        Thread.sleep(2500);
        page.pause().stop().destroy();
        // The seconds tried are kept for the video, and count against its trial next time.
        List<UserTryWatchHistoryModel> trials = DataSupport.where("videoID = ?", PAID_H5_VIDEO)
                .find(UserTryWatchHistoryModel.class);
        assertEquals(1, trials.size());
        assertTrue(trials.get(0).getTime() >= 2);
    }

    @Test
    public void listsCommentsNewestFirstTakesTwoOfMineAndRefusesAnEmptyOne() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity play = open(FREE_MEETING);
        View header = header(play);
        // The header counts the seed's two comments. Before any send the count uses full-width
        // brackets and after a send plain ones, and the awaited strings follow that.
        assertEquals("评论（2）", text(header, R.id.comment_count));
        RecyclerView comments = (RecyclerView) play.findViewById(R.id.comment_list);
        // Row 0 of the comment list is the header, so row 1 is the newest comment.
        assertEquals("欢迎大家会后继续交流。", text(row(comments, 1), R.id.comment_content));

        EditText box = (EditText) header.findViewById(R.id.et_comment);
        // Blank text counts as empty: three spaces give the refusal toast and post nothing, as the
        // store's count of 4 (2 seeded + 2 sent) confirms later.
        box.setText("   ");
        tap(header.findViewById(R.id.bt_send));
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("吸入激素的用法讲得很清楚");
        tap(header.findViewById(R.id.bt_send));
        // Each send is awaited through the count text before the next, and tap sleeps 850 ms so
        // that the button's guard does not drop the click.
        awaitText(play, R.id.comment_count, "评论(3)");
        box.setText("期待下一期病例讨论");
        tap(header.findViewById(R.id.bt_send));
        awaitText(play, R.id.comment_count, "评论(4)");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Comments run newest first below the header, so the second comment sent sits at row 1 and
        // the first at row 2.
        assertEquals("期待下一期病例讨论", text(row(comments, 1), R.id.comment_content));
        assertEquals("张三", text(row(comments, 1), R.id.user_name));
        assertEquals("吸入激素的用法讲得很清楚", text(row(comments, 2), R.id.comment_content));
        assertEquals(4, server.store().table("MeetComments").size());

        // The comment layer pages them too, newest first.
        tap(header.findViewById(R.id.comment_count));
        View layer = play.findViewById(R.id.layout_commentlayer);
        RecyclerView all = (RecyclerView) layer.findViewById(R.id.comment_list);
        assertEquals(4, awaitRows(all).getData().size());
        assertEquals("在线评论（评论(4)）", text(layer, R.id.close_tv));
        assertEquals("期待下一期病例讨论", text(row(all, 0), R.id.comment_content));
        assertEquals("病例很典型，讨论很有收获。", text(row(all, 3), R.id.comment_content));
    }

    @Test
    public void listsTheMeetingsExpertsWhoOpenTheirPagesAndItsViewers() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity play = open(FREE_MEETING);
        // EXPERTS_ICON is 1, so tapIcon picks grid row 1 / 4 = 0 and child 1 % 4 = 1.
        tapIcon(play, EXPERTS_ICON);
        View experts = play.findViewById(R.id.layout_expertlistlayer);
        ListView list = (ListView) experts.findViewById(R.id.lv_expert);
        UiWait.until("the experts", () -> list.getAdapter().getCount() == 1);
        assertEquals("专家团（1）", text(experts, R.id.tv_title));
        // The row view is made by the adapter directly, and tapping its avatar must start the
        // expert's page.
        View expert = list.getAdapter().getView(0, null, list);
        assertEquals("周八", text(expert, R.id.tv_name));
        expert.findViewById(R.id.rv_expert_avatar).performClick();
        Intent page = shadowOf(play).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CatalogScreens.EXPERT_ZHOU, page.getStringExtra(ExpertDetailActivity.EXTRA_EXPERT_ID));

        // Who has watched its videos: 李四, from the history.
        tapIcon(play, VIEWERS_ICON);
        View viewers = play.findViewById(R.id.layout_watchuserlayer);
        RecyclerView users = (RecyclerView) viewers.findViewById(R.id.recyclerview_watch_user);
        assertEquals(1, awaitRows(users).getData().size());
        assertEquals("李四", text(row(users, 0), R.id.tv_name));
        assertEquals("观看用户（1）", text(viewers, R.id.tv_title));
    }

    @Test
    public void theVerifierApprovesOneMeetingAndRefusesAnotherWithAReason() throws Exception {
        server.loginAs(SeedUsers.VERIFIER);
        // reviewScreen checks the meeting's title before returning the review screen, so a wrong
        // id fails early.
        ReviewActivity review = reviewScreen(AWAITING_REVIEW, "急诊胸痛中心建设研讨会");
        review.findViewById(R.id.btn_review_pass).performClick();
        awaitToast("审核已提交");
        // After a successful review the screen finishes itself.
        assertTrue(review.isFinishing());
        JsonObject approved = server.store().find("Products", "ID", AWAITING_REVIEW);
        // Approval moves AuditStatus to 20 and sets Status to 1; the refusal below sets 21 and
        // Status 0.
        assertEquals("20", Store.text(approved, "AuditStatus"));
        assertEquals("1", Store.text(approved, "Status"));

        review = reviewScreen(AWAITING_REVIEW2, "老年综合评估线上培训会");
        review.findViewById(R.id.btn_review_reject).performClick();
        // Refusing without a reason gives a toast and leaves the row at 10, the awaiting state.
        assertEquals("请填写驳回原因", ShadowToast.getTextOfLatestToast());
        // The row is fetched once and read again after the refusal, so these asserts rely on find
        // returning the stored object that the server updates.
        JsonObject refused = server.store().find("Products", "ID", AWAITING_REVIEW2);
        assertEquals("10", Store.text(refused, "AuditStatus"));
        ((EditText) review.findViewById(R.id.et_review_reason)).setText("课程安排缺少讲者信息");
        review.findViewById(R.id.btn_review_reject).performClick();
        awaitToast("审核已提交");
        assertEquals("21", Store.text(refused, "AuditStatus"));
        assertEquals("课程安排缺少讲者信息", Store.text(refused, "NoReason"));
        assertEquals("0", Store.text(refused, "Status"));
    }

    /** A meeting opened from the list of those awaiting review, and its review button tapped. */
    private static ReviewActivity reviewScreen(String meetId, String name) throws InterruptedException {
        // This uses the three-argument start with 0, unlike open, as the list of meetings awaiting
        // review opens it.
        VideoPlayActivity play = awaitLoaded(start(VideoPlayActivity.class,
                intentFrom(host -> VideoPlayActivity.start(host, meetId, 0))));
        assertEquals(name, text(header(play), R.id.video_title));
        View button = play.findViewById(R.id.iv_review);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        // The review button starts ReviewActivity; its intent is taken from the play screen and
        // started for real.
        return start(ReviewActivity.class, shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void downloadsAScheduleFileFromTheMeetingsFilesPage() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity play = open(FREE_MEETING);
        tapIcon(play, FILES_ICON);
        WebView page = (WebView) play.findViewById(R.id.layout_webviewlayer).findViewById(R.id.wb_content);
        // The files layer loads the server's meetFiles page into its WebView, and the expected URL
        // pins the meeting id and meettype=1.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.url() + "/web/meetFiles?meetingId=" + FREE_MEETING + "&meettype=1", url);
        // The page is fetched again over HTTP. The regex takes the quoted argument of the
        // FileDownload link whose text is the schedule title, and group(1) holds that argument.
        Matcher link = Pattern.compile("FileDownload\\('([^']+)'\\)\">哮喘急性发作的处理<").matcher(fetchPage(url));
        assertTrue(link.find());

        // The page's link hands the file to the app's bridge, as its script does, on a phone
        // with its storage mounted and writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The bridge is called directly with the extracted argument, as the page's script would
        // call it.
        new WebDownloadBridge(play).FileDownload(link.group(1));
        idle();
        Intent download = shadowOf(play).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        // The started intent is handed to a built FileDownloadService and handled on this thread,
        // so the file is written before the wait below.
        Robolectric.buildIntentService(FileDownloadService.class, download).create().handleIntent();
        // The wait polls for an activity started from the application to open the downloaded file.
        UiWait.until("the file opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The saved copy under StudyDownload must match the server's source file byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "StudyDownload/handout_805.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/handout_805.pdf")),
                Files.readAllBytes(saved.toPath()));
    }

    /**
     * A method declared in the class takes precedence over the wildcard static imports, so every
     * tapped call here reaches CatalogScreens.tapped.
     */
    private static Intent tapped(android.app.Activity screen, View view) {
        return CatalogScreens.tapped(screen, view);
    }
}
