package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.ProfileScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * My profile: UserInfoActivity started as UserFragment starts it, for a logged-in seed user; it
 * shows /api/MyInfo, changes the sex (/api/ModifyUser) and uploads a new avatar picked in
 * PickerActivity and cropped in CropActivity (/api/ImageUpload, then /api/ModifyUser).
 */
@RunWith(RobolectricTestRunner.class)
// The crop screen reads the picked file with BitmapFactory.decodeFile, which under NATIVE graphics
// needs java.io opened to Robolectric (--add-opens java.base/java.io=ALL-UNNAMED); LEGACY
// graphics decode, crop, scale and compress real pixels too.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UserInfoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    private final SeedUsers.SeedUser user = SeedUsers.USER;

    private ActivityController<UserInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        server.loginAs(user);
        PhoneGallery.install();
    }

    @After
    public void tearDown() {
        if (profile != null) {
            profile.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheProfileTheServerHolds() throws Exception {
        JsonObject record = record(server, "Users", "ID", user.id);
        record.addProperty("Commpany", "仁和医院");
        record.addProperty("CardNo", "11010119900101123X");

        profile = openProfile(user);
        UserInfoActivity screen = profile.get();

        JsonObject info = myInfo(server, user);
        assertEquals("zhangsan", text(screen, R.id.tv_name));
        assertEquals("张三", text(screen, R.id.tv_nick_name));
        assertEquals(user.userNo, text(screen, R.id.tv_user_no));
        assertEquals(user.phone, text(screen, R.id.tv_phone_number));
        assertEquals("zhangsan@example.com", text(screen, R.id.tv_email));
        assertEquals("仁和医院", text(screen, R.id.tv_company));
        assertEquals("11010119900101123X", text(screen, R.id.tv_id_card));
        // the code shows Sex 0 as male and any other value as female
        assertEquals(info.get("Sex").getAsInt() == 0 ? "男" : "女", text(screen, R.id.tv_sex));
        assertEquals("普通用户", text(screen, R.id.tv_user_type));
        assertEquals("未认证", text(screen, R.id.tv_apply_expert));
        assertEquals("未认证", text(screen, R.id.tv_apply_org));
        assertEquals("个人资料", text(screen, R.id.super_title));
    }

    @Test
    public void changesTheSexOnTheServer() throws Exception {
        assertEquals(0, myInfo(server, user).get("Sex").getAsInt());
        profile = openProfile(user);
        UserInfoActivity screen = profile.get();
        assertEquals("男", text(screen, R.id.tv_sex));

        choose(screen, R.id.ll_sex, "女");

        assertEquals("女", text(screen, R.id.tv_sex));
        awaitToast("修改成功");
        assertEquals(1, myInfo(server, user).get("Sex").getAsInt());
    }

    @Test
    public void uploadsANewAvatarPickedAndCroppedAndStoresItAsTheUsersPicture() throws Exception {
        PhoneGallery.addPicture(phone.getRoot(), "portrait.png", 0x3366CC);
        PhoneGallery.addPicture(phone.getRoot(), "holiday.png", 0xCC9933);
        String before = field(record(server, "Users", "ID", user.id), "UserPic");
        profile = openProfile(user);
        UserInfoActivity screen = profile.get();

        // the avatar row asks for the storage permission, then opens the picker to crop
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(screen, R.id.ll_avatar);
        Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        assertTrue(pickerIntent.getBooleanExtra(IntentKeys.isCrop, false));
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        // the camera cell first, then the newest picture (holiday.png), then portrait.png
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue("the picker stayed open", picker.isFinishing());

        Intent cropIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        assertTrue(shadowOf(crop).clickMenuItem(R.id.action_settings));
        idle();
        assertTrue("the crop screen stayed open", crop.isFinishing());

        UiWait.until("the new avatar on the server",
                () -> !before.equals(field(record(server, "Users", "ID", user.id), "UserPic")));
        String stored = myInfo(server, user).get("UserPic").getAsString();
        assertTrue(stored, stored.startsWith(server.url() + "/files/upload_"));
        // the avatar on the screen is now the uploaded picture
        assertEquals(stored, awaitPreviewedUrl(screen, R.id.iv_avatar));

        // what was stored is the picked picture cropped to CropActivity's 120 px square
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(download(stored)));
        assertEquals(120, image.getWidth());
        assertEquals(120, image.getHeight());
        int centre = image.getRGB(60, 60) & 0xFFFFFF;
        assertTrue(Integer.toHexString(centre), near(0x3366CC, centre, 24));
    }
}
