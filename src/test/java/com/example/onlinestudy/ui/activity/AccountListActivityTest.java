/*
 * Logs in as the seeded group user and opens MyOrderListActivity. It then follows the order's
 * button into AccountListActivity, which lists one account already given. Through
 * NewAccountActivity it gives a new account, first with a name that is refused and then with a
 * fresh one, and then gives an existing user's account by phone. After a refresh it checks three
 * rows and confirms on the server that the new account can log in. Every wait polls UiWait with
 * StudyScreens.runFor, because answers arrive from network threads.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The accounts a group user hands out for the places of its paid order: from its order (in
 * MyOrderListActivity, started with a plain Intent: nothing in the app opens it yet) to the
 * accounts given so far, then two more, a new one (first under a name already taken) and an
 * existing user's.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsTheAccountsAndGivesTwoMoreOnceRefusingATakenName() throws Exception {
        // Logged in before the screen opens, so its calls run as the group user.
        server.loginAs(SeedUsers.GROUP);
        MyOrderListActivity orders = open(MyOrderListActivity.class,
                host -> host.startActivity(new Intent(host, MyOrderListActivity.class)));
        RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.recyclerview_orderlist);
        UiWait.until("the order", () -> {
            // Each poll also runs StudyScreens.runFor for 100 ms before counting items.
            StudyScreens.runFor(java.time.Duration.ofMillis(100));
            return orderList.getAdapter().getItemCount() >= 3;
        });
        // The test waits for at least three items and presses the button in the row at position 1.
        row(orderList, 1).findViewById(R.id.item_order_button).performClick();
        AccountListActivity accounts = next(orders, AccountListActivity.class);
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.account_list);
        // One account is already given for this order.
        awaitAccounts(list, 1);
        assertEquals("zhangsan", text(row(list, 0), R.id.name_tv));

        shadowOf(accounts).clickMenuItem(R.id.add_account);
        NewAccountActivity form = StudyScreens.start(NewAccountActivity.class, shadowOf(accounts).getNextStartedActivity());
        // The name is SeedUsers.USER2's userName, already taken, so the server refuses it.
        give(form, "13900000011", "lisi", "zhao1234");
        StudyScreens.awaitText(form, R.id.tv_tip, "用户名已存在");
        ((EditText) form.findViewById(R.id.et_name)).setText("zhaoyun");
        form.findViewById(R.id.bt_send).performClick();
        StudyScreens.awaitText(form, R.id.tv_tip, "账号分配成功");
        // An existing user's phone with null name and password, so those fields are left as the
        // match filled them.
        give(form, SeedUsers.USER2.phone, null, null);
        StudyScreens.awaitText(form, R.id.tv_tip, "账号分配成功");

        // The list is reloaded by hand, since the other screen's sends do not update it.
        accounts.onRefresh();
        awaitAccounts(list, 3);
        View created = row(list, 1);
        assertEquals("zhaoyun", text(created, R.id.name_tv));
        // The new account's password is shown. The existing user's is expected masked as six
        // asterisks.
        assertEquals("zhao1234", text(created, R.id.password_tv));
        assertEquals("lisi", text(row(list, 2), R.id.name_tv));
        assertEquals("******", text(row(list, 2), R.id.password_tv));
        // A login through the server confirms the account was really created with this password.
        assertEquals(0, server.post("/api/Login", "account", "zhaoyun", "password", "zhao1234").get("code").getAsInt());
    }

    /** Matches the phone, then fills the name and password (null: the matched user's) and sends. */
    private static void give(NewAccountActivity form, String phone, String name, String password) {
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        // The match call must finish before the name and password fields are shown.
        form.findViewById(R.id.bt_match).performClick();
        UiWait.until("the matched phone", () -> form.findViewById(R.id.layout_name_password).getVisibility() == View.VISIBLE);
        if (name != null) {
            ((EditText) form.findViewById(R.id.et_name)).setText(name);
            ((EditText) form.findViewById(R.id.et_password)).setText(password);
        }
        // Sent without a wait: the caller awaits the tip text.
        form.findViewById(R.id.bt_send).performClick();
    }

    private static void awaitAccounts(RecyclerView list, int count) {
        UiWait.until(count + " accounts", () -> {
            StudyScreens.runFor(java.time.Duration.ofMillis(100));
            // Exact count, so an extra or missing account fails the wait instead of passing early.
            return list.getAdapter().getItemCount() == count;
        });
    }
}
