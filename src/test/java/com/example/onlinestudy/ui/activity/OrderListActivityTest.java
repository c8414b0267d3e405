/*
 * Logs in as USER2, who owns two seeded paid orders, adds one unpaid order through CreateOrder,
 * then opens OrderListActivity the way its caller starts it. The first row is the new unpaid
 * order, with cancel and pay actions and a hidden code. The second is the paid booking, with
 * detail and use actions and a visible code. Cancelling from the first row removes the order from
 * the store, and the list reloads to the two paid orders.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.tap;
import static com.example.onlinestudy.ui.activity.EnrolScreens.HEART_MEETING;
import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My orders as the me tab opens them: newest first, each with the actions of its state (an unpaid
 * order is paid or cancelled, a paid one shows its codes and details), and an unpaid order
 * cancelled from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void showsEachOrdersStateAndCancelsAnUnpaidOne() throws Exception {
        server.loginAs(SeedUsers.USER2);
        String unpaid = enrol(server, SeedUsers.USER2, "/api/CreateOrder", HEART_MEETING, WHOLE, 1).get("ID").getAsString();
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity::start);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        BaseListAdapter<?> adapter = StudyScreens.awaitRows(list);
        // Three rows: the two seeded paid orders plus the one just created.
        assertEquals(3, adapter.getData().size());
        View first = row(list, 0);
        assertEquals("2024心血管病学术年会", text(first, R.id.tv_title));
        assertEquals("取消订单", text(first, R.id.tv_detail));
        assertEquals("付款", text(first, R.id.tv_use));
        // Only paid orders show a code, so the unpaid row hides it.
        assertEquals(View.GONE, first.findViewById(R.id.tv_code).getVisibility());
        View paid = row(list, 1);
        // Row 1 is checked by id against the adapter's data, since the visible title alone would
        // not tell the two paid orders apart.
        assertEquals(PAID_BOOKING, ((ProductDetail) adapter.getData().get(1)).getID());
        assertEquals("查看详情", text(paid, R.id.tv_detail));
        assertEquals("立即使用", text(paid, R.id.tv_use));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_code).getVisibility());

        // On an unpaid row, tv_detail is the cancel action, so tapping it cancels rather than
        // opening details.
        tap(first.findViewById(R.id.tv_detail));
        StudyScreens.awaitToast("订单已取消");
        UiWait.until("the list without it", () -> {
            // Each poll runs the main looper for 100 ms so the reload that follows the cancel can
            // be delivered.
            StudyScreens.runFor(java.time.Duration.ofMillis(100));
            return adapter.getData().size() == 2;
        });
        // With the unpaid order gone, the paid booking moves to the top.
        assertEquals(PAID_BOOKING, ((ProductDetail) adapter.getData().get(0)).getID());
        // Cancelling deletes the Orders row outright rather than changing its status.
        assertNull(server.store().find("Orders", "ID", unpaid));
    }
}
