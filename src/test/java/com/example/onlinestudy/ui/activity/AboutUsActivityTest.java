/*
 * Drives AboutUsActivity against the TestServer rule, which starts the replacement server for each
 * test. The first test publishes a newer version: it saves a package file and adds an AppVersions
 * record. It then checks the update dialog and the VersionUpdateService intent, runs that service
 * by hand, and checks the installer intent and the saved bytes. The second test adds nothing and
 * expects only a toast: no dialog and no service.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SettingScreens.openAboutUs;
import static com.example.onlinestudy.ui.activity.SignInScreens.awaitToast;
import static com.example.onlinestudy.ui.activity.SignInScreens.click;
import static com.example.onlinestudy.ui.activity.SignInScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.service.VersionUpdateService;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * AboutUsActivity, opened from SettingActivity, asking the replacement server for the newest
 * version (the app is versionCode 1, versionName 1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * A fresh server per test, so the AppVersions record added in the first test is absent in the
     * second.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void offersTheNewerVersionAndHandsItsPackageToTheInstaller() throws Exception {
        // A version 2 is published on the server: its package and its record.
        byte[] apk = "onlinestudy 2.0 package".getBytes(StandardCharsets.UTF_8);
        // saveFile returns a server-relative path. The download URL is expected to be server.url()
        // plus this path.
        String path = server.store().saveFile("onlinestudy-2.0.apk", apk);
        JsonObject version = new JsonObject();
        version.addProperty("Os", "android");
        // Version 2 is above the app's versionCode 1, which the test relies on for the dialog to
        // appear.
        version.addProperty("Version", "2");
        version.addProperty("VersionName", "2.0");
        version.addProperty("VersionDesc", "新增学习计划提醒");
        version.addProperty("UpdateUrl", path);
        version.addProperty("IsEnforceUpdate", false);
        server.store().table("AppVersions").add(version);

        AboutUsActivity about = openAboutUs();
        assertEquals("当前版本1.0", text(about, R.id.tv_version));
        click(about, R.id.ll_check_for_update);

        // The dialog appears only after the server's answer is posted back, so the test waits
        // instead of reading it at once.
        UiWait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is expected to be the record's VersionDesc.
        assertEquals("新增学习计划提醒",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button is expected to start the download service with the full package URL.
        UiWait.until("the download service", () -> shadowOf(about).peekNextStartedService() != null);
        Intent download = shadowOf(about).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + path, download.getStringExtra(IntentKeys.updateUrl));

        // The service fetches the package from that URL and opens the installer on it.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and handleIntent runs its work.
        Robolectric.buildIntentService(VersionUpdateService.class, download).create().handleIntent();
        UiWait.until("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI of the app's FileProvider, for the package in the shared "update" folder.
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The saved file is located by the URI's last segment inside the external "update" folder.
        // Its bytes must equal what was published.
        File saved = new File(new File(app.getExternalFilesDir(null), "update"),
                install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saysItIsUpToDateWhenTheServerHasNoNewerVersion() {
        AboutUsActivity about = openAboutUs();
        click(about, R.id.ll_check_for_update);

        awaitToast("当前已经是最新版本");
        // No dialog in this test, since the server has no newer version.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(about).getNextStartedService());
    }
}
