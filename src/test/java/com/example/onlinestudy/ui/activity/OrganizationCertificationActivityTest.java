/*
 * Drives the organisation application screen as SeedUsers.USER2. The screen is started through
 * OrganizationCertificationActivity.start with the IdentityStatus read from /api/MyInfo, so it
 * opens in whatever state the user's record holds. The first test fills every field, uploads a
 * certificate picture that PhoneGallery wrote into a temporary folder, and submits. It then checks
 * both the user and the Organizations record the server stored. The second test creates an
 * application by posting /api/ApplyOrganization and marks it rejected by editing the store
 * directly. It then checks that the screen refills the form and that resending updates the same
 * record. setUp logs in and installs PhoneGallery before each test.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.widget.CityPickerDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Applying as an organisation: OrganizationCertificationActivity started as UserFragment /
 * UserInfoActivity start it (OrganizationCertificationActivity.start with the user's
 * IdentityStatus), with an area from the area picker, a level and an uploaded certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationCertificationActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Gives the test pictures a folder that is removed after each test.
     */
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    /**
     * Both tests act as USER2, whose id keys the Organizations and Users records looked up below.
     */
    private final SeedUsers.SeedUser user = SeedUsers.USER2;

    @Before
    public void setUp() throws Exception {
        server.loginAs(user);
        PhoneGallery.install();
    }

    private OrganizationCertificationActivity startAsTheCallerDoes() throws Exception {
        // The status comes from the server, not a constant, so in the second test the screen
        // starts in the rejected state set just before.
        final int identityStatus = myInfo(server, user).get("IdentityStatus").getAsInt();
        // intentFrom captures the Intent that start(host, identityStatus) builds, so the activity
        // receives the same extras a real caller passes.
        Intent intent = intentFrom(host -> OrganizationCertificationActivity.start(host, identityStatus));
        return Robolectric.buildActivity(OrganizationCertificationActivity.class, intent).setup().get();
    }

    /** Taps the area row and picks the province, then the city, in the area picker. */
    private static void chooseArea(OrganizationCertificationActivity screen, String province, String city) {
        tap(screen, R.id.ll_org_area);
        CityPickerDialog dialog = awaitDialog(CityPickerDialog.class, null);
        clickItem((ListView) dialog.findViewById(R.id.lv_province), province);
        clickItem((ListView) dialog.findViewById(R.id.lv_city), city);
        // Picking a city must close the picker; a dialog still showing means the area was not
        // taken.
        assertTrue("the area picker stayed open", !dialog.isShowing());
    }

    @Test
    public void appliesWithAnAreaALevelAndAnUploadedCertificateAndIsThenPendingReview() throws Exception {
        // The certificate file is written to the temporary folder before the screen starts.
        File certificate = PhoneGallery.addPicture(phone.getRoot(), "licence.png", 0x228B22);
        OrganizationCertificationActivity screen = startAsTheCallerDoes();
        // A user who has never applied sees 未申请.
        assertEquals("未申请", text(screen, R.id.tv_status));

        edit(screen, R.id.ll_org_name, "明德医院");
        choose(screen, R.id.ll_org_level, "二级甲等");
        chooseArea(screen, "广东省", "深圳市");
        assertEquals("深圳市", text(screen, R.id.tv_org_area));
        choose(screen, R.id.ll_certificate_type, "税务登记证");
        edit(screen, R.id.ll_certificate_num, "914403001234567890");
        pickPicture(screen, R.id.tv_upload_certificate, 0);
        String uploaded = awaitPreviewedUrl(screen, R.id.iv_certificate_pic);
        // The upload lands under the server's /files/ path, and its downloaded bytes equal the
        // file's bytes, so the picture was sent unchanged.
        assertTrue(uploaded, uploaded.startsWith(server.url() + "/files/"));
        assertTrue(java.util.Arrays.equals(read(certificate), download(uploaded)));
        edit(screen, R.id.ll_contact, "李四");
        edit(screen, R.id.ll_contact_num, "0755-12345678");
        edit(screen, R.id.ll_org_email, "mingde@example.com");

        tap(screen, R.id.tv_approve_now);
        // Submitting closes the screen, and the toast is read only after that.
        UiWait.until("the screen to close", screen::isFinishing);
        assertEquals("申请已提交，请等待审核", latestToast());

        JsonObject info = myInfo(server, user);
        // After submitting, the user has IdentityType 1 and IdentityStatus 10; the Organizations
        // record carries the same status as the string "10".
        assertEquals(1, info.get("IdentityType").getAsInt());
        assertEquals(10, info.get("IdentityStatus").getAsInt());
        JsonObject org = record(server, "Organizations", "UserId", user.id);
        assertEquals("10", field(org, "Status"));
        assertEquals("明德医院", field(org, "OrgName"));
        // FirstCode has no field on the form, yet it is stored as M for 明德医院.
        assertEquals("M", field(org, "FirstCode"));
        // Area and level are stored as ids, so the expected values are looked up by name in the
        // Areas and OrgLevels tables.
        assertEquals(field(record(server, "Areas", "City", "深圳市"), "ID"), field(org, "AreaID"));
        assertEquals(field(record(server, "OrgLevels", "Level", "二级甲等"), "ID"), field(org, "OrgLevelID"));
        // The choice 税务登记证 is stored as certificate type "2"; the second test shows that "1" is
        // displayed as 营业执照.
        assertEquals("2", field(org, "CertificateType"));
        assertEquals("914403001234567890", field(org, "CertificateCode"));
        // The record keeps the picture as a path without the server address, and prefixing
        // server.url() gives back the uploaded URL.
        assertEquals(uploaded, server.url() + field(org, "CertificatePic"));
        assertEquals("李四", field(org, "LinkMan"));
        assertEquals("0755-12345678", field(org, "Tel"));
        assertEquals("mingde@example.com", field(org, "Email"));
    }

    @Test
    public void aRejectedApplicationShowsTheReasonAndItsDataAndCanBeSentAgain() throws Exception {
        // The application is posted directly, with the level 一级, the area 成都市 and certificate type
        // "1", so that the screen has data to refill.
        JsonObject applied = server.post("/api/ApplyOrganization", "userid", user.id, "org_name", "明德医院",
                "org_level_id", field(record(server, "OrgLevels", "Level", "一级"), "ID"),
                "area_id", field(record(server, "Areas", "City", "成都市"), "ID"),
                "certificate_type", "1", "certificate_code", "915101001234567890",
                "certificate_pic", server.url() + "/files/avatar_org.png",
                "link_man", "李四", "tel", "13800000002");
        // Code 0 means the server accepted the application; on failure, the assertion message
        // shows the whole answer.
        assertEquals(applied.toString(), 0, applied.get("code").getAsInt());
        // the reviewer's decision (no screen in the app): rejected, with a reason
        JsonObject org = record(server, "Organizations", "UserId", user.id);
        // Setting Status, and the user's IdentityStatus, to 21 with a reason in NoReason is what
        // the screen shows as 审核未通过.
        org.addProperty("Status", 21);
        org.addProperty("NoReason", "营业执照照片不清晰");
        record(server, "Users", "ID", user.id).addProperty("IdentityStatus", 21);

        final OrganizationCertificationActivity screen = startAsTheCallerDoes();
        // The form fills only after the screen's request returns, so the test waits for the name
        // before reading the other fields.
        UiWait.until("the rejected application", () -> "明德医院".equals(text(screen, R.id.et_org_name)));
        assertEquals("审核未通过", text(screen, R.id.tv_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_reason).getVisibility());
        assertEquals("营业执照照片不清晰", text(screen, R.id.tv_reason));
        assertEquals("一级", text(screen, R.id.tv_org_level));
        assertEquals("成都市", text(screen, R.id.tv_org_area));
        // The stored certificate type "1" is shown as 营业执照.
        assertEquals("营业执照", text(screen, R.id.tv_certificate_type));
        assertEquals("915101001234567890", text(screen, R.id.et_certificate_num));

        // Only the certificate number changes; every other field is resent as the screen refilled
        // it.
        edit(screen, R.id.ll_certificate_num, "915101009876543210");
        tap(screen, R.id.tv_approve_now);
        UiWait.until("the screen to close", screen::isFinishing);
        assertEquals("申请已提交，请等待审核", latestToast());
        // Resending moves both the user and the record back to status 10.
        assertEquals(10, myInfo(server, user).get("IdentityStatus").getAsInt());
        assertEquals("10", field(org, "Status"));
        assertEquals("915101009876543210", field(org, "CertificateCode"));
        // Although the first post sent the picture as a full URL, after resending CertificatePic
        // holds the path alone.
        assertEquals("/files/avatar_org.png", field(org, "CertificatePic"));
        assertEquals(field(record(server, "Areas", "City", "成都市"), "ID"), field(org, "AreaID"));
    }
}
