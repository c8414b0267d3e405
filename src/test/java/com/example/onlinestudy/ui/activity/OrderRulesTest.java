/*
 * Tests the server's order, cart, payment, invoice and account-allocation rules, mostly through
 * direct calls, and opens a screen where a rule shows in the UI. post logs the caller in and
 * appends the resulting Token, so each call also switches the TestServer's session to that user.
 * Screens opened afterwards therefore run as whoever logged in last, which is why some tests log
 * in again before opening one. call reduces an answer to its message, and orderOf makes a
 * one-place order through OrderScreens.enrol, which first asserts code 0. Stock, status and row
 * counts are then read straight from the store.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.tap;
import static com.example.onlinestudy.ui.activity.EnrolScreens.FORUM;
import static com.example.onlinestudy.ui.activity.EnrolScreens.HEART_MEETING;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.awaitToast;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.model.event.WxPayEvent;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import server.Store;

/**
 * The rules of the cart, payment, orders and handed-out accounts: a line's limit and places and a
 * checkout that makes all its orders or none; what a payment request needs (its invoice saved from
 * two screens) and that nothing but a seed row or the test's own call pays, even when WeChat reports
 * a payment, while a paid batch opens its success page; the order lists' state filter and paging,
 * cancelling and the codes of paid orders only; and the places and names of handed-out accounts.
 * Refusals reach the screens as the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Rule
    public TestServer server = new TestServer();

    /** The answer of a call made with the user's token. */
    private JsonObject post(SeedUsers.SeedUser user, String path, String... params) throws IOException {
        // copyOf pads the array with two nulls, which the next lines fill, so the parameters stay
        // name-value pairs with the token last.
        String[] withToken = java.util.Arrays.copyOf(params, params.length + 2);
        withToken[params.length] = "Token";
        // Logging in here is what switches the server's current user for any screen opened later.
        withToken[params.length + 1] = server.loginAs(user).getToken();
        return server.post(path, withToken);
    }

    private String call(SeedUsers.SeedUser user, String path, String... params) throws IOException {
        return post(user, path, params).get("message").getAsString();
    }

    private String orderOf(SeedUsers.SeedUser user, String meetId, String pack) throws IOException {
        // enrol fails the test unless the server answers code 0, so orderOf only ever returns an
        // accepted order's id.
        return enrol(server, user, "/api/CreateOrder", meetId, pack, 1).get("ID").getAsString();
    }

    @Test
    public void cartLinesKeepTheirLimitAndACheckoutMakesAllItsOrdersOrNone() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER;
        enrol(server, user, "/api/CreateBuyCar", HEART_MEETING, MAIN_HALL, 2);
        enrol(server, user, "/api/CreateBuyCar", HEART_MEETING, ONE_TALK, 1);
        enrol(server, user, "/api/CreateBuyCar", FORUM, FORUM_SEAT, 1);
        String mainHall = Store.text(rows(server, "BuyCars", "PackageID", MAIN_HALL).get(0), "ID");
        // Operate 2 sets a count; zero is refused.
        assertEquals("数量至少为1", call(user, "/api/OperateBuyCar", "id", mainHall, "operate", "2", "count", "0"));
        assertEquals("操作类型错误", call(user, "/api/OperateBuyCar", "id", mainHall, "operate", "3"));
        // USER2 naming USER's line, as a JSON array of ids, gets the same answer as a line that
        // does not exist.
        assertEquals("购物车商品不存在", call(SeedUsers.USER2, "/api/OperateBuyCar", "id", "[\"" + mainHall + "\"]", "operate", "1"));
        // CreateOrderByBuycar wants a JSON array; a bare id is refused on format.
        assertEquals("参数格式错误: ids", call(user, "/api/CreateOrderByBuycar", "ids", mainHall));
        JsonObject page = post(user, "/api/GetBuycar", "page_index", "2", "page_size", "1");
        // Three lines give a RecordCount of 2 because the cart pages by meeting, so page 2 of size
        // 1 holds the forum alone.
        assertEquals(2, page.get("RecordCount").getAsInt());
        assertEquals("基层高血压防治论坛", page.getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("ProductList").get(0).getAsJsonObject().get("MeetTitle").getAsString());

        // USER2's order takes ONE_TALK's only place; the order-list test sees its Quantity reach
        // "0" after one such order.
        orderOf(SeedUsers.USER2, HEART_MEETING, ONE_TALK);
        JsonArray all = new JsonArray();
        for (JsonObject line : rows(server, "BuyCars", "UserID", user.id)) {
            all.add(Store.text(line, "ID"));
        }
        // One line short of stock refuses the whole checkout.
        assertEquals("库存不足，仅剩0份", call(user, "/api/CreateOrderByBuycar", "ids", all.toString()));
        assertEquals(0, rows(server, "Orders", "UserID", user.id).size());
        // No order was made, and all three cart lines remain.
        assertEquals(3, rows(server, "BuyCars", "UserID", user.id).size());

        // The cart lets a third place of the main hall through; the server's refusal shows and the count stays.
        android.view.View line = cartLine(openCart(2), 0, 0);
        line.findViewById(R.id.tv_add).performClick();
        awaitToast("每人限购2份");
        // After the refusal the line keeps its count of 2.
        assertEquals("2", text(line, R.id.tv_count));
    }

    @Test
    public void aPaymentRequestNeedsItsInvoiceAndNothingButASeedRowIsPaid() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER;
        String whole = orderOf(user, HEART_MEETING, WHOLE);
        // Paytype 5 is refused as no payment method.
        assertEquals("请选择支付方式", call(user, "/api/PaymentNew", "orderid", whole, "paytype", "5"));
        // Paytype 4 (offline) is refused for this package.
        assertEquals("该订单不支持线下支付", call(user, "/api/PaymentNew", "orderid", whole, "paytype", "4"));
        // Asking for an invoice without a title is refused.
        assertEquals("请填写发票抬头", call(user, "/api/PaymentNew", "orderid", whole, "paytype", "1", "isinvoice", "1"));
        server.loginAs(user);
        InvoiceAddressActivity address = open(InvoiceAddressActivity.class, host -> InvoiceAddressActivity.start(host, whole));
        String[] fields = {"张三", "13800000001", "100010", "北京市东城区和平路1号"};
        int[] ids = {R.id.et_contact, R.id.et_phone, R.id.et_zip_code, R.id.et_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) address.findViewById(ids[i])).setText(fields[i]);
        }
        shadowOf(address).clickMenuItem(R.id.label_save);
        awaitToast("保存成功");
        // The saved address alone does not satisfy the invoice rule, since it carries no title.
        assertEquals("请填写发票抬头", call(user, "/api/PaymentNew", "orderid", whole, "paytype", "1", "isinvoice", "1"));
        call(user, "/api/CreateInvoice", "orderid", whole, "invoice", "{\"InvoiceTitle\":\"仁和医院\",\"InvoiceType\":2,"
                + "\"DutyParagraph\":\"91110000100000001X\"}");
        JsonObject newest = post(user, "/api/GetNewestInvoice").getAsJsonObject("data");
        // The newest invoice merges the contact from the address screen with the title and type
        // from the call.
        assertEquals("张三 仁和医院 2", Store.text(newest, "LinkMan") + " " + Store.text(newest, "InvoiceTitle") + " "
                + Store.text(newest, "InvoiceType"));
        // With a title on file, the payment request is accepted.
        assertEquals("订单已提交，请完成支付", call(user, "/api/PaymentNew", "orderid", whole, "paytype", "1", "isinvoice", "1"));
        InvoiceInfoActivity info = open(InvoiceInfoActivity.class, host -> InvoiceInfoActivity.start(host, whole));
        StudyScreens.awaitText(info, R.id.et_title, "仁和医院");
        // The saved tax number is filled in as well, so the invoice saves without typing it again.
        assertEquals("91110000100000001X", text(info, R.id.et_tax_num));
        shadowOf(info).clickMenuItem(R.id.label_save);
        UiWait.until("the invoice screen to close once saved", info::isFinishing);
        // Being accepted does not pay the order; it still reads as unpaid.
        assertEquals("订单未支付", call(user, "/api/IsPaySuccessNew", "orderid", whole));
        assertEquals("订单不存在", call(user, "/api/PaymentNew", "orderid", PAID_PURCHASE, "paytype", "1"));
        // PAID_PURCHASE belongs to USER2: to USER it does not exist, to its owner it is already
        // paid.
        assertEquals("订单已支付", call(SeedUsers.USER2, "/api/PaymentNew", "orderid", PAID_PURCHASE, "paytype", "1"));
        // The free-seat order is paid as soon as it is made, so even an offline request answers
        // already paid.
        assertEquals("订单已支付", call(user, "/api/PaymentNew", "orderid", orderOf(user, FORUM, FREE_SEAT), "paytype", "4"));
        JsonObject booked = post(SeedUsers.USER2, "/api/IsPaySuccessNew", "orderid", PAID_BOOKING);
        // Code and RecordCount are joined into one string so a single assert checks both.
        assertEquals("0 1", booked.get("code").getAsInt() + " " + booked.get("RecordCount").getAsInt());

        // WeChat installed (the test's own say): the stand-in cancels; a payment WeChat reports is checked with the server.
        server.loginAs(user);
        String batch = Store.text(server.store().find("Orders", "ID", whole), "PayOrderNo");
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class,
                host -> ConfirmOrderActivity.start(host, batch, whole, IntentKeys.intentKindTwo));
        // The total is awaited first so the taps below act on a loaded screen.
        UiWait.until("the order's total", () -> "¥199.0".equals(total(confirm)));
        // These flags make WeChat appear available inside this block only; the finally clears them
        // so later tests see it absent.
        WXAPIFactory.setWeChatForTests(true, true);
        try {
            tap(confirm, R.id.ll_wechat);
            tap(confirm, R.id.btn_submit_order);
            awaitToast("取消支付");
            // The submit stored a Payments row with a PrepayID even though the payment was then
            // cancelled.
            assertNotNull(Store.text(rows(server, "Payments", "PayOrderNo", batch).get(0), "PrepayID"));
            confirm.onWxPay(new WxPayEvent(0));
            // A success event is checked with the server, which still reports the order unpaid.
            awaitToast("订单未支付");
        } finally {
            WXAPIFactory.setWeChatForTests(false, false);
        }
        // Neither the request nor the reported success changed the status.
        assertEquals("1", Store.text(server.store().find("Orders", "ID", whole), "Status"));
    }

    @Test
    public void aBatchPaidByTheTestsOwnCallOpensTheSuccessPageOfItsOrders() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER;
        enrol(server, user, "/api/CreateBuyCar", HEART_MEETING, WHOLE, 1);
        enrol(server, user, "/api/CreateBuyCar", FORUM, FORUM_SEAT, 1);
        JsonArray lines = new JsonArray();
        rows(server, "BuyCars", "UserID", user.id).forEach(line -> lines.add(Store.text(line, "ID")));
        // Both cart lines become orders in one call, and the first one's batch number and id open
        // the confirmation.
        JsonObject first = post(user, "/api/CreateOrderByBuycar", "ids", lines.toString()).getAsJsonArray("data").get(0).getAsJsonObject();
        // Setting Status 2 on every stored order is the test's own payment.
        rows(server, "Orders", "UserID", user.id).forEach(order -> order.addProperty("Status", 2));
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, host -> ConfirmOrderActivity.start(host,
                first.get("PayOrderNo").getAsString(), first.get("ID").getAsString(), IntentKeys.intentKindOne));
        UiWait.until("the batch", () -> "¥0.0".equals(total(confirm)));
        // The success event is checked with the server, which now finds the batch paid and opens
        // the multi-order success page.
        confirm.onWxPay(new WxPayEvent(0));
        PaySuccessMultipleOrderActivity paid = next(confirm, PaySuccessMultipleOrderActivity.class);
        RecyclerView list = (RecyclerView) paid.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both orders are listed, the forum second.
        assertEquals("基层高血压防治论坛", text(StudyScreens.row(list, 1), R.id.tv_title));
    }

    @Test
    public void aPaidResultsViewDetailOpensThePaidProduct() {
        DealResultActivity result = open(DealResultActivity.class, host -> DealResultActivity.start(host, 0, "100", HEART_MEETING));
        result.findViewById(R.id.btn_cancel).performClick();
        // btn_cancel opens the video screen for the meeting passed in.
        assertEquals(HEART_MEETING, shadowOf(result).getNextStartedActivity().getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }

    @Test
    public void orderListsFilterByStateAndPageAndOnlyUnpaidOrdersAreCancelled() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER2;
        String unpaid = orderOf(user, HEART_MEETING, ONE_TALK);
        // One order takes ONE_TALK's only place.
        assertEquals("0", Store.text(server.store().find("Packages", "ID", ONE_TALK), "Quantity"));
        // Status 1 lists only the single unpaid order.
        assertEquals(1, post(user, "/api/OrderList", "status", "1").getAsJsonArray("data").size());
        JsonObject paid = post(user, "/api/GetOrderList", "status", "2", "page_index", "2", "page_size", "1");
        assertEquals(2, paid.get("RecordCount").getAsInt());
        // Two paid orders at one per page: page 2 holds PAID_PURCHASE.
        assertEquals(PAID_PURCHASE, paid.getAsJsonArray("data").get(0).getAsJsonObject().get("ID").getAsString());

        // Type 2 details are refused for an unpaid order.
        assertEquals("订单未支付", call(user, "/api/OrderDetail", "orderid", unpaid, "type", "2"));
        assertEquals("只能取消未支付的订单", call(user, "/api/DeleteOrder", "orderid", PAID_PURCHASE));
        // Another user's order is reported as not existing.
        assertEquals("订单不存在", call(SeedUsers.USER, "/api/DeleteOrder", "orderid", unpaid));
        assertEquals("订单已取消", call(user, "/api/DeleteOrder", "orderid", unpaid));
        // Cancelling returns the place, bringing Quantity back to "1".
        assertEquals("1", Store.text(server.store().find("Packages", "ID", ONE_TALK), "Quantity"));

        JsonArray codes = post(SeedUsers.GROUP, "/api/OrderDetail", "orderid", "9a1b2c3d-4e5f-4a6b-8c7d-000000001501",
                "type", "2").getAsJsonObject("data").getAsJsonArray("AuxiliaryList");
        Set<String> distinct = new HashSet<>();
        codes.forEach(code -> distinct.add(code.getAsJsonObject().get("Code").getAsString()));
        // The type 2 details hand out three codes, all different.
        assertEquals(3, distinct.size());
        assertEquals(3, rows(server, "WatchCodes", "UserID", SeedUsers.GROUP.id).size());
        post(SeedUsers.GROUP, "/api/OrderDetail", "orderid", "9a1b2c3d-4e5f-4a6b-8c7d-000000001501", "type", "2");
        // Fetching the details again adds no WatchCodes rows, so codes are made once per order.
        assertEquals(3, rows(server, "WatchCodes", "UserID", SeedUsers.GROUP.id).size());
        // USER2 cannot write back a code issued to the group user.
        assertEquals("券码不存在", call(user, "/api/ShareOrderWriteBack", "code", distinct.iterator().next()));
        JsonObject item = post(user, "/api/OrderDetail", "orderid", PAID_BOOKING, "type", "1").getAsJsonObject("data")
                .getAsJsonArray("FeeProjectList").get(0).getAsJsonObject();
        // Type and name are joined into one string so one assert checks the paid booking's first
        // fee item.
        assertEquals("1 个人现场参会", item.get("Type").getAsInt() + " " + item.get("Name").getAsString());
    }

    @Test
    public void anUnpaidOfflineApplicationsOrderIsCancelledWithItsApplication() throws Exception {
        // OfflineApply is called without a token and creates both an application and its order.
        server.post("/api/OfflineApply", "userid", SeedUsers.USER.id, "meetid", FORUM, "count", "1",
                "linkman", "张三", "mobile", "13800000001");
        String order = Store.text(rows(server, "OfflineApplies", "UserID", SeedUsers.USER.id).get(0), "OrderID");
        assertEquals("订单已取消", call(SeedUsers.USER, "/api/DeleteOrder", "orderid", order));
        // Cancelling that order also deletes its application.
        assertEquals(0, rows(server, "OfflineApplies", "UserID", SeedUsers.USER.id).size());
    }

    @Test
    public void handedOutAccountsKeepTheirOrdersPlacesAndNames() throws Exception {
        SeedUsers.SeedUser group = SeedUsers.GROUP;
        // These same parameters are refused for USER2 and then accepted for the group user.
        String[] fresh = {"org_name", GROUP_LINE, "mobile", "13900000021", "user_name", "wanger", "password", "wang5678"};
        assertEquals("订单不存在", call(SeedUsers.USER2, "/api/SingleDistributeAccount", fresh));
        // To a user who does not own it, the order is reported as not existing.
        assertEquals("订单不存在", call(SeedUsers.USER2, "/api/GrantList", "grantid", GROUP_ORDER_NO));
        // A short mobile number is refused before any other field is checked.
        assertEquals("请输入正确的手机号", call(group, "/api/SingleDistributeAccount", "org_name", GROUP_LINE, "mobile", "1390000"));
        assertEquals("密码须为6-20位非空白字符", call(group, "/api/SingleDistributeAccount",
                "org_name", GROUP_LINE, "mobile", "13900000021", "user_name", "wanger", "password", "123"));
        // USER already holds one of the places.
        assertEquals("该账号已分配", call(group, "/api/SingleDistributeAccount",
                "org_name", GROUP_LINE, "mobile", SeedUsers.USER.phone, "user_name", SeedUsers.USER.userName));
        // The password comes back masked.
        assertEquals("******", post(group, "/api/CheckAccout", "mobile", SeedUsers.USER.phone)
                .getAsJsonObject("data").get("UserPwd").getAsString());
        assertEquals("分配成功", call(group, "/api/SingleDistributeAccount", fresh));
        assertEquals("分配成功", call(group, "/api/SingleDistributeAccount",
                "org_name", GROUP_LINE, "mobile", SeedUsers.EXPERT.phone, "user_name", SeedUsers.EXPERT.userName));
        // Three places in all: USER, the fresh account and EXPERT use them up, so USER2 is
        // refused.
        assertEquals("名额已分配完", call(group, "/api/SingleDistributeAccount",
                "org_name", GROUP_LINE, "mobile", SeedUsers.USER2.phone, "user_name", SeedUsers.USER2.userName));
        // The grant list shows the three accounts holding places.
        assertEquals(3, post(group, "/api/GrantList", "grantid", GROUP_ORDER_NO).getAsJsonArray("data").size());

        String unpaid = orderOf(group, HEART_MEETING, WHOLE);
        String line = server.store().find("Orders", "ID", unpaid).getAsJsonArray("orderDetail").get(0)
                .getAsJsonObject().get("ID").getAsString();
        // A line of an unpaid order cannot hand out accounts.
        assertEquals("订单未支付", call(group, "/api/SingleDistributeAccount", "org_name", line, "mobile", "13900000022",
                "user_name", "mazi", "password", "mazi1234"));
    }
}
