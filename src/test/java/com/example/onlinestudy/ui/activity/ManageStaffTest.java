/*
 * Follows a meeting's staff through the screens: the organisation's manager scans a clerk's user
 * number with the camera, adds the clerk, then changes the clerk's type and removes the clerk from
 * the venue's member page. showToCamera feeds the scan screen one camera frame with a QR code.
 * Each step is checked in the server's MeetManagers rows as well as on the screen.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.awaitStarted;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.ManageScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.MemberInfoActivity;
import com.example.onlinestudy.ui.venue.DetailPageFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * A meeting's staff: a user of the organisation scanned with the camera (QrCodeActivity in mode 0,
 * as the member search's QR button opens it) and added, then shown on the venue's member page,
 * given another type and removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageStaffTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aScannedUserOfTheOrganisationJoinsTheStaffChangesTypeAndLeaves() throws Exception {
        // Logging in first gives the screens' requests the manager's session.
        server.loginAs(SeedUsers.ORG_MANAGER);
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.start(host, 0, HEART_MEETING));
        // The frame's QR code holds CLERK_NO; decoding it opens the member screen, which
        // awaitStarted waits for.
        showToCamera(scanner, CLERK_NO);
        MemberInfoActivity adding = StudyScreens.start(MemberInfoActivity.class, awaitStarted(scanner));
        assertEquals("renhe01", text(adding, R.id.tv_name));
        assertEquals("现场签到员", text(adding, R.id.tv_type));
        // The add_account menu item adds the shown user. The screen finishes once the server has
        // answered, which is waited for before the table is read.
        shadowOf(adding).clickMenuItem(R.id.add_account);
        UiWait.until("the member added", adding::isFinishing);
        // The new MeetManagers row holds the clerk with Type 8, the type the screen showed.
        JsonObject staff = rows(server, "MeetManagers", "MeetingID", HEART_MEETING).get(0);
        assertEquals(CLERK_ID, Store.text(staff, "UserID"));
        assertEquals("8", Store.text(staff, "Type"));

        VenueDetailActivity venue = StudyScreens.start(VenueDetailActivity.class,
                StudyScreens.intentFrom(host -> VenueDetailActivity.start(host, HEART_MEETING, RENHE)));
        // The venue screen for HEART_MEETING and RENHE shows the staff on its DetailPageFragment
        // page.
        RecyclerView members = pageList(venue, DetailPageFragment.class);
        StudyScreens.awaitRows(members);
        assertEquals("赵敏", text(StudyScreens.row(members, 0), R.id.tv_name));
        StudyScreens.row(members, 0).performClick();
        MemberInfoActivity member = StudyScreens.start(MemberInfoActivity.class, shadowOf(venue).getNextStartedActivity());
        // The type row opens a popup list; item 1 is checked by its label before it is chosen.
        member.findViewById(R.id.ll_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_group);
        assertEquals("机构业务员", ((android.widget.TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.tv_item)).getText().toString());
        types.performItemClick(null, 1, 1);
        StudyScreens.awaitText(member, R.id.tv_type, "机构业务员");
        // The row read before the change now reads Type 4.
        assertEquals("4", Store.text(staff, "Type"));

        // For a member who is already staff, the same add_account item removes the member, which
        // leaves the meeting with no MeetManagers rows.
        shadowOf(member).clickMenuItem(R.id.add_account);
        UiWait.until("the member removed", member::isFinishing);
        assertTrue(rows(server, "MeetManagers", "MeetingID", HEART_MEETING).isEmpty());
    }
}
