/*
 * Each test logs in and opens QrCodeActivity in mode 1, then feeds it an order code. The code
 * comes either from showToCamera or from a picture picked through pickFirstFromAlbum, out of the
 * gallery PhoneGallery installs. The camera test follows the scan to ImportTicketDetailActivity,
 * checks the meeting and its two times, presses import and finds an ImportedTickets row for the
 * order that names the user. The album test polls what the scanner starts until the detail screen
 * shows up, then checks that the picture decoded to the order's code. The last test writes text
 * bytes into a .png so decoding fails. It then expects the failure toast and the progress dialog
 * closed.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.awaitStarted;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.ManageScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.ImportTicketDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.Store;

/**
 * Importing a ticket into one's meetings: the order's code scanned (QrCodeActivity in mode 1, as
 * my meetings' menu opens it) with the camera, or picked as a picture with the album button; the
 * ticket's meeting and sign-in times show and the import hands its tickets to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketImportTest {

    /**
     * A fresh server for each test; setUp logs in on it.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.loginAs(SeedUsers.USER);
    }

    @Test
    public void aScannedOrderShowsItsMeetingAndItsImportHandsTheTicketsOver() throws Exception {
        // Mode 1 with no third value, as the my-meetings menu starts it, so the scan is read as a
        // ticket import.
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.start(host, 1, null));
        showToCamera(scanner, FORUM_TICKET);
        // awaitStarted waits for the scanner to start its next screen after the code is read. That
        // intent is then started as the detail screen.
        ImportTicketDetailActivity detail = StudyScreens.start(ImportTicketDetailActivity.class, awaitStarted(scanner));
        RecyclerView times = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Waits for the ticket's two times before reading the title and content, which come with
        // the same data.
        assertEquals(2, StudyScreens.awaitRows(times).getData().size());
        assertEquals("基层高血压防治论坛", text(detail, R.id.tv_title));
        assertEquals("2030-04-12 09:00:00 广州市", text(detail, R.id.tv_content));
        assertEquals("门票", text(StudyScreens.row(times, 0), R.id.tv_type));

        // This button runs the import. The toast confirms the server's answer.
        detail.findViewById(R.id.tv_step).performClick();
        StudyScreens.awaitToast("导入成功");
        // Finds the order by its number and takes its ID. ImportedTickets links to that ID, not to
        // the number.
        String order = Store.text(server.store().find("Orders", "OrderNo", FORUM_TICKET), "ID");
        // The first imported row for that order must belong to the logged-in user.
        assertEquals(SeedUsers.USER.id, Store.text(rows(server, "ImportedTickets", "OrderID", order).get(0), "UserID"));
    }

    @Test
    public void aPictureOfTheCodePickedFromTheAlbumIsDecodedToo() throws Exception {
        PhoneGallery.install();
        // A picture of the order's code goes into the cache folder, where the installed gallery
        // finds it.
        pictureOfCode(RuntimeEnvironment.getApplication().getCacheDir(), FORUM_TICKET);
        // Granted before the scanner opens, so the album can be read without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.start(host, 1, null));
        PickerActivity picker = pickFirstFromAlbum(scanner);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // the first screen the scanner starts for the ticket (the test's phone may still start others)
        Intent[] detail = new Intent[1];
        UiWait.until("the ticket's detail", () -> {
            StudyScreens.runFor(Duration.ofMillis(50));
            Intent next = shadowOf(scanner).getNextStartedActivity();
            // Only a detail-screen intent is stored. When nothing or some other screen starts, the
            // last value found is kept.
            detail[0] = next != null && ImportTicketDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : detail[0];
            return detail[0] != null;
        });
        // The detail screen got the order number as its code, so the picture decoded to exactly
        // that code.
        assertEquals(FORUM_TICKET, detail[0].getStringExtra(IntentKeys.codeKey));
    }

    @Test
    public void aFileInTheAlbumThatIsNoPictureEndsItsScanAsAFailedOne() throws Exception {
        PhoneGallery.install();
        // The picture is made as usual and then overwritten below. Its name and place stay those
        // of an album picture, but its bytes are not an image.
        File notAPicture = PhoneGallery.addPicture(RuntimeEnvironment.getApplication().getCacheDir(), "code.png", 0xFFFFFF);
        Files.write(notAPicture.toPath(), FORUM_TICKET.getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.start(host, 1, null));
        pickFirstFromAlbum(scanner);
        // The dialog is taken right after the pick, while the scan runs, so the check below can
        // see it closed.
        ProgressDialog scanning = StudyScreens.latestDialog(ProgressDialog.class);

        // The failure text comes from the app's string resource, not a literal.
        StudyScreens.awaitToast(scanner.getString(R.string.scan_fail));
        assertFalse("the scanning dialog stayed up", scanning.isShowing());
    }

    /** Opens the album from the scanner's menu, picks its first picture and hands the result back. */
    private static PickerActivity pickFirstFromAlbum(QrCodeActivity scanner) {
        // This menu item opens the album. The scanner starts the picker for a result.
        shadowOf(scanner).clickMenuItem(R.id.add_account);
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        // The picker is built from the scanner's own intent, with any extras it set.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        // Clicks the cell at index 0, as a user tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Hands the picker's result code back to the scanner. No data intent goes with it.
        shadowOf(scanner).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        return picker;
    }
}
