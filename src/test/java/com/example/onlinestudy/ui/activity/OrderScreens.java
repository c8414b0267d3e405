package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.onlinestudy.R;

import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.ShopCartAdapter;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * What the cart, order and account tests share: the packages and orders of stubs/server/seed.json,
 * enrolment calls that fill a cart or make an order, and screens started with the Intent the app
 * sends.
 */
final class OrderScreens {

    static final String WHOLE = "9a1b2c3d-4e5f-4a6b-8c7d-000000000901";
    static final String MAIN_HALL = "9a1b2c3d-4e5f-4a6b-8c7d-000000000902";
    static final String ONE_TALK = "9a1b2c3d-4e5f-4a6b-8c7d-000000000903";
    /** The forum's seat: 300, may be paid offline. */
    static final String FORUM_SEAT = "9a1b2c3d-4e5f-4a6b-8c7d-000000000904";
    static final String FREE_SEAT = "9a1b2c3d-4e5f-4a6b-8c7d-000000000905";
    /** lisi's paid orders: the whole congress (2024) and a booking of the forum (2026). */
    static final String PAID_PURCHASE = "9a1b2c3d-4e5f-4a6b-8c7d-000000001001";
    static final String PAID_BOOKING = "9a1b2c3d-4e5f-4a6b-8c7d-000000001002";
    /** The group user's paid order: three places of the whole congress, one given to zhangsan. */
    static final String GROUP_ORDER_NO = "202405020900000015";
    static final String GROUP_LINE = "9a1b2c3d-4e5f-4a6b-8c7d-000000001511";

    private OrderScreens() {
    }

    /** Enrolment's call (CreateBuyCar or CreateOrder) for count of the package; its answer's data. */
    static JsonObject enrol(TestServer server, SeedUsers.SeedUser user, String path, String meetId, String pack,
                            int count) throws IOException {
        JsonObject answer = server.post(path, "userid", user.id, "meetid", meetId, "ticketid", pack,
                "ticketnum", String.valueOf(count));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
    }

    /** The cart as the me tab opens it, once it shows this many groups (products). */
    static ShopCartActivity openCart(int groups) {
        ShopCartActivity cart = open(ShopCartActivity.class, ShopCartActivity::start);
        UiWait.until("the cart", () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return cartAdapter(cart).getGroupCount() == groups;
        });
        return cart;
    }

    static ShopCartAdapter cartAdapter(ShopCartActivity cart) {
        return (ShopCartAdapter) ((ExpandableListView) cart.findViewById(R.id.expandableListView)).getExpandableListAdapter();
    }

    /** A line of the cart as its adapter builds and binds it. */
    static View cartLine(ShopCartActivity cart, int group, int child) {
        return cartAdapter(cart).getChildView(group, child, false, null, (ExpandableListView) cart.findViewById(R.id.expandableListView));
    }

    /** The total at the foot of the confirmation (its rows have prices of the same id). */
    static String total(ConfirmOrderActivity confirm) {
        View bar = (View) confirm.findViewById(R.id.btn_submit_order).getParent();
        return ((TextView) bar.findViewById(R.id.tv_price)).getText().toString();
    }

    /** The screen as its caller starts it. */
    static <T extends Activity> T open(Class<T> type, Consumer<Activity> caller) {
        return StudyScreens.start(type, StudyScreens.intentFrom(caller));
    }

    /** The screen that this one started once the server answered, started with that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = EnrolScreens.awaitStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StudyScreens.start(type, intent);
    }
}
