/*
 * Checks enrolment and hotel rules in two ways. Most assertions post straight to TestServer
 * endpoints and compare the JSON message. Each test then opens the screen a user would use, so
 * that the same refusal or state shows in the UI. Calls within a test build on each other: orders
 * made earlier count against later calls, and some steps edit stored Orders rows in place to
 * change their Status. The order of the assertions therefore matters.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.PurchaseStatus;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.popupwindow.OffLineApplyPopu;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.Store;

/**
 * The rules of enrolment and hotel booking: a package's limit and places, one offline application
 * a user and the places of the meeting, the fields a booking form requires, and the days, closing
 * time and rooms of a hotel; refusals reach the screens as the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrolRulesTest {

    /**
     * Package IDs sent as ticketid. WHOLE, MAIN_HALL and ONE_TALK are ordered for HEART_MEETING,
     * while FORUM_SEAT sent with that meeting is answered as a missing package.
     */
    private static final String WHOLE = "9a1b2c3d-4e5f-4a6b-8c7d-000000000901";
    private static final String MAIN_HALL = "9a1b2c3d-4e5f-4a6b-8c7d-000000000902";
    private static final String ONE_TALK = "9a1b2c3d-4e5f-4a6b-8c7d-000000000903";
    private static final String FORUM_SEAT = "9a1b2c3d-4e5f-4a6b-8c7d-000000000904";
    private static final String FREE_SEAT = "9a1b2c3d-4e5f-4a6b-8c7d-000000000905";
    /** lisi's paid booking of the forum, its form not filled yet. */
    private static final String PAID_BOOKING = "9a1b2c3d-4e5f-4a6b-8c7d-000000001002";
    /**
     * Hotel IDs. Booking the hostel is refused as closed, and the congress hotel accepts room type
     * 1 but answers type 3 as missing, as the Reservation assertions show.
     */
    private static final String CONGRESS_HOTEL = "9a1b2c3d-4e5f-4a6b-8c7d-000000001301";
    private static final String HOSTEL = "9a1b2c3d-4e5f-4a6b-8c7d-000000001302";
    /**
     * These meetings are used only to reach the closed-enrolment and no-offline-enrolment
     * refusals.
     */
    private static final String ENDED_OFFLINE_MEETING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000605";
    private static final String ONLINE_MEETING = "5e6f7a8b-9c0d-4e1f-8a2b-000000000602";

    /**
     * JUnit creates a new test instance for each method, so each test gets its own TestServer
     * built here.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The message the server answers (a success has its own). */
    private String call(String path, String... params) throws IOException {
        // Only the message field is read, so a success and a refusal are told apart by their text
        // alone.
        return server.post(path, params).get("message").getAsString();
    }

    /**
     * Always orders for HEART_MEETING. The path chooses between a direct order and the cart, and
     * both are held to the same limit and stock checks below.
     */
    private String order(SeedUsers.SeedUser user, String path, String pack, int count) throws IOException {
        return call(path, "userid", user.id, "meetid", HEART_MEETING, "ticketid", pack, "ticketnum", String.valueOf(count));
    }

    @Test
    public void ordersAndTheCartKeepEachPackagesLimitAndPlaces() throws Exception {
        // Two main-hall places ordered directly use up the limit of 2 per user. Even one more
        // through the cart is then refused with the count already bought.
        assertEquals("下单成功", order(SeedUsers.USER, "/api/CreateOrder", MAIN_HALL, 2));
        assertEquals("每人限购2份，您已购买2份", order(SeedUsers.USER, "/api/CreateBuyCar", MAIN_HALL, 1));
        // ONE_TALK has a single place left. Asking for 2 is refused with 1 left; USER2 then takes
        // that place, so USER is told 0 are left.
        assertEquals("库存不足，仅剩1份", order(SeedUsers.USER, "/api/CreateBuyCar", ONE_TALK, 2));
        assertEquals("下单成功", order(SeedUsers.USER2, "/api/CreateOrder", ONE_TALK, 1));
        assertEquals("库存不足，仅剩0份", order(SeedUsers.USER, "/api/CreateOrder", ONE_TALK, 1));
        // A count of 0 is refused, and a missing package is reported for FORUM_SEAT under this
        // meeting. A call without userid asks for a login, and an unknown meetid is answered as a
        // missing meeting.
        assertEquals("数量至少为1", order(SeedUsers.USER, "/api/CreateOrder", WHOLE, 0));
        assertEquals("套餐不存在", order(SeedUsers.USER, "/api/CreateOrder", FORUM_SEAT, 1));
        assertEquals("请先登录", call("/api/CreateOrder", "meetid", HEART_MEETING, "ticketid", WHOLE, "ticketnum", "1"));
        assertEquals("会议不存在", call("/api/GetPurchaseMeeting", "meetid", "5e6f7a8b-9c0d-4e1f-8a2b-000000000616"));

        // The popup lets a third place of the main hall through; the server's refusal shows.
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(HEART_MEETING);
        // intentModeTwo opens the buying popup, and chip 1 is the main-hall package whose limit
        // USER has already reached. Confirming must therefore surface the server's refusal as a
        // toast.
        View popup = openApply(video, IntentKeys.intentModeTwo);
        pickChip(popup, 1);
        popup.findViewById(R.id.btn_confirm).performClick();
        StudyScreens.awaitToast("每人限购2份，您已购买2份");
        // A refunded order no longer counts.
        rows(server, "Orders", "UserID", SeedUsers.USER.id).get(0).addProperty("Status", 3);
        // Changing Status to 3 on the stored row edits the server's data directly. After it, the
        // cart accepts two more main-hall places.
        assertEquals("已加入购物车", order(SeedUsers.USER, "/api/CreateBuyCar", MAIN_HALL, 2));
    }

    @Test
    public void oneOfflineApplicationAUserWhileEnrolmentIsOpenAndPlacesLast() throws Exception {
        // Key-value pairs for the form. contact[1] is the meetid value and is overwritten later to
        // aim the same form at other meetings, so that index must stay the meetid.
        String[] contact = {"meetid", FORUM, "linkman", "张三", "mobile", "13800000001", "email", "zhangsan@example.com",
                "commpany", "仁和医院", "department", "心内科"};
        // The forum has 200 places. A count of 201 is refused with the number left, while a count
        // of 1 succeeds but awaits payment.
        assertEquals("名额不足，仅剩200个", call("/api/OfflineApply", concat(contact, "userid", SeedUsers.ORG_MANAGER.id, "count", "201")));
        assertEquals("报名成功，请支付报名费", call("/api/OfflineApply", concat(contact, "userid", SeedUsers.USER.id, "count", "1")));
        // The application now counts as 1 enrolment and comes back with the contact as sent.
        JsonObject info = server.post("/api/GetOfflineApplyMeeting", "meetid", FORUM, "userid", SeedUsers.USER.id)
                .getAsJsonObject("data");
        assertEquals(1, info.get("AlEnrolments").getAsInt());
        assertEquals("张三", Store.text(info.getAsJsonObject("OfflineApply"), "LinkMan"));

        // The popup shows the earlier application; applying again is refused while it is unpaid.
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(FORUM);
        // The popup is built and shown directly with the not-purchased status. Its fields fill in
        // once the server answers, which is why the phone field is waited on.
        OffLineApplyPopu popup = new OffLineApplyPopu(video, FORUM, PurchaseStatus.NotPurchase.status(), 1, null);
        popup.showAtLocation(video.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        UiWait.until("the earlier application", () -> "13800000001".equals(text(content, R.id.editText_phone)));
        assertEquals("已报名", text(content, R.id.tobuy_bt));
        assertEquals("您已报名该会议，订单未付款，请先完成支付",
                call("/api/OfflineApply", concat(contact, "userid", SeedUsers.USER.id, "count", "1")));

        // Setting the stored order's Status to 2 switches the refusal from the unpaid message to
        // the plain already-enrolled one.
        rows(server, "Orders", "UserID", SeedUsers.USER.id).get(0).addProperty("Status", 2);
        assertEquals("您已报名该会议", call("/api/OfflineApply", concat(contact, "userid", SeedUsers.USER.id, "count", "1")));
        // The ended meeting reports MeetingBookStatus 2 and refuses applications as closed. The
        // online meeting refuses offline enrolment altogether.
        assertEquals(2, server.post("/api/GetOfflineApplyMeeting", "meetid", ENDED_OFFLINE_MEETING)
                .getAsJsonObject("data").get("MeetingBookStatus").getAsInt());
        contact[1] = ENDED_OFFLINE_MEETING;
        assertEquals("报名已结束", call("/api/OfflineApply", concat(contact, "userid", SeedUsers.USER2.id, "count", "1")));
        contact[1] = ONLINE_MEETING;
        assertEquals("该会议不支持线下报名", call("/api/OfflineApply", concat(contact, "userid", SeedUsers.USER2.id, "count", "1")));
    }

    @Test
    public void aBookingFormIsSavedOnlyWithItsRequiredFieldsAndOnlyForAPaidOrder() throws Exception {
        // The form has the student title and no school field, and it is refused for the missing
        // school.
        String student = "{\"LinkMan\":\"张三\",\"Phone\":\"13800000001\",\"Commpany\":\"仁和医院\",\"Title\":\"学生\"}";
        assertEquals("学校不能为空", call("/api/Booking2", "userid", SeedUsers.USER.id, "meetid", FORUM,
                "ticketid", FREE_SEAT, "data", student));
        // BookBefore answers PAID_BOOKING as not found for USER, while USER2 fills its form
        // further down.
        assertEquals("订单不存在", call("/api/BookBefore", "userid", SeedUsers.USER.id, "orderid", PAID_BOOKING));
        assertEquals("报名成功，请支付报名费", call("/api/OfflineApply", "userid", SeedUsers.USER.id, "meetid", FORUM,
                "count", "1", "linkman", "张三", "mobile", "13800000001"));
        // The order just created by OfflineApply is read back from the store, and BookBefore
        // refuses it as unpaid.
        String unpaid = Store.text(rows(server, "Orders", "UserID", SeedUsers.USER.id).get(0), "ID");
        assertEquals("订单未支付", call("/api/BookBefore", "userid", SeedUsers.USER.id, "orderid", unpaid));

        // The paid order's form, as the page after payment shows it, filled from the profile.
        server.loginAs(SeedUsers.USER2);
        // The page is started with the intent that PaySuccessSingleOrderActivity.start builds,
        // with USER2 logged in.
        PaySuccessSingleOrderActivity page = StudyScreens.start(PaySuccessSingleOrderActivity.class,
                StudyScreens.intentFrom(host -> PaySuccessSingleOrderActivity.start(host, PAID_BOOKING, "支付成功")));
        RecyclerView form = (RecyclerView) page.findViewById(R.id.recyclerview);
        // The loaded form has six rows. Row 1 comes filled from the profile, and row 3 is the
        // company field edited before saving.
        UiWait.until("the form", () -> form.getAdapter().getItemCount() == 6);
        assertEquals("李四", text(row(form, 1), R.id.et_user_attr));
        ((EditText) row(form, 3).findViewById(R.id.et_user_attr)).setText("康宁医院");
        page.findViewById(R.id.bt_now_use).performClick();
        // Saving closes the page. Afterwards the order reads IsBooked 1 and the Bookings row holds
        // the edited company inside its Values object.
        UiWait.until("the page to close", page::isFinishing);
        JsonObject order = server.store().find("Orders", "ID", PAID_BOOKING);
        assertEquals("1", Store.text(order, "IsBooked"));
        assertEquals("康宁医院", Store.text(rows(server, "Bookings", "OrderID", PAID_BOOKING).get(0).getAsJsonObject("Values"), "Commpany"));
    }

    @Test
    public void aHotelIsBookedWithinItsDaysWhileOpenAndForTheRoomsLeft() throws Exception {
        // The token returned by loginAs is sent as the Token parameter. The last Reservation call
        // leaves it out to get the login refusal.
        String token = server.loginAs(SeedUsers.USER).getToken();
        assertEquals("预订已截止", call("/api/Reservation", "Token", token, "data", stay(HOSTEL, 3, "11", "13", 1)));
        assertEquals("房型不存在", call("/api/Reservation", "Token", token, "data", stay(CONGRESS_HOTEL, 3, "11", "13", 1)));
        // The days are in April 2030. Days 10 to 12 fall outside the 11 to 14 window, 13 to 13 has
        // no night, and 21 rooms exceeds the 20 left, while exactly 20 is accepted.
        assertEquals("入住日期须在2030-04-11至2030-04-14之间",
                call("/api/Reservation", "Token", token, "data", stay(CONGRESS_HOTEL, 1, "10", "12", 1)));
        assertEquals("离店日期须晚于入住日期", call("/api/Reservation", "Token", token, "data", stay(CONGRESS_HOTEL, 1, "13", "13", 1)));
        assertEquals("该房型仅剩20间", call("/api/Reservation", "Token", token, "data", stay(CONGRESS_HOTEL, 1, "11", "14", 21)));
        assertEquals("预订成功", call("/api/Reservation", "Token", token, "data", stay(CONGRESS_HOTEL, 1, "11", "14", 20)));
        assertEquals("请先登录", call("/api/Reservation", "data", stay(CONGRESS_HOTEL, 1, "11", "14", 1)));
        assertEquals("酒店不存在", call("/api/GetMeetHotelDetail", "hotelid", "none"));
        // With a page size of 1, page 2 holds the second of the forum's 2 hotels, the hostel.
        JsonObject page = server.post("/api/GetMeetHotels", "meetid", FORUM, "page_index", "2", "page_size", "1");
        assertEquals(2, page.get("RecordCount").getAsInt());
        assertEquals("青年旅舍", Store.text(page.getAsJsonArray("data").get(0).getAsJsonObject(), "HotelName"));

        // With every room taken the congress hotel can no longer be booked from the list either.
        SelectHotelActivity hotels = StudyScreens.start(SelectHotelActivity.class,
                StudyScreens.intentFrom(host -> SelectHotelActivity.start(host, FORUM)));
        RecyclerView list = (RecyclerView) hotels.findViewById(R.id.rv_hotel);
        StudyScreens.awaitRows(list);
        // All 20 rooms were taken above, so both rows read as fully booked and each tap gives the
        // closed toast. Neither tap starts an activity.
        for (int i = 0; i < 2; i++) {
            View hotel = row(list, i);
            assertEquals("已订满", text(hotel, R.id.tv_can_order));
            hotel.performClick();
            StudyScreens.awaitToast("预订已截止");
        }
        assertNull(shadowOf(hotels).getNextStartedActivity());
    }

    /** A Reservation as CheckInfoActivity sends it: April 2030 days, the number of rooms. */
    private static String stay(String hotel, int roomType, String from, String to, int rooms) {
        // Builds the JSON by concatenation. CardNo goes in as a bare number, not a string, and
        // both dates share the same time of day, so days 11 to 14 make three nights.
        return "{\"HotelID\":\"" + hotel + "\",\"Name\":\"张三\",\"Phone\":\"13800000001\",\"Sex\":1,\"HotelRoomType\":"
                + roomType + ",\"CardNo\":110101199001011234,\"Number\":" + rooms + ",\"BeginDate\":\"2030-04-" + from
                + " 00:00:01\",\"EndDate\":\"2030-04-" + to + " 00:00:01\"}";
    }

    /**
     * The extra pairs are appended to a copy, which leaves contact unchanged so it can be edited
     * and reused.
     */
    private static String[] concat(String[] first, String... more) {
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
