/*
 * Exercises the expert-profile editor end to end against the test server. It logs in the seeded
 * expert, waits for the loaded fields, replaces the avatar, changes the text and choice rows, then
 * saves. The picker and crop screens are built by hand from the intent each earlier screen starts,
 * so the avatar follows the same hand-off a user's tap would. Once the editor closes, the saved
 * Experts and Users rows and the GetExpertById answer are checked against what was entered.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.widget.GridView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Editing an approved expert's profile, started as UserInfoActivity starts it; the new avatar goes
 * through PickerActivity and its crop step, CropActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyExpertInfoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Test
    public void showsTheProfileAndSavesACroppedAvatarTheNewOrganisationDepartmentAndPersonalFields() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.EXPERT;
        server.loginAs(user);
        PhoneGallery.install();
        // The picture goes into the temporary folder that the installed gallery lists, and the
        // crop intent must later carry this file's path.
        File portrait = PhoneGallery.addPicture(phone.getRoot(), "portrait.png", 0x4477AA);
        // The intent is captured from a host's startActivity call instead of being built by hand,
        // so the editor receives what its real caller sends.
        Intent intent = intentFrom(host -> host.startActivity(new Intent(host, ModifyExpertInfoActivity.class)));
        final ModifyExpertInfoActivity screen = Robolectric.buildActivity(ModifyExpertInfoActivity.class, intent).setup().get();
        // The profile arrives asynchronously, so the field checks below are only safe once the
        // user number has been filled in from the server.
        UiWait.until("the expert profile", () -> screen.findViewById(R.id.tv_user_no) != null
                && user.userNo.equals(text(screen, R.id.tv_user_no)));
        assertEquals("仁和医院", text(screen, R.id.et_organization));
        assertEquals("内科", text(screen, R.id.et_department));
        assertEquals("110101197001010011", text(screen, R.id.et_id_card_num));
        assertEquals("心内科主任医师", text(screen, R.id.tv_signature));

        // a new avatar: picked, cropped in CropActivity, then uploaded
        String head = server.url() + "/files/avatar_expert.png";
        // The storage permission is granted before the avatar row is tapped, so the tap leads
        // straight to the picker intent asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(screen, R.id.ll_avatar);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        // The item at position 1 is the one the crop intent below ties to the portrait's path. The
        // row view is built from the adapter so the click carries a real view.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Choosing a picture finishes the picker, and the picker itself starts the crop screen
        // instead of returning to the editor.
        assertTrue(picker.isFinishing());
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(portrait.getPath(), crop.getStringExtra("key_pic_path"));
        CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The crop screen's menu item confirms the crop. The idle call lets the upload and its
        // callback run before the preview is awaited.
        shadowOf(cropping).clickMenuItem(R.id.action_settings);
        idle();
        // The seeded head URL is passed so the wait can tell the old avatar from the uploaded one.
        // The returned URL is kept to compare with the stored ExpertHead.
        String avatar = awaitPreviewedUrl(screen, R.id.iv_avatar, head);
        assertTrue(avatar, avatar.startsWith(server.url() + "/files/"));

        // The ID-card row is read only: a tap gives a toast and opens nothing, and the card number
        // is checked unchanged after saving.
        tap(screen, R.id.ll_id_card);
        assertEquals("身份证号码不可修改", latestToast());
        edit(screen, R.id.ll_nick_name, "孙老师");
        edit(screen, R.id.ll_signature, "心血管病专家");
        // The chosen sex is saved as the code "0" in the Users row, as the check near the end
        // shows.
        choose(screen, R.id.ll_sex, "男");
        choose(screen, R.id.ll_organization, "长青医院");
        choose(screen, R.id.ll_department, "儿科");
        assertEquals("长青医院", text(screen, R.id.et_organization));
        assertEquals("儿科", text(screen, R.id.et_department));

        tap(screen, R.id.tv_approve_now);
        UiWait.until("the screen to close", screen::isFinishing);
        assertEquals("修改成功", latestToast());

        JsonObject expert = record(server, "Experts", "UserId", user.id);
        // Organisation and department are saved as ids, so the expected values are looked up by
        // name in their own tables.
        assertEquals(field(record(server, "Organizations", "OrgName", "长青医院"), "ID"), field(expert, "OrgID"));
        assertEquals(field(record(server, "Departments", "DepartName", "儿科"), "ID"), field(expert, "DepartmentID"));
        assertEquals("110101197001010011", field(expert, "CardNo"));
        // ExpertHead holds a path relative to the server, so the server URL is prefixed before
        // comparing it with the previewed URL.
        assertEquals(avatar, server.url() + field(expert, "ExpertHead"));
        JsonObject account = record(server, "Users", "ID", user.id);
        assertEquals("孙老师", field(account, "NickName"));
        assertEquals("心血管病专家", field(account, "Signature"));
        assertEquals("0", field(account, "Sex"));
        // GetExpertById turns the saved ids back into names, which shows they refer to the chosen
        // organisation and department.
        JsonObject shown = server.post("/api/GetExpertById", "userid", user.id).getAsJsonObject("data");
        assertEquals("长青医院", shown.get("OrgName").getAsString());
        assertEquals("儿科", shown.get("DepartName").getAsString());
    }
}
