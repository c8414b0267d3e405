package com.example.onlinestudy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * What the management and on-site tests share: the seed's records they use, and the phone's back
 * camera showing a QR code to the scan screen.
 */
final class ManageScreens {

    static final String HEART_MEETING = CatalogScreens.HEART_MEETING;
    static final String RENHE = "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e21";
    /** The heart meeting's fee project of its whole-meeting package, with its sign sets: over, open until 2030. */
    static final String ALL_ACCESS = "4c5d6e7f-8a9b-4c0d-9e1f-000000001701";
    static final String FIRST_DAY = "4c5d6e7f-8a9b-4c0d-9e1f-000000001801";
    static final String CREDITS = "4c5d6e7f-8a9b-4c0d-9e1f-000000001802";
    /** lisi's paid orders: the heart meeting's whole package, and a place at the forum. */
    static final String HEART_TICKET = "202405010900000001";
    static final String FORUM_TICKET = "202606010900000002";
    /** A user of the organisation 仁和医院 (Users.OrganizationId), and the password of its seed hash. */
    static final String CLERK_ID = "3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f09";
    static final String CLERK_NO = "10000009";
    static final String CLERK_ACCOUNT = "renhe01";
    static final String CLERK_PASSWORD = "renhe123";

    private ManageScreens() {
    }

    /**
     * The scan screen as its caller opens it, on a phone that plays sounds (Robolectric's media
     * player plays only what it is told of: here the scan's beep).
     */
    static QrCodeActivity openScanner(Consumer<Activity> caller) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        return StudyScreens.start(QrCodeActivity.class, StudyScreens.intentFrom(caller));
    }

    /**
     * The phone's side of a scan: the preview surface is made (as the screen's window would make
     * it), and the camera the app opened delivers one preview frame (NV21, as the camera's preview
     * format is) that shows a QR code of this text in its middle.
     */
    static void showToCamera(QrCodeActivity screen, String text) throws Exception {
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(previewFrame(text, size.width, size.height));
    }

    /** An NV21 frame: the Y plane (black modules on white) then the V and U samples, all grey. */
    static byte[] previewFrame(String text, int width, int height) throws WriterException {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** A PNG picture on the phone (newest in its gallery) that shows a QR code of this text. */
    static File pictureOfCode(File dir, String text) throws Exception {
        File file = PhoneGallery.addPicture(dir, "code.png", 0xFFFFFF);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The list of the venue screen's page of this type. */
    static RecyclerView pageList(VenueDetailActivity venue, Class<? extends Fragment> type) {
        for (Fragment page : venue.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
