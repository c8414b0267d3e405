/*
 * Logs in as the organisation manager and opens venue management as the me tab does. It checks the
 * single venue row, taps it and starts the detail screen from the captured intent. It then reads
 * the sign-in times SchedulePageFragment lists, each with its type, hall and state. Tapping the
 * ongoing time must start QrCodeActivity with the CREDITS value in EXTRA_THIRD, so the scanner is
 * bound to that time.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.ManageScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.activity.mvp.VenueManagementActivity;
import com.example.onlinestudy.ui.venue.SchedulePageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Venue management from the me tab: the organisation's on-site meetings, and a meeting's sign-in
 * times by fee project with their state; the open one opens the ticket scanner for itself.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueManagementTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theOrganisationsVenuesAndAMeetingsSignInTimesShow() throws Exception {
        // The only test logs in itself, as the organisation manager, before starting the screen.
        server.loginAs(SeedUsers.ORG_MANAGER);
        VenueManagementActivity venues = StudyScreens.start(VenueManagementActivity.class,
                StudyScreens.intentFrom(VenueManagementActivity::start));
        RecyclerView list = (RecyclerView) venues.findViewById(R.id.rv_venue_mgmt);
        // Exactly one on-site meeting belongs to this organisation.
        assertEquals(1, StudyScreens.awaitRows(list).getData().size());
        View venue = StudyScreens.row(list, 0);
        assertEquals("2024心血管病学术年会", text(venue, R.id.tv_title));
        assertEquals("东城区", text(venue, R.id.tv_area));
        venue.performClick();

        // The tap only records the intent. Starting it by hand passes the venue's extras on to the
        // detail screen.
        VenueDetailActivity detail = StudyScreens.start(VenueDetailActivity.class, shadowOf(venues).getNextStartedActivity());
        // pageList finds the list inside the schedule page fragment of the detail screen.
        RecyclerView times = pageList(detail, SchedulePageFragment.class);
        assertEquals(3, StudyScreens.awaitRows(times).getData().size());
        // Expected hall and state for each row, in list order. Only the last time is still in
        // progress.
        String[][] shown = {{"5月18日报到", "已结束"}, {"5月18日主会场报到", "已结束"}, {"回放学分登记", "进行中"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals("门票", text(StudyScreens.row(times, i), R.id.tv_title));
            assertEquals(shown[i][0], text(StudyScreens.row(times, i), R.id.tv_hall));
            assertEquals(shown[i][1], text(StudyScreens.row(times, i), R.id.tv_status));
        }
        // The in-progress time is the one tapped. Its row opens the ticket scanner.
        StudyScreens.row(times, 2).performClick();
        Intent scan = shadowOf(detail).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner gets the CREDITS value as its third extra, naming the sign-in time it scans
        // for.
        assertEquals(CREDITS, scan.getStringExtra(IntentKeys.EXTRA_THIRD));
    }
}
