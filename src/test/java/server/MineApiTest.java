/*
 * Calls the personal endpoints as different seeded users and checks the followed and paid
 * products, an expert's own lists, messages and their read state, and the participant list a
 * meeting's manager reads and signs. post() appends the caller's ID as userid, and participants()
 * adds meeting 601. wrap() puts a nested list into an envelope so CatalogApiTest.names() can read
 * it. Several steps change the store, such as an order's Status, a sign-in and messages marked
 * read, and later assertions in the same test rely on those changes.
 */
package server;

import static org.junit.Assert.assertEquals;
import static server.CatalogApiTest.message;
import static server.CatalogApiTest.names;

import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

/**
 * The rules MineApi applies, asked with the parameters the screens send (stubs/server/seed.json:
 * lisi has paid for 601 and 603; 601 has three participants, of 仁和医院, which wangwu manages).
 */
@RunWith(RobolectricTestRunner.class)
public class MineApiTest {

    /**
     * PRODUCT is a product ID without its last three digits: PRODUCT + "601" is meeting 601.
     */
    private static final String PRODUCT = "5e6f7a8b-9c0d-4e1f-8a2b-000000000";
    /**
     * Participant IDs of meeting 601 sent as personnelid; LISI_601 is signed in below, and
     * ZHOUBA_601 never is.
     */
    private static final String LISI_601 = "9a1b2c3d-4e5f-4a6b-8c7d-000000001101";
    private static final String ZHOUBA_601 = "9a1b2c3d-4e5f-4a6b-8c7d-000000001612";

    @Rule
    public TestServer server = new TestServer();

    /**
     * Copies the parameters into an array two longer and fills the last two slots with "userid"
     * and the user's id; with no parameters only userid is sent.
     */
    private JsonObject post(String path, SeedUsers.SeedUser user, String... params) throws IOException {
        String[] all = Arrays.copyOf(params, params.length + 2);
        all[params.length] = "userid";
        all[params.length + 1] = user.id;
        return server.post(path, all);
    }

    @Test
    public void myProductsAreTheFollowedAndThePaidOrGivenOfTheirKind() throws IOException {
        assertEquals(Arrays.asList("基层高血压防治论坛", "2024心血管病学术年会"),
                names(post("/api/MyFollowList", SeedUsers.USER2, "type", "1"), "MeetName"));
        // Page 2 of size 1 holds the second of the two names, while RecordCount still counts both.
        JsonObject second = post("/api/MyFollowList", SeedUsers.USER2, "type", "1", "page_index", "2", "page_size", "1");
        assertEquals(Arrays.asList("2024心血管病学术年会"), names(second, "MeetName"));
        assertEquals(2, second.get("RecordCount").getAsInt());
        assertEquals(Arrays.asList("高血压用药精讲"), names(post("/api/MyFollowList", SeedUsers.USER2, "type", "6"), "MeetName"));

        // zhangsan follows 601; his order for a seat of 603 counts once paid, and no more once refunded.
        post("/api/CreateOrder", SeedUsers.USER, "meetid", PRODUCT + "603", "ticketid",
                "9a1b2c3d-4e5f-4a6b-8c7d-000000000904", "ticketnum", "1");
        // find returns the stored order itself, so setting Status on it changes what the next list
        // call reads.
        JsonObject order = server.store().find("Orders", "UserID", SeedUsers.USER.id);
        assertEquals(Arrays.asList("2024心血管病学术年会"), names(post("/api/MyFollowList", SeedUsers.USER, "type", "1"), "MeetName"));
        // With Status 4 the list holds two names, and with Status 3 it holds one again, the same
        // as right after the order was created.
        order.addProperty("Status", 4);
        assertEquals(2, names(post("/api/MyFollowList", SeedUsers.USER, "type", "1"), "MeetName").size());
        order.addProperty("Status", 3);
        assertEquals(1, names(post("/api/MyFollowList", SeedUsers.USER, "type", "1"), "MeetName").size());

        assertEquals("关注类型不正确", message(post("/api/MyFollowList", SeedUsers.USER, "type", "7")));
        // With no userid at all the list is refused as not signed in.
        assertEquals("请先登录", message(server.post("/api/MyFollowList", "type", "1")));
    }

    @Test
    public void anExpertsVideosAndCoursesAndTheSignedInExpertsOwn() throws IOException {
        // 周八's talks, the newest first, in published products only.
        assertEquals(Arrays.asList("儿童哮喘的长期管理", "哮喘急性发作的处理"), names(server.post("/api/GeExpertVedioList",
                "expertid", "2b9e4c70-6d1a-4f3e-8b20-5c6d7e8f9a06"), "ScheduleTitle"));
        // No expertid: the caller's own (ExpertCourseActivity sends the token).
        String token = server.loginAs(SeedUsers.EXPERT2).getToken();
        // The token alone names the expert: no userid or expertid is sent.
        assertEquals(Arrays.asList("哮喘规范化吸入治疗", "小儿发热的家庭护理"),
                names(server.post("/api/GetExpertCourseList", "token", token), "MeetName"));
        assertEquals(Arrays.asList("儿童社区获得性肺炎诊疗规范"),
                names(server.post("/api/GetExpertLiteratureList", "token", token), "LitName"));
        // USER, named by userid, is not an expert, so a message comes back instead of a list.
        assertEquals("尚未申请专家认证", message(post("/api/GetExpertCourseList", SeedUsers.USER)));
        assertEquals("专家不存在", message(server.post("/api/GeExpertVedioList", "expertid", "x")));
        assertEquals("缺少专家", message(server.post("/api/GeExpertVedioList")));
    }

