/*
 * Starts SelectorPreviewActivity from the Intent that SelectorPreviewActivity.start sends, with
 * three paths and position 1, and listens on LocalBroadcastManager for each delete broadcast. Each
 * tap on the delete menu item is followed by idle(), so posted work runs before the title and the
 * pager count are read. Each deletion shrinks the pager and adjusts the shown index, and deleting
 * the last picture finishes the screen.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.ImageKeys;
import com.example.onlinestudy.base.IntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picture preview with its delete button, started as NewArticleActivity starts it for the
 * pictures of a new post: each deletion is broadcast with the index it had, and deleting the last
 * picture closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorPreviewActivityTest {

    @Test
    public void deletesThePicturesShownAndTellsTheirIndexes() {
        // The screen receives a separate ArrayList built from these paths, not this list itself.
        final List<String> pictures = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png"));
        Intent intent = intentFrom(host -> SelectorPreviewActivity.start(host, new ArrayList<>(pictures), 1, true));
        final List<Integer> deleted = new ArrayList<>();
        // The receiver is registered before the activity is built, so no broadcast is missed. It
        // records each index extra, or -1 when the extra is absent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent.getIntExtra(IntentKeys.imagePosition, -1));
            }
        }, new IntentFilter(ImageKeys.deleteImageAction));

        SelectorPreviewActivity preview = Robolectric.buildActivity(SelectorPreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        // The title is the shown position plus one over the count: position 1 of 3 gives "2/3".
        assertEquals("2/3", text(preview, R.id.super_title));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        shadowOf(preview).clickMenuItem(R.id.delete_image);
        idle();
        // With b.png gone the pager holds two pictures and still shows index 1, now c.png, which
        // gives "2/2".
        assertEquals("2/2", text(preview, R.id.super_title));
        assertEquals(2, pager.getAdapter().getCount());

        shadowOf(preview).clickMenuItem(R.id.delete_image);
        idle();
        // Deleting index 1 again leaves one picture at index 0, which gives "1/1" with the screen
        // still open.
        assertEquals("1/1", text(preview, R.id.super_title));
        assertFalse(preview.isFinishing());

        shadowOf(preview).clickMenuItem(R.id.delete_image);
        idle();
        assertTrue(preview.isFinishing());
        // Each broadcast carries the index the picture had when it was deleted: 1, 1, then 0.
        assertEquals(Arrays.asList(1, 1, 0), deleted);
    }
}
