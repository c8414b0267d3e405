/*
 * Opens the heart meeting's VideoPlayActivity as the seeded USER and brings up the purchase popup
 * in intentModeTwo through EnrolScreens.openApply. Each test then works its package chips, count
 * stepper and buttons. Buying now is checked through the Intent the video screen starts and the
 * Orders row that Intent names. Adding to the cart is checked through the toolbar badge and the
 * BuyCars rows, and an emptied count through the server's refusal toast.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import server.Store;

/** Buying from the video screen's purchase popup: an order now, or lines in the cart. */
@RunWith(RobolectricTestRunner.class)
public class OnlineApplyPopuTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void buyNowMakesAnUnpaidOrderAndOpensItsConfirmation() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(HEART_MEETING);
        View popup = openApply(video, IntentKeys.intentModeTwo);
        // Chips list the packages in this order, so index 1 picks the main hall.
        assertEquals(Arrays.asList("全部会场", "主会场", "高血压诊治新指南解读"), chips(popup));
        pickChip(popup, 1);
        // Picking a chip shows that package's unit price: 99.0 for the main hall.
        assertEquals("99.0", StudyScreens.text(popup, R.id.tv_price));
        // One tap raises the count by one; the Fee of 198.0 asserted below is 99.0 times 2, so the
        // count starts at one.
        popup.findViewById(R.id.tv_add).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();

        // awaitStarted returns only once the server has answered and the confirmation has been
        // started.
        Intent confirm = awaitStarted(video);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        JsonObject order = server.store().find("Orders", "ID", confirm.getStringExtra(IntentKeys.orderId));
        // The confirmation carries both the order id and its payment batch number, and the batch
        // must be the stored order's.
        assertEquals(confirm.getStringExtra(IntentKeys.payOrderNo), Store.text(order, "PayOrderNo"));
        assertEquals(SeedUsers.USER.id, Store.text(order, "UserID"));
        // Status "1" is the state a freshly created, unpaid order holds.
        assertEquals("1", Store.text(order, "Status"));
        assertEquals(198.0, order.get("Fee").getAsDouble(), 0);
        // Once the order is made, the popup closes.
        assertFalse(popup.isShown());
    }

    @Test
    public void twoPackagesGoIntoTheCartAndItsBadgeCountsThem() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(HEART_MEETING);
        View popup = openApply(video, IntentKeys.intentModeTwo);
        pickChip(popup, 1);
        popup.findViewById(R.id.tv_add).performClick();
        popup.findViewById(R.id.btn_add_cart).performClick();
        StudyScreens.awaitToast("已加入购物车");
        BGABadgeTextView badge = (BGABadgeTextView) video.findViewById(R.id.shoppingcar_tx);
        // The badge counts cart lines, not places: one line of two main-hall places shows "1".
        assertEquals("1", badge.getBadgeViewHelper().getBadgeText());

        // Reopened, the popup starts on chip 0 with a count of one, which is why the second line
        // is one whole-meeting place.
        popup = openApply(video, IntentKeys.intentModeTwo);
        popup.findViewById(R.id.btn_add_cart).performClick();
        // The badge changes only after the server answers, so it is polled rather than read once.
        UiWait.until("the second line", () -> "2".equals(badge.getBadgeViewHelper().getBadgeText()));
        List<String> lines = new ArrayList<>();
        for (JsonObject line : rows(server, "BuyCars", "UserID", SeedUsers.USER.id)) {
            lines.add(Store.text(line, "PackageName") + " x" + Store.text(line, "Count"));
        }
        // Lines come back in the order they were added, each with its own count.
        assertEquals(Arrays.asList("主会场 x2", "全部会场 x1"), lines);
    }

    @Test
    public void confirmWithTheCountEmptiedShowsTheServersRefusalInsteadOfCrashing() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(HEART_MEETING);
        View popup = openApply(video, IntentKeys.intentModeTwo);
        pickChip(popup, 1);
        assertEquals("99.0", StudyScreens.text(popup, R.id.tv_price));
        ((EditText) popup.findViewById(R.id.et_count)).setText("");
        popup.findViewById(R.id.btn_confirm).performClick();

        // The emptied count reaches the server, whose refusal message is shown as a toast.
        StudyScreens.awaitToast("数量至少为1");
        assertTrue(rows(server, "Orders", "UserID", SeedUsers.USER.id).isEmpty());
        // No order row exists and the popup stays open, so the user can correct the count.
        assertTrue(popup.isShown());
    }
}
