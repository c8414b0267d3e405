/*
 * Drives one order from creation to offline payment. The seed user is logged in on the TestServer
 * and an order is created straight through the API. The order list, the confirmation screen and
 * the invoice screen are then started in turn from the intents each one records. Every tap waits
 * on the UI (UiWait, awaitToast) before the next step. The closing checks read the server's
 * Orders, Invoices and Payments rows, not only the screens.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.tap;
import static com.example.onlinestudy.ui.activity.EnrolScreens.FORUM;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.awaitToast;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * Paying for an order from the order list: its confirmation, an invoice asked for (saved once
 * without its title), and each pay method. Alipay, WeChat and UnionPay are stand-ins that take no
 * payment, so the order stays unpaid with the app's message for each; paying offline hands it to
 * the organiser and the order list still shows it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void anInvoiceAndEachPayMethodLeaveTheOrderUnpaid() throws Exception {
        server.loginAs(SeedUsers.USER);
        // The order is made over the API rather than through the UI, so the order list has a row
        // to tap. Its ID is kept to look up the Invoices and Orders rows afterwards.
        String orderId = enrol(server, SeedUsers.USER, "/api/CreateOrder", FORUM, FORUM_SEAT, 1).get("ID").getAsString();
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity::start);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        StudyScreens.awaitRows(list);
        tap(row(list, 0).findViewById(R.id.tv_use));
        ConfirmOrderActivity confirm = next(orders, ConfirmOrderActivity.class);
        // Waiting for the total shows the confirmation screen has loaded the order from the server
        // before the switch and the taps below act on it.
        UiWait.until("the order's total", () -> "¥300.0".equals(total(confirm)));

        ((SwitchCompat) confirm.findViewById(R.id.switch_button)).setChecked(true);
        // The invoice switch is turned on first. Robolectric does not launch the invoice screen by
        // itself, so it is built from the intent the confirmation screen recorded.
        tap(confirm, R.id.tv_invoice);
        InvoiceInfoActivity invoice = StudyScreens.start(InvoiceInfoActivity.class, shadowOf(confirm).getNextStartedActivity());
        ((EditText) invoice.findViewById(R.id.et_tax_num)).setText("91110000100000001X");
        // The first save, with only the tax number set, must be refused for the empty title. Only
        // the second save, with the title, reaches the Invoices table.
        shadowOf(invoice).clickMenuItem(R.id.label_save);
        awaitToast("发票抬头不能为空");
        ((EditText) invoice.findViewById(R.id.et_title)).setText("仁和医院");
        shadowOf(invoice).clickMenuItem(R.id.label_save);
        awaitToast("保存成功");
        assertEquals("仁和医院", Store.text(rows(server, "Invoices", "OrderID", orderId).get(0), "InvoiceTitle"));

        // The pay method selected by default is submitted first and must fail with the retry
        // message. Each later pay row is tapped to select it before the next submit.
        tap(confirm, R.id.btn_submit_order);
        awaitToast("支付失败，请重试");
        tap(confirm, R.id.ll_wechat);
        tap(confirm, R.id.btn_submit_order);
        awaitToast("你还未安装微信或版本太低，不支持微信支付，请选择其他支付方式");
        tap(confirm, R.id.ll_union);
        // Selecting UnionPay first asks for runtime permissions, which shows up as the permission
        // request activity. The submit after it must raise the dialog offering to install the
        // plug-in.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(confirm).getNextStartedActivity().getAction());
        tap(confirm, R.id.btn_submit_order);
        UiWait.until("UnionPay's missing plug-in", () -> {
            AlertDialog dialog = StudyScreens.latestDialog(AlertDialog.class);
            return dialog != null && "完成购买需要安装银联支付控件，是否安装？".equals(text(dialog.getWindow().getDecorView(), android.R.id.message));
        });
        tap(confirm, R.id.ll_offline);
        tap(confirm, R.id.btn_submit_order);

        // Offline payment returns to a fresh order list, whose first row's action still reads as
        // pay.
        OrderListActivity after = next(confirm, OrderListActivity.class);
        RecyclerView afterList = (RecyclerView) after.findViewById(R.id.rv_order_list);
        StudyScreens.awaitRows(afterList);
        assertEquals("付款", text(row(afterList, 0), R.id.tv_use));
        // Status and IsInvoice are compared as text from the stored order. The payment row is
        // found through the order's PayOrderNo, and its TradeNo must be 21 characters long.
        JsonObject order = server.store().find("Orders", "ID", orderId);
        assertEquals("1", Store.text(order, "Status"));
        assertEquals("1", Store.text(order, "IsInvoice"));
        JsonObject payment = rows(server, "Payments", "PayOrderNo", Store.text(order, "PayOrderNo")).get(0);
        assertEquals("4", Store.text(payment, "PayType"));
        assertEquals("2", Store.text(payment, "Status"));
        assertEquals(21, Store.text(payment, "TradeNo").length());
    }
}
