/*
 * Downloads the file at a URL into a StudyDownload folder on external storage, then opens it.
 * start puts the URL into an intent extra and starts the service. onHandleIntent reads the URL
 * back on the service's worker thread and passes it to downloadFile. downloadFile derives the file
 * name, refuses names that resolve outside the folder, calls FileUtil.deleteFile on the target
 * path and hands the transfer to ApiClient.download. On error that callback shows a toast; on
 * success it starts the activity chosen by FileIntentUtil's open intent.
 */
package com.example.onlinestudy.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.FileUtil;
import com.example.onlinestudy.utils.FileIntentUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Request;

public class FileDownloadService extends IntentService {

    private static final String TAG = "FileDownloadService";

    public FileDownloadService() {
        super("FileDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(IntentKeys.fileUrl);
        downloadFile(url);
    }

    private void downloadFile(String url) {
        // The name is everything after the last slash, then URL-decoded, so ".../docs/a%20b.pdf"
        // gives "a b.pdf". A URL with no slash yields the whole string, because lastIndexOf
        // returns -1 and -1 + 1 is 0.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        fileName = URLDecoder.decode(fileName);
        String filePath = Environment.getExternalStorageDirectory() +
                File.separator + "StudyDownload" + File.separator;
        String path = filePath + fileName;
        // Decoding can produce separators, so "%2E%2E%2Fx" becomes "../x"; this canonical check
        // keeps such a name from writing outside filePath.
        if (!isInsideFolder(new File(filePath), new File(path))) {
            Log.w(TAG, "download file name leaves download folder: " + fileName);
            return;
        }
        FileUtil.deleteFile(path);

        Log.d(TAG, "goDownload");
        ApiClient.download(this, url, fileName, filePath, new ResultCallback<Object>() {
            @Override
            public void onError(Request call, Exception e, String error) {
                ToastUtils.showToast(getString(R.string.download_fail));
            }

            @Override
            public void onSuccess(Object object) {
                Intent intent = FileIntentUtil.getOpenFileIntent(object.toString());
                startActivity(intent);
            }
        });
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // getCanonicalPath drops the trailing separator, so it is added back. This stops a
            // sibling such as StudyDownloadX from matching by prefix, and it makes an empty file
            // name, which resolves to the folder itself, fail the check.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra(IntentKeys.fileUrl, url);
        context.startService(intent);
    }

}
