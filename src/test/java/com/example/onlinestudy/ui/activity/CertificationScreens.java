package com.example.onlinestudy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import server.Store;

/**
 * What the certification and profile screen tests share (the Intent a caller sends is
 * StudyScreens.intentFrom): tapping rows (past the app's 800 ms rapid-click guard), filling the
 * edit and choice dialogs, picking a picture through PickerActivity, and reading back what the
 * server stored.
 */
final class CertificationScreens {

    private CertificationScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view once the rapid-click guard (SystemUtil.isRapidClick, 800 ms) has passed. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        long waited = System.currentTimeMillis() - before;
        if (waited < 900) {
            try {
                Thread.sleep(900 - waited);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(final String text) {
        UiWait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog of this type, other than the one shown before, to show. */
    static <T extends Dialog> T awaitDialog(final Class<T> type, final Dialog before) {
        UiWait.until("a " + type.getSimpleName(), () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && type.isInstance(latest) && latest.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps a row that opens DialogUtils.showEditDialog, types the text and confirms. */
    static void edit(Activity activity, int rowId, String value) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, rowId);
        AlertDialog dialog = awaitDialog(AlertDialog.class, before);
        EditText editText = find(dialog.getWindow().getDecorView(), EditText.class);
        assertNotNull("the edit dialog has no text field", editText);
        editText.setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a row that opens a single-choice dialog (perhaps after a server call) and picks the item. */
    static void choose(Activity activity, int rowId, String item) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, rowId);
        AlertDialog dialog = awaitDialog(AlertDialog.class, before);
        clickItem(dialog.getListView(), item);
        assertTrue("the choice dialog stayed open", !dialog.isShowing());
    }

    /** Clicks the row of a list whose item (or the row's first text) reads this text. */
    static void clickItem(ListView list, String item) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView rowText = find(row, TextView.class);
            if (item.equals(String.valueOf(adapter.getItem(i)))
                    || (rowText != null && item.contentEquals(rowText.getText()))) {
                list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item \"" + item + "\" in the list");
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps an upload button with the storage permission granted, picks the picture at this index
     * of the phone's gallery in PickerActivity (after the camera cell) and hands the picker's
     * result back to the screen, which then uploads it.
     */
    static void pickPicture(Activity screen, int uploadId, int galleryIndex) {
        pickPicture(screen, screen.findViewById(uploadId), galleryIndex);
    }

    static void pickPicture(Activity screen, View upload, int galleryIndex) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(upload);
        ShadowActivity.IntentForResult request = startedForResult(screen);
        assertEquals(PickerActivity.class.getName(), request.intent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        int position = galleryIndex + 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue("the picker stayed open", picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** The screen the activity started for a result (taken off both lists of started screens). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", request);
        shadowOf(activity).getNextStartedActivity();
        return request;
    }

    /**
     * Taps a picture until the screen previews another picture than the one it had (the upload
     * answered), and returns the URL previewed.
     */
    static String awaitPreviewedUrl(final Activity screen, final int imageId, final String before) {
        final String[] previewed = new String[1];
        UiWait.until("the preview of the uploaded picture", () -> {
            tap(screen, imageId);
            Intent preview = shadowOf(screen).getNextStartedActivity();
            if (preview == null) {
                return false;
            }
            assertEquals(SelectorPreviewActivity.class.getName(), preview.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            List<String> images = (List<String>) preview.getSerializableExtra(SelectorPreviewActivity.EXTRA_IMAGE_LIST);
            assertEquals(1, images.size());
            previewed[0] = images.get(0);
            return !images.get(0).equals(before);
        });
        return previewed[0];
    }

    static String awaitPreviewedUrl(Activity screen, int imageId) {
        return awaitPreviewedUrl(screen, imageId, null);
    }

    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] read(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** The user's profile as the app reads it (/api/MyInfo). */
    static JsonObject myInfo(TestServer server, SeedUsers.SeedUser user) throws IOException {
        JsonObject envelope = server.post("/api/MyInfo", "userid", user.id);
        assertEquals(envelope.toString(), 0, envelope.get("code").getAsInt());
        return envelope.getAsJsonObject("data");
    }

    /** A stored record of the replacement server. */
    static JsonObject record(TestServer server, String table, String field, String value) {
        JsonObject row = server.store().find(table, field, value);
        assertNotNull("no " + table + " record with " + field + " " + value, row);
        return row;
    }

    static String field(JsonObject row, String name) {
        return Store.text(row, name);
    }
}