    @Test
    public void messagesAreTheCallersByMeetingAndReadOnceListed() throws IOException {
        // MyNewsCount is 2 before the system list is read and 1 after it, so GetWarnList marks
        // what it lists as read.
        assertEquals(2, post("/api/MyInfo", SeedUsers.USER).getAsJsonObject("data").get("MyNewsCount").getAsInt());
        JsonObject system = post("/api/GetWarnList", SeedUsers.USER, "type", "1").getAsJsonObject("data");
        // GetWarnList's data is an object whose newsList holds the rows; wrap() with no field name
        // picks that member.
        assertEquals(Arrays.asList("平台维护通知"), names(wrap(system), "wi_title"));
        assertEquals(1, post("/api/MyInfo", SeedUsers.USER).getAsJsonObject("data").get("MyNewsCount").getAsInt());
        // lisi has the one notice of 601 sent to her.
        JsonObject lisi = post("/api/GetMyNewsList", SeedUsers.USER2);
        assertEquals(Arrays.asList("开幕时间调整"), names(lisi, "wi_title"));
        // unReadCount is kept for each meeting row; the one notice of 601 is still unread for
        // lisi.
        assertEquals(1, lisi.getAsJsonArray("data").get(0).getAsJsonObject().get("unReadCount").getAsInt());
        // A missing type is refused, and type 0 without a meeting is refused for the missing
        // meeting.
        assertEquals("消息类型不正确", message(post("/api/GetWarnList", SeedUsers.USER)));
        assertEquals("缺少会议", message(post("/api/GetWarnList", SeedUsers.USER, "type", "0")));
    }

    @Test
    public void onlyTheManagerListsAndSignsTheParticipantsFilteredBySignInAndName() throws IOException {
        String meeting = PRODUCT + "601";
        assertEquals("签到成功", message(post("/api/Sign", SeedUsers.ORG_MANAGER, "personnelid", LISI_601, "type", "1")));
        // A second sign-in of the same participant is refused, and so is cancelling one that never
        // signed in.
        assertEquals("该参会人已签到", message(post("/api/Sign", SeedUsers.ORG_MANAGER, "personnelid", LISI_601)));
        assertEquals("该参会人尚未签到", message(post("/api/CancelSign", SeedUsers.ORG_MANAGER, "personnelid", ZHOUBA_601)));
        // The data holds PersonnelList beside the totals, which come back as text: four
        // participants, one of them signed in.
        JsonObject signed = participants("issigned", "1").getAsJsonObject("data");
        assertEquals(Arrays.asList("李四"), names(wrap(signed, "PersonnelList"), "UserName"));
        assertEquals("4", signed.get("TotalQuantity").getAsString());
        assertEquals("1", signed.get("SignedQuantity").getAsString());
        // issigned 0 lists the three who have not signed in, in the server's order.
        assertEquals(Arrays.asList("郑十", "周八", "赵敏"), names(wrap(participants("issigned", "0").getAsJsonObject("data"),
                "PersonnelList"), "UserName"));
        // A name or a part of the mobile, of the offline application where there is one.
        assertEquals(Arrays.asList("赵敏"), names(wrap(participants("fuzzy_match", "1390").getAsJsonObject("data"),
                "PersonnelList"), "UserName"));

        // Neither another manager nor a plain user may list or change meeting 601's participants.
        assertEquals("您不是该会议的管理者", message(post("/api/GetParticipantList", SeedUsers.ORG_MANAGER2, "meetid", meeting)));
        assertEquals("您不是该会议的管理者", message(post("/api/CancelSign", SeedUsers.USER2, "personnelid", LISI_601)));
        assertEquals("参会人不存在", message(post("/api/Sign", SeedUsers.ORG_MANAGER, "personnelid", "x")));
        assertEquals("参数错误: issigned", message(participants("issigned", "2")));
        assertEquals("会议不存在", message(post("/api/GetParticipantList", SeedUsers.ORG_MANAGER, "meetid", "x")));
    }

    /**
     * Adds meeting 601's ID to the given filters and posts as ORG_MANAGER, whom the sign calls
     * above accept as its manager.
     */
    private JsonObject participants(String... filter) throws IOException {
        String[] all = Arrays.copyOf(filter, filter.length + 2);
        all[filter.length] = "meetid";
        all[filter.length + 1] = PRODUCT + "601";
        return post("/api/GetParticipantList", SeedUsers.ORG_MANAGER, all);
    }

    /** An envelope holding a list of the data, for names(). */
    private static JsonObject wrap(JsonObject data, String... field) {
        // Builds an envelope of code 0 around one member of data: newsList when no field name is
        // given, otherwise the first name given.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.add("data", data.get(field.length == 0 ? "newsList" : field[0]));
        return envelope;
    }
}
