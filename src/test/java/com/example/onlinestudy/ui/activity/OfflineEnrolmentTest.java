/*
 * Exercises two enrolment paths for the offline forum from its video screen. The first builds the
 * offline application popup directly, fills in the count and contact fields, and checks the paid
 * order and the application row it creates. The second opens the booking chooser, picks the free
 * place, and fills the booking form, which refuses an empty company. It then picks a title from
 * the select dialog and checks for an unpaid-free order and the saved booking values. Both read
 * orders back from the server store by the id in the confirmation intent.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.PurchaseStatus;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.popupwindow.AttrSelectDialog;
import com.example.onlinestudy.ui.popupwindow.OffLineApplyPopu;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.Store;

/**
 * Enrolling in the offline forum from its video screen: the offline application with its fee
 * (OffLineApplyPopu, built as its code builds it: nothing in the app opens it yet), and the booking
 * form (InputBookActivity with AttrSelectDialog) that booking a package opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineEnrolmentTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Both tests need the seeded user's session, and the booking form is prefilled with that
        // user's name.
        server.loginAs(SeedUsers.USER);
    }

    @Test
    public void theOfflineApplicationMakesAnOrderForItsFeeAndOpensItsConfirmation() {
        VideoPlayActivity video = openVideo(FORUM);
        // The popup is built with the not-purchased status, the count 1 and a note string, then
        // shown at the bottom of the video screen's decor view.
        OffLineApplyPopu popup = new OffLineApplyPopu(video, FORUM, PurchaseStatus.NotPurchase.status(), 1, "请携带工作证");
        popup.showAtLocation(video.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        // The forum details load asynchronously, so the other fields are read only after its name
        // has appeared.
        UiWait.until("the forum", () -> "基层高血压防治论坛".equals(text(content, R.id.meeting_name)));
        assertEquals("广州市", text(content, R.id.meeting_address));
        assertEquals("剩余名额：200", text(content, R.id.meeting_count_last));
        // A count of 1 gives the total 300.00, which the created order's Fee must match.
        assertEquals("300.00", text(content, R.id.tv_total_price));
        // An emptied count stays empty on minus and becomes 1 on plus.
        EditText count = (EditText) content.findViewById(R.id.et_count);
        count.setText("");
        content.findViewById(R.id.iv_reduce).performClick();
        content.findViewById(R.id.iv_add).performClick();
        assertEquals("1", count.getText().toString());
        ((EditText) content.findViewById(R.id.editText_name)).setText("张三");
        ((EditText) content.findViewById(R.id.editText_phone)).setText("13800000001");
        ((EditText) content.findViewById(R.id.editText_email)).setText("zhangsan@example.com");
        ((EditText) content.findViewById(R.id.editText_org)).setText("仁和医院");
        ((EditText) content.findViewById(R.id.editText_cdepartment)).setText("心内科");
        // Buying makes the order on the server, and the video screen starts the confirmation with
        // the order's id.
        content.findViewById(R.id.tobuy_bt).performClick();

        Intent confirm = awaitStarted(video);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        JsonObject order = server.store().find("Orders", "ID", confirm.getStringExtra(IntentKeys.orderId));
        // A paid offline order is stored with status "1", while the free booking below gets "2".
        assertEquals("1", Store.text(order, "Status"));
        assertEquals(300.0, order.get("Fee").getAsDouble(), 0);
        // The order's first detail row is marked offline.
        assertEquals("1", Store.text(order.getAsJsonArray("orderDetail").get(0).getAsJsonObject(), "IsOffLine"));
        // The contact name is saved in a separate OfflineApplies row linked by order id.
        assertEquals("张三", Store.text(rows(server, "OfflineApplies", "OrderID", Store.text(order, "ID")).get(0), "LinkMan"));
    }

    @Test
    public void theBookingFormRefusesAnEmptyRequiredFieldAndAFreePlaceNeedsNoPayment() {
        VideoPlayActivity video = openVideo(FORUM);
        // The apply popup opens in mode one with two packages, and the second one is the free
        // student place.
        View popup = openApply(video, IntentKeys.intentModeOne);
        assertEquals(Arrays.asList("个人现场参会", "学生免费名额"), chips(popup));
        pickChip(popup, 1);
        popup.findViewById(R.id.btn_confirm).performClick();
        // Confirming the package starts the booking form, which is built from that captured
        // intent.
        InputBookActivity form = StudyScreens.start(InputBookActivity.class, shadowOf(video).getNextStartedActivity());
        RecyclerView list = (RecyclerView) form.findViewById(R.id.recyclerview);
        // The form has five fields, and the first is prefilled with the logged-in user's name.
        UiWait.until("the form", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("张三", text(row(list, 0), R.id.et_user_attr));

        // The company field is still empty, so Next must toast and start nothing.
        form.findViewById(R.id.tv_next).performClick();
        StudyScreens.awaitToast("单位不能为空");
        assertNull(shadowOf(form).getNextStartedActivity());
        ((EditText) row(list, 2).findViewById(R.id.et_user_attr)).setText("仁和医院");
        EditText title = (EditText) row(list, 3).findViewById(R.id.et_user_attr);
        // A touch down with zero time and coordinates is enough to open the selection dialog for
        // the title field.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ViewGroup options = (ViewGroup) StudyScreens.latestDialog(AttrSelectDialog.class).findViewById(R.id.layout);
        options.getChildAt(0).performClick();
        // The first option's label is read before it is compared with the text written into the
        // title field.
        assertEquals("医师", ((TextView) options.getChildAt(0)).getText().toString());
        assertEquals("医师", title.getText().toString());
        form.findViewById(R.id.tv_next).performClick();

        Intent confirm = awaitStarted(form);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        JsonObject order = server.store().find("Orders", "ID", confirm.getStringExtra(IntentKeys.orderId));
        // The free place produces status "2" with a fee of 0, so no payment step is needed.
        assertEquals("2", Store.text(order, "Status"));
        assertEquals(0.0, order.get("Fee").getAsDouble(), 0);
        // The booking values are stored under field keys, with the company under "Commpany" as
        // written in the store.
        JsonObject values = rows(server, "Bookings", "OrderID", Store.text(order, "ID")).get(0).getAsJsonObject("Values");
        assertEquals("仁和医院", Store.text(values, "Commpany"));
        assertEquals("医师", Store.text(values, "Title"));
    }
}
