/*
 * Tests the circle tab's feed with signed-in seed users against the test server: paging of posts,
 * the picture preview, toggling a like, and adding comments in the comment popup. Each UI action
 * is followed by a wait on the view text or toast the server's answer produces. The server's store
 * is then read back to confirm the change was kept, for example likes are counted as PostLikes
 * rows.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CircleScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.ui.factory.CircleFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The circle tab against the replacement server: the feed, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theFeedComesInPagesAndAPictureOpensThePreview() throws Exception {
        // The user signs in before the tab opens, so the feed loads as that user.
        server.loginAs(SeedUsers.USER);
        CircleFragment circle = openCircleTab();
        RecyclerView feed = feed(circle);
        // The first page holds ten posts.
        assertEquals(10, awaitRows(feed).getData().size());
        // Row 0 is the newest post, and its name, text and counts come from the seed data.
        View newest = row(feed, 0);
        assertEquals("孙七", text(newest, R.id.tv_user_phone));
        assertEquals("下周三晚上八点直播讲心律失常，欢迎来听。", text(newest, R.id.tv_circle_content));
        assertEquals("3", text(newest, R.id.tv_like_count));
        assertEquals("2", text(newest, R.id.tv_comment_count));

        // Scrolling to the last loaded row triggers the next page. The wait runs the clock in 100
        // ms steps until the feed holds 12 posts: 10 plus the 2 of page two.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        UiWait.until("the second page", () -> {
            runFor(Duration.ofMillis(100));
            return posts(feed).size() == 12;
        });
        // the second page holds the two oldest posts
        assertEquals("7d3f9a10-2b4c-4d5e-8f60-7a8b9c0d1e01", posts(feed).get(11).getID());

        // Row 1 carries two pictures. Its tag text is a comma-joined list, and tapping the second
        // cell of its picture grid opens the preview.
        View twoPictures = row(feed, 1);
        assertEquals("儿科,病例讨论", text(twoPictures, R.id.tv_content_type));
        ((ViewGroup) twoPictures.findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        Intent preview = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(SelectorPreviewActivity.class.getName(), preview.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> images = (List<String>) preview.getSerializableExtra(SelectorPreviewActivity.EXTRA_IMAGE_LIST);
        // The preview receives both picture URLs in feed order, plus position 1 for the tapped
        // cell.
        assertEquals(Arrays.asList(server.url() + "/files/post_orange.png", server.url() + "/files/post_blue.png"), images);
        assertEquals(1, preview.getIntExtra(SelectorPreviewActivity.EXTRA_IMAGE_POSITION, -1));
    }

    @Test
    public void aLikeChangesTheCountAndTheServerKeepsItTillASecondTapTakesItBack() throws Exception {
        server.loginAs(SeedUsers.USER);
        RecyclerView feed = feed(openCircleTab());
        awaitRows(feed);
        // Row 1's like count starts at 1 in the seed data.
        View post = row(feed, 1);
        assertEquals("1", text(post, R.id.tv_like_count));

        // The first tap likes the post: the count goes from 1 to 2, the thumb is selected, and
        // exactly one PostLikes row links this user and post.
        post.findViewById(R.id.view_thumb).performClick();
        UiWait.until("the like counted", () -> "2".equals(text(post, R.id.tv_like_count)));
        assertTrue(post.findViewById(R.id.view_thumb).isSelected());
        assertEquals(1, likesOf(SeedUsers.USER.id, "7d3f9a10-2b4c-4d5e-8f60-7a8b9c0d1e11"));

        // A second tap on the same view takes the like back: the count returns to 1 and no
        // matching row remains.
        post.findViewById(R.id.view_thumb).performClick();
        UiWait.until("the like taken back", () -> "1".equals(text(post, R.id.tv_like_count)));
        assertEquals(0, likesOf(SeedUsers.USER.id, "7d3f9a10-2b4c-4d5e-8f60-7a8b9c0d1e11"));
    }

    @Test
    public void commentsAreListedAndTwoAreAddedButNoEmptyOne() throws Exception {
        server.loginAs(SeedUsers.USER2);
        CircleFragment circle = openCircleTab();
        RecyclerView feed = feed(circle);
        awaitRows(feed);
        // Tapping the comment count opens a PopupWindow, taken here as the application's latest
        // popup.
        row(feed, 0).findViewById(R.id.tv_comment_count).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View comments = popup.getContentView();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_list);
        BaseListAdapter<?> listed = awaitRows(list);
        assertEquals(2, listed.getData().size());
        assertEquals("评论(2)", text(comments, R.id.close_tv));
        assertEquals("能回放吗？", text(row(list, 0), R.id.comment_content));

        EditText input = (EditText) comments.findViewById(R.id.et_comment);
        // Whitespace-only text is refused with a toast, which is checked right after the click
        // with no wait.
        input.setText("   ");
        comments.findViewById(R.id.bt_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        String[] added = {"讲得很清楚", "期待下一期"};
        // After each comment's success toast, the toasts are reset so the next await cannot match
        // the old one. The title count then reaches 3 and then 4.
        for (int i = 0; i < added.length; i++) {
            input.setText(added[i]);
            comments.findViewById(R.id.bt_send).performClick();
            awaitToast("评论成功！");
            ShadowToast.reset();
            String title = "评论(" + (3 + i) + ")";
            UiWait.until(title, () -> title.equals(text(comments, R.id.close_tv)));
        }
        // The same adapter object now holds four comments, newest first. The second added comment
        // is row 0 under USER2's seed name, and the first added is row 1.
        assertEquals(4, listed.getData().size());
        assertEquals("期待下一期", text(row(list, 0), R.id.comment_content));
        assertEquals("李四", text(row(list, 0), R.id.user_name));
        assertEquals("讲得很清楚", text(row(list, 1), R.id.comment_content));
    }

    /**
     * Counts rather than tests presence, so a duplicate like row would show as 2.
     */
    private int likesOf(String userId, String postId) {
        int likes = 0;
        for (JsonObject like : server.store().table("PostLikes")) {
            likes += userId.equals(Store.text(like, "UserID")) && postId.equals(Store.text(like, "PostID")) ? 1 : 0;
        }
        return likes;
    }
}
