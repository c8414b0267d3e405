package com.example.onlinestudy.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.utils.FileUtil;
import com.example.onlinestudy.utils.ToastUtils;

import java.io.File;

import okhttp3.Request;

/**
 * Downloads the new version's package from the update address and hands it to the system
 * installer. IntentService runs each start request in turn on one worker thread.
 */
public class VersionUpdateService extends IntentService {

    private static final String TAG = "VersionUpdateService";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * The package is always saved under this name in the update folder, whatever the address
     * ends with, so an earlier download is replaced and nothing is written elsewhere.
     */
    private static final String APK_FILE_NAME = "onlinestudy_update.apk";
    private static final String UPDATE_FOLDER = "update";

    public VersionUpdateService() {
        super("VersionUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(IntentKeys.updateUrl);
        downloadPackage(url);
    }

    private void downloadPackage(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no update url");
            return;
        }
        // The app's own files folder on external storage needs no storage permission; without
        // external storage the internal files folder is used.
        File baseDir = getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = getFilesDir();
        }
        String filePath = new File(baseDir, UPDATE_FOLDER).getPath();
        FileUtil.deleteFile(new File(filePath, APK_FILE_NAME).getPath());

        Log.d(TAG, "download " + url);
        ApiClient.downloadFile(this, url, APK_FILE_NAME, filePath, new ResultCallback<Object>() {
            @Override
            public void onError(Request call, Exception e, String error) {
                ToastUtils.showToast(R.string.update_download_fail);
            }

            @Override
            public void onSuccess(Object object) {
                installPackage((File) object);
            }
        });
    }

    /**
     * Opens the installer on the downloaded package. From Android 7 a file address may not leave
     * the app, so the package goes through the app's FileProvider with a read grant.
     */
    private void installPackage(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        startActivity(intent);
    }

    /**
     * Starts the download of the package at updateUrl. Called on the main thread, which shows
     * the notice that the download has begun.
     */
    public static void start(Context context, String updateUrl) {
        ToastUtils.showToast(R.string.update_downloading);
        Intent intent = new Intent(context, VersionUpdateService.class);
        intent.putExtra(IntentKeys.updateUrl, updateUrl);
        context.startService(intent);
    }

}
