/*
 * Drives the organiser's on-site sign-in screens against a TestServer that is logged in as the
 * organisation manager before each test. Both paths end on SelectSignProcessActivity. scanTicket
 * shows the seeded ticket to QrCodeActivity and starts the next screen with the Intent the scanner
 * sent. The manual path reaches the same screen through ManualRegistrationActivity's
 * name-and-phone search. tick waits for the single listed project and taps it, and the sign button
 * closes the screen once the server has stored the sign-in, which the tests then read back as
 * SignIns rows.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.EnrolScreens.awaitStarted;
import static com.example.onlinestudy.ui.activity.EnrolScreens.rows;
import static com.example.onlinestudy.ui.activity.ManageScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.activity.mvp.ManualRegistrationActivity;
import com.example.onlinestudy.ui.activity.mvp.SelectSignProcessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Store;

/**
 * On-site sign-in by the meeting's organisation: a ticket scanned with the camera (QrCodeActivity
 * in mode 2, as the venue's sign-in times open it) signs in once; a person without their code is
 * registered by name and phone (ManualRegistrationActivity, as the scanner's step opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class OnSiteSignInTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // This login's user becomes the Operator stored on each sign-in, which the first test
        // compares against this id.
        server.loginAs(SeedUsers.ORG_MANAGER);
    }

    @Test
    public void aScannedTicketSignsInOnceAndScanningItAgainIsRefused() throws Exception {
        SelectSignProcessActivity sign = scanTicket();
        // The holder's name must load before ticking, since the projects come from the same server
        // answer.
        StudyScreens.awaitText(sign, R.id.tv_name, "lisi");
        View project = tick(sign);
        // The ticket carries only the all-access package, so the one row tick returns is that
        // package.
        assertEquals("全部会场通票", text(project, R.id.tv_title));
        sign.findViewById(R.id.tv_sign).performClick();
        // The screen finishes only after the server has answered, so waiting on isFinishing puts
        // the store read after the write.
        UiWait.until("the ticket signed in", sign::isFinishing);
        List<JsonObject> signIns = rows(server, "SignIns", "SignSetID", CREDITS);
        // One SignIns row for the CREDITS set shows a single scan wrote exactly once.
        assertEquals(1, signIns.size());
        assertEquals(SeedUsers.ORG_MANAGER.id, Store.text(signIns.get(0), "Operator"));

        // A second scan of the same ticket still opens the selection screen and still lists the
        // project.
        SelectSignProcessActivity again = scanTicket();
        View signed = tick(again);
        StudyScreens.awaitToast("该项目已经签到过，不允许重复签到！");
        // Tapping the already-signed project shows the refusal toast and leaves its box unticked,
        // so nothing can be submitted.
        assertEquals(false, ((CheckBox) signed.findViewById(R.id.check_box)).isChecked());
        // The server refuses as well when called directly with the first sign-in's order detail
        // line, so the rule does not rest on the screen alone.
        assertEquals("全部会场通票已签到，不能重复签到", server.post("/api/SignIn", "operator", SeedUsers.ORG_MANAGER.id,
                "userid", SeedUsers.USER2.id, "meetid", HEART_MEETING, "signsetid", CREDITS,
                "orderdetailids", Store.text(signIns.get(0), "OrderDetailID")).get("message").getAsString());
    }

    @Test
    public void aPersonWithoutTheirCodeIsFoundByNameAndPhoneAndSignedIn() throws Exception {
        // Mode 2 with only the meeting id opens the scanner without a package or sign set; tv_step
        // leads to the manual form.
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.start(host, 2, HEART_MEETING));
        scanner.findViewById(R.id.tv_step).performClick();
        // The form is started from the Intent the scanner sent, so whatever extras the scanner
        // passes reach it unchanged.
        ManualRegistrationActivity form = StudyScreens.start(ManualRegistrationActivity.class, awaitStarted(scanner));
        ((EditText) form.findViewById(R.id.tv_name)).setText("李四");
        ((EditText) form.findViewById(R.id.tv_phone)).setText("13800000002");
        // The search matches USER2 by name and phone and starts the selection screen with the
        // form's Intent.
        form.findViewById(R.id.tv_search).performClick();
        SelectSignProcessActivity sign = StudyScreens.start(SelectSignProcessActivity.class, awaitStarted(form));
        tick(sign);
        sign.findViewById(R.id.tv_sign).performClick();
        UiWait.until("the person signed in", sign::isFinishing);
        // The row is looked up by USER2's id, so a search that matched anyone else leaves no row
        // and get(0) fails.
        JsonObject signIn = rows(server, "SignIns", "UserID", SeedUsers.USER2.id).get(0);
        assertEquals(CREDITS, Store.text(signIn, "SignSetID"));
        // The manual path stores Type "1"; the scanned path's Type is not checked here.
        assertEquals("1", Store.text(signIn, "Type"));
    }

    /** lisi's ticket to the heart meeting shown to the scanner the venue's open sign set opens. */
    private SelectSignProcessActivity scanTicket() throws Exception {
        // Unlike the manual path, startWithDetails also passes the package and the CREDITS sign
        // set.
        QrCodeActivity scanner = openScanner(host -> QrCodeActivity.startWithDetails(host, 2, HEART_MEETING, ALL_ACCESS, CREDITS));
        showToCamera(scanner, HEART_TICKET);
        return StudyScreens.start(SelectSignProcessActivity.class, awaitStarted(scanner));
    }

    /** Taps the one project the screen lists, once it shows. */
    private static View tick(SelectSignProcessActivity sign) {
        LinearLayout projects = (LinearLayout) sign.findViewById(R.id.ll_content);
        // Waiting for exactly one child both waits for loading and asserts the ticket lists a
        // single project; any other count keeps the wait from succeeding.
        UiWait.until("the ticket's projects", () -> projects.getChildCount() == 1);
        projects.getChildAt(0).performClick();
        // The row is returned so callers can read its title or check box after the click.
        return projects.getChildAt(0);
    }
}
