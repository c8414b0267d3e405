/*
 * Checks the circle's server rules, mostly by posting straight to the test server's API: whose
 * posts an expert feed returns, what likes, comments and new posts require, and how a post's tags
 * are stored. refused() asserts that a call answers with the given message and a non-zero code.
 * One test goes through the screen instead, to show that a signed-out like sends the user to
 * sign-in.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CircleScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.factory.CircleFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the circle: whose feed, who may like, comment and post, and what a post needs. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {

    /**
     * A file path on the test server, used bare in one entry and prefixed with server.url()
     * elsewhere.
     */
    private static final String PICTURE = "/files/post_blue.png";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void signedOutTheFeedShowsButALikeAsksForSignIn() {
        // No loginAs here, so the tab loads signed out.
        CircleFragment circle = openCircleTab();
        RecyclerView feed = feed(circle);
        awaitRows(feed);
        View post = row(feed, 0);
        // The tap leaves the count at 3 and starts LoginActivity instead.
        post.findViewById(R.id.view_thumb).performClick();
        idle();
        assertEquals("3", text(post, R.id.tv_like_count));
        Intent signIn = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void theExpertFeedHoldsThatExpertsPostsAndTellsWhomTheCallerLikes() throws Exception {
        String token = server.loginAs(SeedUsers.USER).getToken();
        // 孙七 by the ID of his expert record, then by his user ID
        for (String expert : new String[]{"2b9e4c70-6d1a-4f3e-8b20-5c6d7e8f9a05", SeedUsers.EXPERT.id}) {
            // Both the expert-record ID and the user ID must return the same 3 posts, all carrying
            // the expert's UserID. IsClaped tells, per post, whether the caller USER liked it:
            // true, false, true.
            JsonObject feed = server.post("/api/FriendCircleList", "type", "1", "userid", expert, "Token", token);
            assertEquals(3, feed.get("RecordCount").getAsInt());
            List<String> liked = new ArrayList<>();
            for (JsonElement post : feed.getAsJsonArray("data")) {
                assertEquals(SeedUsers.EXPERT.id, post.getAsJsonObject().get("UserID").getAsString());
                liked.add(post.getAsJsonObject().get("IsClaped").getAsString());
            }
            assertEquals(Arrays.asList("true", "false", "true"), liked);
        }
        // A plain user's ID is not an expert, and a type of 2 is refused as a bad parameter.
        refused("专家不存在", "/api/FriendCircleList", "type", "1", "userid", SeedUsers.USER.id);
        refused("参数错误: type", "/api/FriendCircleList", "type", "2");
    }

    @Test
    public void likesAndCommentsNeedACallerAPostAndText() throws Exception {
        String token = server.loginAs(SeedUsers.USER2).getToken();
        // Calls without a Token get the sign-in message.
        refused("请先登录", "/api/ClapPost", "postid", NEWEST_POST, "type", "1");
        refused("请先登录", "/api/CommentPost", "postid", NEWEST_POST, "content", "好");
        // An unknown post id, a like type of 2 and blank comment text are each refused with their
        // own message.
        refused("帖子不存在", "/api/ClapPost", "Token", token, "postid", "nothing", "type", "1");
        refused("帖子不存在", "/api/PostCommentsList", "postid", "nothing");
        refused("参数错误: type", "/api/ClapPost", "Token", token, "postid", NEWEST_POST, "type", "2");
        refused("评论内容不能为空", "/api/CommentPost", "Token", token, "postid", NEWEST_POST, "content", "  ");
    }

    @Test
    public void aPostNeedsTextOrServedPicturesAndKeepsEachLabelOnce() throws Exception {
        String token = server.loginAs(SeedUsers.USER2).getToken();
        refused("请先登录", "/api/CreatePost", "context", "你好");
        // Blank text together with an image list holding only spaces and a separator counts as
        // neither text nor pictures.
        refused("请输入内容或添加图片", "/api/CreatePost", "Token", token, "context", " ", "images", " | ");
        // A URL the server has no file for is refused.
        refused("图片不存在，请重新上传", "/api/CreatePost", "Token", token, "images", server.url() + "/files/none.png");
        // This builds ten '|'-separated entries: the bare path, then nine full URLs. Ten pictures
        // draws the nine-picture limit message.
        StringBuilder ten = new StringBuilder(PICTURE);
        for (int i = 1; i < 10; i++) {
            ten.append('|').append(server.url()).append(PICTURE);
        }
        refused("最多发布9张图片", "/api/CreatePost", "Token", token, "images", ten.toString());

        // The tags "儿科, 护理,,儿科" are stored as "儿科,护理": trimmed, with the empty entry and the
        // repeat dropped.
        JsonObject sent = server.post("/api/CreatePost", "Token", token, "images", server.url() + PICTURE,
                "tags", "儿科, 护理,,儿科");
        assertEquals(0, sent.get("code").getAsInt());
        // A one-row first page returns the newest post. Its ID must equal the id CreatePost
        // returned, and Contents is empty because no text was sent.
        JsonObject top = server.post("/api/FriendCircleList", "page_index", "1", "page_size", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(sent.get("data").getAsString(), top.get("ID").getAsString());
        assertEquals("", top.get("Contents").getAsString());
        assertEquals("儿科,护理", top.get("Tags").getAsString());
        assertEquals(server.url() + PICTURE, top.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("FilePath").getAsString());
    }

    /**
     * Posts to the path and asserts a non-zero code with exactly this message.
     */
    private void refused(String message, String path, String... namesAndValues) throws IOException {
        JsonObject envelope = server.post(path, namesAndValues);
        assertEquals(message, envelope.get("message").getAsString());
        assertNotEquals(0, envelope.get("code").getAsInt());
    }
}
