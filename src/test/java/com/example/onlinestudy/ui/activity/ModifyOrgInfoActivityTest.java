/*
 * Exercises the organisation-profile editor against the test server as the seeded organisation
 * manager. It waits for the loaded profile, checks that the name row refuses edits, then picks a
 * new city and uploads a new photo from the phone gallery. It also edits the contact number, email
 * and nickname, saves, and checks the stored Organizations and Users rows. The level and
 * certificate type, which are never touched, must come back unchanged.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.widget.CityPickerDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing an approved organisation's profile, started as UserInfoActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyOrgInfoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Test
    public void showsTheProfileAndSavesANewAreaPhotoAndContactDetails() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.ORG_MANAGER;
        server.loginAs(user);
        PhoneGallery.install();
        // The single gallery picture is the one the upload row's pick at index 0 selects.
        PhoneGallery.addPicture(phone.getRoot(), "front_door.png", 0xAA3333);
        Intent intent = intentFrom(host -> host.startActivity(new Intent(host, ModifyOrgInfoActivity.class)));
        final ModifyOrgInfoActivity screen = Robolectric.buildActivity(ModifyOrgInfoActivity.class, intent).setup().get();
        // The profile loads from the server asynchronously, and the organisation name is the
        // signal that the other fields are filled too.
        UiWait.until("the organisation profile", () -> "仁和医院".equals(text(screen, R.id.et_org_name)));
        assertEquals("三级甲等", text(screen, R.id.tv_org_level));
        assertEquals("东城区", text(screen, R.id.tv_org_city));
        assertEquals("营业执照", text(screen, R.id.tv_certificate_type));
        assertEquals("王五", text(screen, R.id.tv_nick_name));

        // The name row only toasts, and the stored OrgName is checked unchanged after saving.
        tap(screen, R.id.ll_org_name);
        assertEquals("机构名称不可修改", latestToast());
        tap(screen, R.id.ll_org_city);
        // The city dialog lists provinces first. Picking a province fills the city list, and the
        // city pick writes straight into the profile row.
        CityPickerDialog picker = awaitDialog(CityPickerDialog.class, null);
        clickItem((ListView) picker.findViewById(R.id.lv_province), "浙江省");
        clickItem((ListView) picker.findViewById(R.id.lv_city), "宁波市");
        assertEquals("宁波市", text(screen, R.id.tv_org_city));
        pickPicture(screen, R.id.tv_upload_id, 0);
        // The second argument is the seeded photo URL, which separates the old picture from the
        // upload. The returned URL is compared with the stored OrgPhonePic.
        String photo = awaitPreviewedUrl(screen, R.id.iv_id_pic, server.url() + "/files/avatar_org.png");
        assertTrue(photo, photo.startsWith(server.url() + "/files/"));
        edit(screen, R.id.ll_contact_num, "0574-87654321");
        edit(screen, R.id.ll_org_email, "office@renhe.example");
        edit(screen, R.id.ll_nick_name, "王主任");

        tap(screen, R.id.tv_approve_now);
        UiWait.until("the screen to close", screen::isFinishing);
        assertEquals("修改成功", latestToast());

        JsonObject org = record(server, "Organizations", "UserId", user.id);
        assertEquals("仁和医院", field(org, "OrgName"));
        // The area is stored as an id, so the expected value is looked up by city name in the
        // Areas table.
        assertEquals(field(record(server, "Areas", "City", "宁波市"), "ID"), field(org, "AreaID"));
        assertEquals(photo, server.url() + field(org, "OrgPhonePic"));
        assertEquals("0574-87654321", field(org, "Tel"));
        assertEquals("office@renhe.example", field(org, "Email"));
        // The certificate type shown as text on screen is stored as the code "1", and it must
        // survive a save that never touched it.
        assertEquals("1", field(org, "CertificateType"));
        // The level is stored by id, which is found by the level name shown on screen.
        assertEquals(field(record(server, "OrgLevels", "Level", "三级甲等"), "ID"), field(org, "OrgLevelID"));
        assertEquals("王主任", field(record(server, "Users", "ID", user.id), "NickName"));
    }
}
