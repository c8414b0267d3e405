/*
 * Opens the QR-code screen from the profile's QR row and checks what it shows. It checks the
 * title, the user's name, and a QR picture that must decode to the user number. It also compares
 * the displayed avatar's centre pixel with the centre pixel of the user's picture downloaded from
 * the server. Native graphics mode is used so bitmaps hold real pixels that can be decoded and
 * sampled.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.ProfileScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * My QR code: MyQrCodeActivity started as UserInfoActivity starts it (the QR code row), showing the
 * user's name, avatar and the QR code picture the server made for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final SeedUsers.SeedUser user = SeedUsers.USER;

    private ActivityController<UserInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        server.loginAs(user);
    }

    @After
    public void tearDown() {
        if (profile != null) {
            profile.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheNameTheAvatarAndTheServersQrCodeOfTheUser() throws Exception {
        // The profile controller is kept in a field so tearDown can close it.
        profile = openProfile(user);
        tap(profile.get(), R.id.ll_qr_code);
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(MyQrCodeActivity.class.getName(), intent.getComponent().getClassName());

        MyQrCodeActivity screen = Robolectric.buildActivity(MyQrCodeActivity.class, intent).setup().get();

        assertEquals("我的二维码", text(screen, R.id.super_title));
        assertEquals(user.userName, text(screen, R.id.tv_name));
        // The QR image loads asynchronously, so the test waits until the view holds a bitmap
        // before decoding it.
        Bitmap qrCode = awaitShownBitmap((ImageView) screen.findViewById(R.id.iv_qr_code), "the QR code picture");
        assertEquals(user.userNo, decodeQr(qrCode));
        // the avatar is the user's picture on the server (a plain colour)
        String avatarUrl = myInfo(server, user).get("UserPic").getAsString();
        // The same picture the server lists as UserPic is downloaded and decoded with ImageIO,
        // which gives the reference colour.
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(download(avatarUrl)));
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF4477AA becomes 0x4477AA and can be
        // compared with a colour read from the shown bitmap.
        int avatarColour = avatar.getRGB(avatar.getWidth() / 2, avatar.getHeight() / 2) & 0xFFFFFF;
        Bitmap shownAvatar = awaitShownBitmap((ImageView) screen.findViewById(R.id.iv_avatar), "the avatar");
        // The centre colours only need to agree within a tolerance of 8, allowing for scaling of
        // the shown avatar. The failure message is the shown colour in hex.
        assertTrue(Integer.toHexString(centreColour(shownAvatar)), near(avatarColour, centreColour(shownAvatar), 8));
    }
}
