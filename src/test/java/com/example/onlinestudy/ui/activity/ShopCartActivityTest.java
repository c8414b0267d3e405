/*
 * Fills the cart with three lines through the server's /api/CreateBuyCar, then drives
 * ShopCartActivity as the me tab opens it. The main test changes a quantity in
 * PurchaseQuantityDialogFragment, deletes the forum line in edit mode, and buys the remaining
 * lines. After each step it checks both the UI total and the server's BuyCars or Orders rows,
 * waiting with UiWait or awaitText because the changes take effect later. The second test shows
 * that deleting the only line leaves the empty-state layout.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.FORUM;
import static com.example.onlinestudy.ui.activity.EnrolScreens.HEART_MEETING;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.OrderScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.ShopCartAdapter;
import com.example.onlinestudy.ui.factory.PurchaseQuantityDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Store;

/**
 * The cart as the me tab opens it, filled from enrolment: a quantity changed in its quantity
 * dialog, a line removed in edit mode, and the two lines left checked out into orders of one
 * payment batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void changesAQuantityRemovesALineAndChecksOutTheRest() throws Exception {
        server.loginAs(SeedUsers.USER);
        // Two packages of the heart meeting and one of the forum give two groups, since deleting
        // the forum line later leaves a group count of 1.
        enrol(server, SeedUsers.USER, "/api/CreateBuyCar", HEART_MEETING, WHOLE, 1);
        enrol(server, SeedUsers.USER, "/api/CreateBuyCar", HEART_MEETING, MAIN_HALL, 1);
        enrol(server, SeedUsers.USER, "/api/CreateBuyCar", FORUM, FORUM_SEAT, 1);
        ShopCartActivity cart = openCart(2);
        ShopCartAdapter adapter = cartAdapter(cart);
        // Group 0, child 1 is the heart meeting's main-hall line.
        View mainHall = cartLine(cart, 0, 1);
        assertEquals("类型:直播+点播;套餐:主会场", text(mainHall, R.id.item_child_type));
        // The total covers every line, all of them checked.
        assertEquals("合计：¥598.00", text(cart, R.id.tvCountMoney));

        mainHall.findViewById(R.id.tv_count).performClick();
        StudyScreens.idle();
        AlertDialog quantity = (AlertDialog) ((PurchaseQuantityDialogFragment) cart.getSupportFragmentManager()
                .findFragmentByTag("PurchaseQuantityDialogFragment")).getDialog();
        quantity.findViewById(R.id.iv_add).performClick();
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Raising the main hall to 2 moves the total from 598.00 to 697.00, so one extra unit adds
        // 99.
        StudyScreens.awaitText(cart, R.id.tvCountMoney, "合计：¥697.00");
        // The new count is stored on the server's cart row, not only in the adapter.
        assertEquals("2", Store.text(rows(server, "BuyCars", "PackageID", MAIN_HALL).get(0), "Count"));

        shadowOf(cart).clickMenuItem(R.id.action_edit);
        // In edit mode the child checkbox marks a line for deletion; group 1 is the forum.
        cartLine(cart, 1, 0).findViewById(R.id.item_child_checkbox).performClick();
        cart.findViewById(R.id.btn_delete).performClick();
        UiWait.until("the forum's line to go", () -> adapter.getGroupCount() == 1);
        // Only the forum's row is gone; the heart meeting's two rows remain.
        assertEquals(2, rows(server, "BuyCars", "UserID", SeedUsers.USER.id).size());

        // Tapping edit a second time leaves edit mode, so the bottom button buys instead of
        // deleting.
        shadowOf(cart).clickMenuItem(R.id.action_edit);
        cart.findViewById(R.id.btn_buy).performClick();
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        List<JsonObject> orders = rows(server, "Orders", "UserID", SeedUsers.USER.id);
        assertEquals(2, orders.size());
        // Checkout creates one order per remaining line, and every order shares the payment batch
        // number that ConfirmOrderActivity receives.
        String batch = confirm.getIntent().getStringExtra(IntentKeys.payOrderNo);
        assertEquals(batch, Store.text(orders.get(0), "PayOrderNo"));
        assertEquals(batch, Store.text(orders.get(1), "PayOrderNo"));
        assertEquals("1", Store.text(orders.get(1), "Status"));
        // The lines that were bought are removed from the cart.
        assertEquals(0, rows(server, "BuyCars", "UserID", SeedUsers.USER.id).size());
        // 697 − 397 = 300 left the total with the forum line.
        UiWait.until("the batch's total", () -> "¥397.0".equals(total(confirm)));
    }

    @Test
    public void deletingTheLastLineShowsTheEmptyCart() throws Exception {
        server.loginAs(SeedUsers.USER);
        enrol(server, SeedUsers.USER, "/api/CreateBuyCar", FORUM, FORUM_SEAT, 1);
        ShopCartActivity cart = openCart(1);
        ShopCartAdapter adapter = cartAdapter(cart);

        shadowOf(cart).clickMenuItem(R.id.action_edit);
        cartLine(cart, 0, 0).findViewById(R.id.item_child_checkbox).performClick();
        cart.findViewById(R.id.btn_delete).performClick();
        // The test waits rather than asserting at once, because the deletion takes effect later.
        UiWait.until("the last line to go", () -> adapter.getGroupCount() == 0);
        assertEquals(0, rows(server, "BuyCars", "UserID", SeedUsers.USER.id).size());
        // Emptying the cart switches the screen to its empty-state layout.
        MineScreens.awaitState(cart, R.string.loading_layout_empty);
    }
}
