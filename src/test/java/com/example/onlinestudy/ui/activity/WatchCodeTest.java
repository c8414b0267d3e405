/*
 * Opens the order list as USER2 and taps the first order's code to reach
 * WatchCodeAndDetailActivity, then checks its one code against the store's WatchCodes row for
 * PAID_BOOKING. It then opens the code's detail and reports a finished share to the screen's
 * listener. The share is expected to mark the code row IsShared 1, and reopening the code list in
 * MODE_CODE then shows the row's image as visible.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.tap;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.ui.activity.mvp.WatchCodeAndDetailActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.Store;

/**
 * The watch codes of a paid order (a seed row: payments are stand-ins) as the order list opens
 * them, one of them opened and given away. Sharing goes through Umeng's share SDK, a stand-in that
 * shares nothing, so the test plays the SDK reporting a done share to the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchCodeTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aPaidOrdersCodeIsShownAndGivenAway() throws Exception {
        server.loginAs(SeedUsers.USER2);
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity::start);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        StudyScreens.awaitRows(list);
        tap(row(list, 0).findViewById(R.id.tv_code));
        WatchCodeAndDetailActivity codes = next(orders, WatchCodeAndDetailActivity.class);
        RecyclerView codeList = (RecyclerView) codes.findViewById(R.id.recycler_view);
        assertEquals(1, StudyScreens.awaitRows(codeList).getData().size());
        assertEquals("基层高血压防治论坛", text(codes, R.id.tv_title));
        // The code is read from the server's WatchCodes table by order id, so the screen must show
        // exactly the stored code.
        JsonObject code = rows(server, "WatchCodes", "OrderID", PAID_BOOKING).get(0);
        assertEquals(Store.text(code, "Code"), text(row(codeList, 0), R.id.tv_code));

        row(codeList, 0).performClick();
        CodeDetailActivity detail = next(codes, CodeDetailActivity.class);
        assertEquals(Store.text(code, "Code"), text(detail, R.id.tv_code));
        // shareListener is private, so reflection reaches it; calling onResult with WEIXIN plays
        // the share SDK reporting a finished share.
        Field listener = CodeDetailActivity.class.getDeclaredField("shareListener");
        listener.setAccessible(true);
        ((UMShareListener) listener.get(detail)).onResult(SHARE_MEDIA.WEIXIN);
        StudyScreens.awaitToast("分享成功");
        // The store row fetched earlier is polled until its IsShared becomes 1.
        UiWait.until("the code given away", () -> "1".equals(Store.text(code, "IsShared")));

        // A fresh list in MODE_CODE for the same order reflects the shared state from the server.
        WatchCodeAndDetailActivity again = open(WatchCodeAndDetailActivity.class,
                host -> WatchCodeAndDetailActivity.start(host, WatchCodeAndDetailActivity.MODE_CODE, PAID_BOOKING));
        RecyclerView againList = (RecyclerView) again.findViewById(R.id.recycler_view);
        StudyScreens.awaitRows(againList);
        // The code row's image is visible once its code has been given away.
        assertEquals(View.VISIBLE, row(againList, 0).findViewById(R.id.image_view).getVisibility());
    }
}
