package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.PhoneGallery;
import com.pizidea.imagepicker.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The picker's camera cell, opened as the certification screens open the picker for a document
 * photo (single choice, no crop, camera shown): the camera app writes the photo through the app's
 * FileProvider and the photo comes back as the picked picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

    /**
     * FileProvider keeps the folders it resolved in a static map, and Robolectric gives each test
     * another data folder in the same class loader: an earlier test's folders are forgotten here.
     */
    @Before
    public void forgetEarlierTestsFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aPhotoTakenWithTheCameraAppIsThePickedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneGallery.install();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.CaptureActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.getInstance().setSelectMode(0);
        ImagePicker.getInstance().setShowCamera(true);
        host.startActivityForResult(new Intent(host, PickerActivity.class)
                .putExtra(IntentKeys.singleChoice, true).putExtra(IntentKeys.isCrop, false), 5413);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();

        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull("the camera app was not asked for a photo", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // the camera app writes its photo where the Uri points: the provider's "picker" folder of
        // the cache (opening the Uri through the content resolver needs a JVM flag the build lacks)
        assertEquals("com.example.onlinestudy.fileprovider", output.getAuthority());
        assertEquals("picker", output.getPathSegments().get(0));
        File shot = PhoneGallery.addPicture(new File(app.getCacheDir(), "picker"), output.getLastPathSegment(), 0x123456);
        byte[] photo = read(shot);
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, ImagePicker.getInstance().getSelectedImages().size());
        assertArrayEquals(photo, read(new File(ImagePicker.getInstance().getSelectedImages().get(0).path)));
    }
}
