/*
 * Books a hotel room for the seeded forum from start to finish. The video screen's hotel button
 * leads through the hotel list and the room types to CheckInfoActivity, which fillAndSubmit
 * completes with pickDay choosing the dates. Booking the first room type must reach
 * BookSuccessActivity and leave a Reservations row and a lowered room count in the store. The
 * second room type is full and must be refused with a toast. Each screen is built from the intent
 * the previous one started.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.row;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.popupwindow.ChooseDateDialog;
import com.example.onlinestudy.widget.calendar.SimpleMonthAdapter;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Store;

/** A hotel room for the offline forum, booked from its video screen through the hotel screens. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aRoomIsBookedWhileRoomsAreLeftAndTheSuccessPageShows() throws Exception {
        server.loginAs(SeedUsers.USER);
        VideoPlayActivity video = openVideo(FORUM);
        CertificationScreens.tap(video, R.id.bt_hotel_order);
        // getNextStartedActivity takes the intent off the shadow's queue, so each screen is
        // started exactly once from its predecessor's intent.
        SelectHotelActivity hotels = StudyScreens.start(SelectHotelActivity.class, shadowOf(video).getNextStartedActivity());
        RecyclerView hotelList = (RecyclerView) hotels.findViewById(R.id.rv_hotel);
        StudyScreens.awaitRows(hotelList);
        View hotel = row(hotelList, 0);
        assertEquals("会议中心酒店", text(hotel, R.id.tv_hotel_name));
        hotel.performClick();
        HotelDetailActivity detail = StudyScreens.start(HotelDetailActivity.class, shadowOf(hotels).getNextStartedActivity());
        RecyclerView rooms = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Waits until both room types have arrived, because the rows are read by position from
        // here on.
        UiWait.until("the room types", () -> rooms.getAdapter().getItemCount() == 2);
        assertEquals("大床房", text(row(rooms, 1), R.id.tv_room_title));
        // Both order intents are taken before either CheckInfoActivity runs, in tap order: row 0
        // for the booking that succeeds and row 1 for the full 大床房.
        row(rooms, 0).findViewById(R.id.tv_room_order).performClick();
        Intent standard = shadowOf(detail).getNextStartedActivity();
        row(rooms, 1).findViewById(R.id.tv_room_order).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();

        CheckInfoActivity check = StudyScreens.start(CheckInfoActivity.class, standard);
        fillAndSubmit(check);
        Intent success = awaitStarted(check);
        // The default of -1 makes a missing type extra fail; with type 2 the page must show the
        // hotel booking title checked below.
        assertEquals(2, success.getIntExtra(IntentKeys.type, -1));
        BookSuccessActivity page = StudyScreens.start(BookSuccessActivity.class, success);
        assertEquals("酒店预订成功", text(page, R.id.tv_success));
        List<JsonObject> kept = rows(server, "Reservations", "UserID", SeedUsers.USER.id);
        // Begin, end, room count and sex are joined into one string, so a single assertion shows
        // every stored field. The times are the two picked days at 00:00:01.
        assertEquals("2030-04-11 00:00:01 2030-04-13 00:00:01 2 1", Store.text(kept.get(0), "BeginDate") + " "
                + Store.text(kept.get(0), "EndDate") + " " + Store.text(kept.get(0), "Number") + " " + Store.text(kept.get(0), "Sex"));
        // After two rooms are booked, the room type with ID 1 reads 18 rooms.
        assertEquals("18", Store.text(server.store().find("RoomTypes", "HotelRoomTypeID", "1"), "Rooms"));

        CheckInfoActivity noRooms = StudyScreens.start(CheckInfoActivity.class, full);
        fillAndSubmit(noRooms);
        StudyScreens.awaitToast("该房型已订满");
        // A refused booking shows only the toast and starts no success page.
        assertNull(shadowOf(noRooms).getNextStartedActivity());
    }

    /** Fills the guest, sex, stay (11 to 13 April 2030) and two rooms, and submits. */
    private static void fillAndSubmit(CheckInfoActivity check) {
        ((EditText) check.findViewById(R.id.et_name)).setText("张三");
        ((EditText) check.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) check.findViewById(R.id.et_id_num)).setText("110101199001011234");
        ((EditText) check.findViewById(R.id.et_room_count)).setText("2");
        // The sex dialog is answered with its first list item.
        check.findViewById(R.id.tv_sex).performClick();
        StudyScreens.latestDialog(AlertDialog.class).getListView().performItemClick(null, 0, 0);
        check.findViewById(R.id.tv_check_in_time).performClick();
        pickDay(11);
        check.findViewById(R.id.tv_leave_time).performClick();
        pickDay(13);
        // The shown leave date is checked before submitting, so a wrong day from pickDay fails
        // here rather than in the store.
        assertEquals("2030-04-13", text(check, R.id.tv_leave_time));
        check.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps the day of the first month the open date dialog shows. */
    private static void pickDay(int day) {
        ChooseDateDialog dialog = StudyScreens.latestDialog(ChooseDateDialog.class);
        // Only the first month row of the day picker is searched.
        ViewGroup month = (ViewGroup) row((RecyclerView) dialog.findViewById(R.id.day_picker), 0);
        // Children before index 2 are skipped, and cells without a CalendarDay tag are passed
        // over, so only day cells can match; the first match is tapped.
        for (int r = 2; r < month.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) month.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                Object tag = week.getChildAt(c).getTag();
                if (tag != null && ((SimpleMonthAdapter.CalendarDay) tag).getDay() == day) {
                    week.getChildAt(c).performClick();
                    return;
                }
            }
        }
        // Reached when the first month shown has no cell for the requested day.
        throw new AssertionError("no day " + day);
    }
}
