/*
 * Calls the replacement server's API directly, without any screen, to pin the rules the video
 * detail screen depends on. These are the PlayInfo a caller gets for a paid meeting as orders are
 * added to the store, the refusal messages for calls the caller may not make, and how comments are
 * paged and plays merged into one history row per video. Helpers post a path with name/value pairs
 * and dig PlayInfo out of the room schedule list. Orders are written straight into the store's
 * Orders table, and each test's later asserts depend on the rows added before them.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.VideoScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The rules the video detail screen rests on, as the replacement server applies them: who may play
 * what, the refusals, and how comments and plays are paged and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayRulesTest {

    /**
     * Hall A is the paid meeting's second hall, the one whose schedule 0 is the H5 video 802.
     */
    private static final String HALL_A = "6a7b8c9d-0e1f-4a2b-9c3d-000000000702";

    @Rule
    public TestServer server = new TestServer();

    /** The PlayInfo of the paid meeting's main-hall recording (801) and hall A's video (802), for this token. */
    private JsonObject[] paidVideos(String token) throws IOException {
        // The schedule list is fetched afresh on each call, so its PlayInfo reflects the orders
        // and product fields in the store at that moment.
        JsonArray halls = server.post("/api/GetRoomScheduleList", "meetid", PAID_MEETING, "Token", token)
                .getAsJsonArray("data");
        return new JsonObject[]{
                halls.get(0).getAsJsonObject().getAsJsonArray("MeetScheduleList").get(1).getAsJsonObject().getAsJsonObject("PlayInfo"),
                halls.get(1).getAsJsonObject().getAsJsonArray("MeetScheduleList").get(0).getAsJsonObject().getAsJsonObject("PlayInfo")};
    }

    private void addOrder(int status, String detail) {
        // Each order's ID is "o" plus the table size, so successive orders differ. detail is
        // spliced into the single orderDetail entry and must start with a comma.
        server.store().table("Orders").add(JsonParser.parseString("{\"ID\":\"o" + server.store().table("Orders").size()
                + "\",\"UserID\":\"" + SeedUsers.USER.id + "\",\"Status\":" + status + ",\"orderDetail\":[{\"MeetID\":\""
                + PAID_MEETING + "\"" + detail + "}]}").getAsJsonObject());
    }

    @Test
    public void whatMayBePlayedFollowsThePriceAndTheCallersOrders() throws Exception {
        String token = server.loginAs(SeedUsers.USER).getToken();
        JsonObject info = server.post("/api/GetMeetPlay", "meetid", PAID_MEETING, "Token", token).getAsJsonObject("data");
        assertFalse(info.get("IsFree").getAsBoolean());
        // The seeded PurchaseStyle is 5, the same value PurchaseStatus takes once a whole-product
        // order is added below.
        assertEquals(5, info.get("PurchaseStyle").getAsInt());
        assertEquals(0, info.get("PurchaseStatus").getAsInt());
        // Not bought: a trial, with the address.
        JsonObject[] videos = paidVideos(token);
        assertTrue(videos[0].get("isCanPlay").getAsBoolean());
        assertTrue(videos[0].get("isNeedPurchase").getAsBoolean());
        assertTrue(videos[0].get("playUrl").getAsString().endsWith("/files/video_801.mp4"));
        assertTrue(videos[1].get("isH5").getAsBoolean());
        // The opening talk has no recording.
        JsonObject opening = server.post("/api/GetRoomScheduleList", "meetid", PAID_MEETING).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("MeetScheduleList").get(0).getAsJsonObject().getAsJsonObject("PlayInfo");
        assertEquals("该视频暂无回放", opening.get("playTip").getAsString());
        assertEquals("", opening.get("playUrl").getAsString());

        // Unpaid orders and offline attendance buy no watching; hall A's paid order buys only hall A.
        addOrder(1, "");
        addOrder(2, ",\"IsOffLine\":1");
        // A paid order naming hall A and no schedule clears only that hall: video 802 no longer
        // needs purchase while 801 still does.
        addOrder(2, ",\"RoomID\":\"" + HALL_A + "\",\"ScheduleID\":\"\"");
        videos = paidVideos(token);
        assertTrue(videos[0].get("isNeedPurchase").getAsBoolean());
        assertFalse(videos[1].get("isNeedPurchase").getAsBoolean());
        // A given whole product: everything, and its purchase status.
        addOrder(4, ",\"RoomID\":\"\"");
        assertFalse(paidVideos(token)[0].get("isNeedPurchase").getAsBoolean());
        info = server.post("/api/GetMeetPlay", "meetid", PAID_MEETING, "Token", token).getAsJsonObject("data");
        assertEquals(5, info.get("PurchaseStatus").getAsInt());
        // Past its AgingDateTime a purchase watches no more.
        JsonObject product = server.store().find("Products", "ID", PAID_MEETING);
        // The product row is changed in place in the store, so the next call sees it expired and
        // reports PurchaseStatus 0 despite the orders.
        product.addProperty("AgingDateTime", "2020-01-01 00:00:00");
        info = server.post("/api/GetMeetPlay", "meetid", PAID_MEETING, "Token", token).getAsJsonObject("data");
        assertTrue(info.get("IsExpiry").getAsBoolean());
        assertEquals(0, info.get("PurchaseStatus").getAsInt());
        // Without a trial time, what is not bought is not handed out.
        product.addProperty("FeeViewPopTime", 0);
        JsonObject refused = paidVideos(token)[0];
        assertFalse(refused.get("isCanPlay").getAsBoolean());
        assertEquals("该视频需购买后观看", refused.get("playTip").getAsString());
        assertEquals("", refused.get("playUrl").getAsString());
        // A free recording plays in full for anyone.
        JsonObject free = server.post("/api/GetRoomScheduleList", "meetid", FREE_MEETING).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("MeetScheduleList").get(0).getAsJsonObject().getAsJsonObject("PlayInfo");
        assertTrue(free.get("isCanPlay").getAsBoolean());
        assertFalse(free.get("isNeedPurchase").getAsBoolean());
    }

    private JsonObject refusal(String path, String... namesAndValues) throws IOException {
        JsonObject envelope = server.post(path, namesAndValues);
        // The whole envelope is the assert's message, so a failure shows what the server sent.
        assertTrue(envelope.toString(), envelope.get("code").getAsInt() != 0);
        return envelope;
    }

    private String refused(String path, String... namesAndValues) throws IOException {
        return refusal(path, namesAndValues).get("message").getAsString();
    }

    @Test
    public void refusesWhatTheCallerMayNotSeeOrDo() throws Exception {
        String user = server.loginAs(SeedUsers.USER).getToken();
        String verifier = server.loginAs(SeedUsers.VERIFIER).getToken();
        // A meeting awaiting review is the verifier's alone.
        assertEquals("会议不存在", refused("/api/GetMeetPlay", "meetid", AWAITING_REVIEW, "Token", user));
        assertEquals(0, server.post("/api/GetMeetPlay", "meetid", AWAITING_REVIEW, "Token", verifier).get("code").getAsInt());
        assertEquals("会议不存在", refused("/api/GetMeetPlay", "meetid", "nothing"));
        // Comments: signed in, not blank.
        assertEquals(2, refusal("/api/AddComment", "meetid", FREE_MEETING, "content", "好").get("code").getAsInt());
        assertEquals("评论内容不能为空", refused("/api/AddComment", "meetid", FREE_MEETING, "Token", user, "content", " "));
        // Review: the verifier, a meeting awaiting it, a known result, a reason to refuse.
        assertEquals("没有审核会议的权限", refused("/api/AutMeet", "meetid", AWAITING_REVIEW, "status", "20", "Token", user));
        assertEquals("审核结果不正确", refused("/api/AutMeet", "meetid", AWAITING_REVIEW, "status", "1", "Token", verifier));
        assertEquals("请填写驳回原因", refused("/api/AutMeet", "meetid", AWAITING_REVIEW, "status", "21", "Token", verifier));
        assertEquals("该会议不在待审核状态", refused("/api/AutMeet", "meetid", FREE_MEETING, "status", "20", "Token", verifier));
        // Plays: of a video, a known one, some time watched.
        assertEquals("浏览类型不正确", refused("/api/AddViewHistory", "typeid", "2", "postid", FREE_RECORDING, "vtime", "5", "Token", user));
        assertEquals("视频不存在", refused("/api/AddViewHistory", "typeid", "1", "postid", "x", "vtime", "5", "Token", user));
        assertEquals("观看时长不正确", refused("/api/AddViewHistory", "typeid", "1", "postid", FREE_RECORDING, "vtime", "0", "Token", user));
        assertEquals(1, server.store().table("ViewHistories").size());
    }

    @Test
    public void pagesCommentsAndKeepsOneHistoryEntryPerVideo() throws Exception {
        // With one comment a page, page 2 holds the older seeded comment, while RecordCount still
        // counts both.
        JsonObject page = server.post("/api/GetOnlineCommentList", "meetid", FREE_MEETING, "page_index", "2", "page_size", "1");
        assertEquals(2, page.get("RecordCount").getAsInt());
        JsonArray comments = page.getAsJsonObject("data").getAsJsonArray("OnlineCommentList");
        assertEquals(1, comments.size());
        assertEquals("病例很典型，讨论很有收获。", comments.get(0).getAsJsonObject().get("Content").getAsString());

        String token = server.loginAs(SeedUsers.USER2).getToken();
        String live = "7b8c9d0e-1f2a-4b3c-8d4e-000000000806";
        // Three plays by USER2, two of them of the same recording, posted in this order.
        for (String[] play : new String[][]{{FREE_RECORDING, "61"}, {live, "30"}, {FREE_RECORDING, "60"}}) {
            server.post("/api/AddViewHistory", "typeid", "1", "postid", play[0], "vtime", play[1], "Token", token);
        }
        JsonArray history = server.post("/api/MyViewHistory", "token", token).getAsJsonArray("data");
        assertEquals(2, history.size());
        // The latest play first; seconds added up (1500 + 121) and shown as begun minutes.
        assertEquals(FREE_RECORDING, history.get(0).getAsJsonObject().get("RSID").getAsString());
        // 1500 + 61 + 60 = 1621 seconds, which is 27 minutes and 1 second, so the begun minutes
        // make 28.
        assertEquals(28, history.get(0).getAsJsonObject().get("VTime").getAsInt());
        // The second row is the live video's, and its VAction is 2.
        assertEquals(2, history.get(1).getAsJsonObject().get("VAction").getAsInt());
        // One viewer however often they watched.
        JsonObject viewers = server.post("/api/GetMeetingViewUserList", "meetid", FREE_MEETING).getAsJsonObject("data");
        // The seeded row for the recording and USER2's plays merge into one viewer, and TotalCount
        // comes back as a string.
        assertEquals("1", viewers.get("TotalCount").getAsString());
    }
}
