/*
 * Checks the server's management and on-site rules through its API: sales totals and their
 * filters, which products and venues a user can list, adding and changing a meeting's staff,
 * signing tickets in and importing them. Each test posts form fields as name/value pairs and reads
 * the answer's data, RecordCount or message. Some tests first change rows of the server's Store
 * directly to make an order paid or unpaid. The last import test also drives the import screens to
 * see a refusal reach the user as a toast.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.ManageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.activity.mvp.ImportTicketDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import server.Store;

/**
 * The rules of management and on-site work: what a sale is and how sales are filtered, whose
 * products, venues and staff a user sees and changes, who signs tickets in and when, and who holds
 * an imported ticket; refusals reach the screens as the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageRulesTest {

    /**
     * MAIN_HALL is the ticket that paidToday orders; LISI_NO is the user number given as "userid"
     * to the sign-in and member search calls.
     */
    private static final String MAIN_HALL = "9a1b2c3d-4e5f-4a6b-8c7d-000000000902";
    private static final String LISI_NO = "10000002";

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * TestServer object.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The params alternate name and value, as the server's form fields expect.
     */
    private JsonObject post(String path, String... params) throws IOException {
        return server.post(path, params);
    }

    private String message(String path, String... params) throws IOException {
        // Gson's get returns null for a missing member, so an answer without "message" fails here
        // with a NullPointerException.
        return post(path, params).get("message").getAsString();
    }

    private String token(SeedUsers.SeedUser user) throws IOException {
        return server.loginAs(user).getToken();
    }

    /** zhangsan's order of the main hall, paid now by the test itself. */
    private JsonObject paidToday() throws IOException {
        // The order is made through the API and then marked paid by editing its stored row: Status
        // 2 and the current time as PayTime. Tests that set Status back to 1 on the returned row
        // get an unpaid order instead.
        String id = post("/api/CreateOrder", "userid", SeedUsers.USER.id, "meetid", HEART_MEETING, "ticketid", MAIN_HALL,
                "ticketnum", "1").getAsJsonObject("data").get("ID").getAsString();
        JsonObject order = server.store().find("Orders", "ID", id);
        order.addProperty("Status", 2);
        order.addProperty("PayTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return order;
    }

    @Test
    public void salesArePaidOrdersOfTheCallersProductsByPeriodKeywordAndDaysPaged() throws Exception {
        String org = token(SeedUsers.ORG_MANAGER);
        String expert = token(SeedUsers.EXPERT);
        // This order is set back to Status 1, and the total stays at the seed's 1795.00, so only
        // paid orders count as sales.
        paidToday().addProperty("Status", 1);
        assertEquals("1795.00", post("/api/GetOrgTradeList", "token", org).getAsJsonObject("data").get("TotalAmount").getAsString());
        // A second order is paid today, adding its 99.00: 1795.00 + 99.00 = 1894.00 over 5
        // records.
        paidToday();
        // Each row gives the field, its value, the expected TotalAmount and the expected
        // RecordCount. For example, start_time 2024-05-02 leaves out the 199.00 sale that end_time
        // 2024-05-01 alone keeps: 1894.00 − 199.00 = 1695.00 over 4 records.
        String[][] filters = {{"period", "-1", "1894.00", "5"}, {"period", "1", "99.00", "1"}, {"period", "3", "99.00", "1"},
                {"fuzzy_match", "李四", "199.00", "1"}, {"fuzzy_match", "2024心血管", "1894.00", "5"},
                {"start_time", "2024-05-02", "1695.00", "4"}, {"end_time", "2024-05-01", "199.00", "1"}};
        for (String[] filter : filters) {
            JsonObject answer = post("/api/GetOrgTradeList", "token", org, filter[0], filter[1]);
            // The field and value name the failing row in the assertion message.
            assertEquals(filter[0] + " " + filter[1], filter[2], answer.getAsJsonObject("data").get("TotalAmount").getAsString());
            assertEquals(Integer.parseInt(filter[3]), answer.get("RecordCount").getAsInt());
        }
        // With page_size 1, page_index 5 is the fifth of the five records, which must be the
        // seeded HEART_TICKET order.
        JsonObject second = post("/api/GetOrgTradeList", "token", org, "page_index", "5", "page_size", "1").getAsJsonObject("data");
        assertEquals(HEART_TICKET, Store.text(second.getAsJsonArray("OrderList").get(0).getAsJsonObject(), "OrderNo"));
        // The expert's list holds the same paid sales, today's included, while EXPERT2 sells
        // nothing and gets 0.00.
        assertEquals("1894.00", post("/api/GetExpertTradeList", "token", expert).getAsJsonObject("data").get("TotalAmount").getAsString());
        assertEquals("0.00", post("/api/GetExpertTradeList", "token", token(SeedUsers.EXPERT2)).getAsJsonObject("data")
                .get("TotalAmount").getAsString());
        // Periods -1, 1 and 3 are accepted above; 4 is refused with a message rather than an empty
        // list.
        assertEquals("查询时间段不正确", message("/api/GetOrgTradeList", "token", org, "period", "4"));
        // Each list refuses callers of the other kind: the organisation's manager is not an
        // expert, and the expert is not an organisation's user.
        assertEquals("您还不是认证专家", message("/api/GetExpertTradeList", "token", org));
        assertEquals("您不是认证机构的用户", message("/api/GetOrgTradeList", "token", expert));
    }

    @Test
    public void productsVenuesAndTheirSignInTimesAreTheCallersOrganisations() throws Exception {
        JsonObject meetings = post("/api/GetOrgProductList", "userid", SeedUsers.ORG_MANAGER.id, "type", "1", "page_size", "2");
        // RecordCount counts all three meetings, while page_size 2 limits data to two of them.
        assertEquals(3, meetings.get("RecordCount").getAsInt());
        assertEquals(2, meetings.getAsJsonArray("data").size());
        assertEquals("产品类型不正确", message("/api/GetOrgProductList", "userid", SeedUsers.ORG_MANAGER.id, "type", "3"));
        // ORG_MANAGER2's organisation has one meeting, which is not HEART_MEETING; so its fee
        // projects are refused to that manager below.
        JsonObject venues = post("/api/MeetingListByOrgId", "userid", SeedUsers.ORG_MANAGER2.id);
        assertEquals("儿科急救技能培训班", Store.text(venues.getAsJsonArray("data").get(0).getAsJsonObject(), "MeetName"));
        assertEquals(1, venues.get("RecordCount").getAsInt());
        assertEquals("该会议不属于您的机构", message("/api/FeeProjectByMeetingId", "token", token(SeedUsers.ORG_MANAGER2),
                "meetid", HEART_MEETING));
        assertEquals("您不是认证机构的用户", message("/api/MeetingListByOrgId", "userid", SeedUsers.USER.id));
    }

    @Test
    public void staffAreUsersOfTheOrganisationOnceEachWithAStaffType() throws Exception {
        String org = token(SeedUsers.ORG_MANAGER);
        assertEquals(CLERK_ID, Store.text(post("/api/SearchOrgUser", "token", org, "userno", "13800000009")
                .getAsJsonObject("data"), "UserID"));
        // LISI_NO is a user outside the organisation; an unknown number gets a different message.
        assertEquals("该用户不是本机构的成员", message("/api/SearchOrgUser", "token", org, "userno", LISI_NO));
        assertEquals("未找到该用户", message("/api/SearchOrgUser", "token", org, "userno", "99999999"));
        // Passing another organisation's id as orguserno is refused, even for the caller's own
        // clerk.
        assertEquals("无权查找该机构的成员", message("/api/SearchOrgUser", "token", org, "userno", CLERK_NO,
                "orguserno", "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e22"));
        // The same fields are posted twice, so the second add is a duplicate and is refused.
        String[] add = {"token", org, "meetid", HEART_MEETING, "userid", CLERK_ID, "type", "8"};
        assertEquals("添加成功", message("/api/AddMeetManager", add));
        assertEquals("该用户已是会议成员", message("/api/AddMeetManager", add));
        assertEquals("该用户不是本机构的成员", message("/api/AddMeetManager", "token", org, "meetid", HEART_MEETING,
                "userid", SeedUsers.USER.id, "type", "8"));
        // The member's id is read from the Store, because the add's answer holds only a message.
        String id = Store.text(server.store().find("MeetManagers", "UserID", CLERK_ID), "ID");
        // Type 7 is refused where type 8 was accepted.
        assertEquals("成员类型不正确", message("/api/ModifiedMeetManagerType", "token", org, "meetid", HEART_MEETING, "id", id, "type", "7"));
        // The id exists but under HEART_MEETING, so asking under another meeting finds no member.
        assertEquals("会议成员不存在", message("/api/DeleteMeetManager", "token", org,
                "meetid", "5e6f7a8b-9c0d-4e1f-8a2b-000000000606", "id", id));
        assertEquals("该会议不属于您的机构", message("/api/DeleteMeetManager", "token", token(SeedUsers.ORG_MANAGER2),
                "meetid", HEART_MEETING, "id", id));
    }

    @Test
    public void ticketsAreSignedInByTheManagerOrStaffWhileTheirSignSetIsOpen() throws Exception {
        // The clerk logs in by account and password, not as a SeedUsers user.
        String clerk = server.loginAs(CLERK_ACCOUNT, CLERK_PASSWORD).getToken();
        String[] lisi = {"meetid", HEART_MEETING, "userid", LISI_NO};
        // Before the clerk is made staff of the meeting, the sign-in lookup is refused.
        assertEquals("您不是该会议的工作人员", message("/api/SignInBefore", concat(lisi, "token", clerk)));
        post("/api/AddMeetManager", "token", token(SeedUsers.ORG_MANAGER), "meetid", HEART_MEETING, "userid", CLERK_ID, "type", "8");
        JsonObject ticket = post("/api/SignInBefore", concat(lisi, "token", clerk)).getAsJsonObject("data")
                .getAsJsonArray("FeeProjectList").get(0).getAsJsonObject();
        assertEquals("2030-12-31 23:59:59", Store.text(ticket, "EndTime"));
        // The sign-in names FIRST_DAY, the fee project's sign set that is already over.
        String[] signIn = {"operator", CLERK_ID, "meetid", HEART_MEETING, "orderdetailids", Store.text(ticket, "OrderDetailID"),
                "signsetid", FIRST_DAY};
        // USER2 holds the ticket, but FIRST_DAY's time has passed, so it is refused. zhangsan has
        // no such ticket and gets a different refusal.
        assertEquals("全部会场通票签到已结束", message("/api/SignIn", concat(signIn, "userid", SeedUsers.USER2.id)));
        assertEquals("票不存在或不能在此签到", message("/api/SignIn", concat(signIn, "userid", SeedUsers.USER.id)));
        assertEquals("没有可在此签到的票", message("/api/SignInBefore", "token", clerk, "meetid", HEART_MEETING, "userid", "10000001"));
        // Lookup by name and phone (type 1) checks that the two belong together, and separately
        // that the phone is registered.
        String[] byName = {"token", clerk, "meetid", HEART_MEETING, "type", "1", "username", "张三"};
        assertEquals("姓名与手机号不符", message("/api/SignInBefore", concat(byName, "phone", "13800000002")));
        assertEquals("该手机号未注册", message("/api/SignInBefore", concat(byName, "phone", "13900000000")));
    }

    @Test
    public void anImportedTicketIsHeldByItsImporterAndImportedOnce() throws Exception {
        // USER2 owns HEART_TICKET, so importing it is refused as the caller's own order.
        assertEquals("这是您自己的订单，无需导入", message("/api/ImportOrder", "userid", SeedUsers.USER2.id, "code", HEART_TICKET));
        // A fresh order set back to Status 1 is known but unpaid, which gets a different refusal
        // from an unknown code.
        JsonObject unpaid = paidToday();
        unpaid.addProperty("Status", 1);
        assertEquals("该订单尚未支付", message("/api/ImportBefore", "userid", SeedUsers.USER2.id, "code", Store.text(unpaid, "OrderNo")));
        assertEquals("电子票不存在", message("/api/ImportBefore", "userid", SeedUsers.USER2.id, "code", "202401010000009999"));
        assertEquals("导入成功", message("/api/ImportOrder", "userid", SeedUsers.USER.id, "code", HEART_TICKET));
        // Once USER has imported the ticket, any later import is refused.
        assertEquals("该电子票已被导入", message("/api/ImportOrder", "userid", SeedUsers.EXPERT.id, "code", HEART_TICKET));
        String org = token(SeedUsers.ORG_MANAGER);
        // After the import, lisi's number finds no ticket to sign in, while the ticket code itself
        // now shows zhangsan as its user.
        assertEquals("没有可在此签到的票", message("/api/SignInBefore", "token", org, "meetid", HEART_MEETING, "userid", LISI_NO));
        assertEquals("zhangsan", Store.text(post("/api/SignInBefore", "token", org, "meetid", HEART_MEETING, "userid", HEART_TICKET)
                .getAsJsonObject("data").getAsJsonObject("User"), "UserName"));

        // a code typed in (ImportTicketActivity) that is no ticket: the detail screen shows the refusal
        server.loginAs(SeedUsers.USER);
        ImportTicketActivity typing = StudyScreens.start(ImportTicketActivity.class, StudyScreens.intentFrom(ImportTicketActivity::start));
        ((EditText) typing.findViewById(R.id.et_content)).setText("202401010000009999");
        typing.findViewById(R.id.tv_confirm).performClick();
        StudyScreens.start(ImportTicketDetailActivity.class, shadowOf(typing).getNextStartedActivity());
        // The clock is moved on a second so the detail screen's request is answered before the
        // toast is awaited.
        StudyScreens.runFor(Duration.ofSeconds(1));
        StudyScreens.awaitToast("电子票不存在");
    }

    @Test
    public void anImportedTicketsMeetingIsAmongTheImportersMeetings() throws Exception {
        // Importing FORUM_TICKET puts the forum's meeting in the importer's follow list of type 1.
        assertEquals("导入成功", message("/api/ImportOrder", "userid", SeedUsers.USER.id, "code", FORUM_TICKET));
        assertTrue(post("/api/MyFollowList", "userid", SeedUsers.USER.id, "type", "1", "page_index", "1", "page_size", "10")
                .getAsJsonArray("data").toString().contains(EnrolScreens.FORUM));
    }

    /**
     * Returns a new array holding first's items and then more's, so the shared field arrays above
     * stay unchanged when a token or user is appended.
     */
    private static String[] concat(String[] first, String... more) {
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
