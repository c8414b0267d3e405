package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.idle;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static com.example.onlinestudy.ui.activity.CertificationScreens.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.UiWait;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * What the profile screen tests (UserInfoActivity and the screens it opens) share besides
 * CertificationScreens: opening the profile as UserFragment does, a finger's tap (which, unlike
 * performClick, a disabled view ignores), and reading the picture an ImageView shows.
 */
final class ProfileScreens {

    private ProfileScreens() {
    }

    /**
     * UserInfoActivity started as UserFragment starts it for a logged-in user (a plain Intent),
     * once the user's profile (/api/MyInfo) is shown. Destroy it after the test: it registers with
     * the shared ImagePicker and EventBus.
     */
    static ActivityController<UserInfoActivity> openProfile(SeedUsers.SeedUser user) {
        Intent intent = intentFrom(host -> host.startActivity(new Intent(host, UserInfoActivity.class)));
        final ActivityController<UserInfoActivity> controller =
                Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        UiWait.until("the profile of " + user.userName,
                () -> user.userNo.equals(text(controller.get(), R.id.tv_user_no)));
        return controller;
    }

    /** A finger's tap: down and up on the view's centre. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Waits until Glide has put a loaded picture (not a placeholder shape) into the view. */
    static Bitmap awaitShownBitmap(final ImageView view, String what) {
        UiWait.until(what, () -> loaded(view.getDrawable()) != null);
        return loaded(view.getDrawable());
    }

    /**
     * The loaded bitmap of a drawable Glide set (the last layer of a cross-fade; a square picture
     * in a square view comes wrapped in Glide's SquaringDrawable, whose current drawable it is),
     * else null.
     */
    private static Bitmap loaded(Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        if (drawable != null) {
            drawable = drawable.getCurrent();
        }
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /** The text of the QR code in the picture; fails when it holds none. */
    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            throw new AssertionError("the picture holds no QR code", e);
        }
    }

    /** The colour (0xRRGGBB) at the centre of the picture. */
    static int centreColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** Whether two colours (0xRRGGBB) differ by at most this much in each channel. */
    static boolean near(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) > tolerance) {
                return false;
            }
        }
        return true;
    }
}
