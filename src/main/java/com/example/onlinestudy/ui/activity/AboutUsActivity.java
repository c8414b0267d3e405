/*
 * Shows the installed app's version name. When the user taps the update row, it asks the server
 * for the latest version record and compares that record's numeric version with the local version
 * code. A newer server version opens a dialog whose confirm button passes the download URL to
 * VersionUpdateService. Otherwise a success toast is shown. The intro row opens
 * IntroductionActivity instead. The version check runs only on that tap, never by itself when the
 * screen opens.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.VersionNo;
import com.example.onlinestudy.ui.service.VersionUpdateService;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

public class AboutUsActivity extends BaseToolBarActivity implements View.OnClickListener{

    LinearLayout checkUpdateLayout;

    LinearLayout introLayout;

    TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(R.string.about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must run after setContentView, because it looks up the rows and the version
        // text in the inflated layout.
        initViews();
    }

    private void initViews() {
        checkUpdateLayout = findViewById(R.id.ll_check_for_update);
        introLayout = findViewById(R.id.ll_intro);
        versionText = findViewById(R.id.tv_version);
        showVersion();
        checkUpdateLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
    }

    /**
     * Launcher that passes no extras; the context must be able to start an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_intro:
                IntroductionActivity.start(this);
                break;
            case R.id.ll_check_for_update:
                checkVersion();
                break;
        }
    }

    /**
     * Reads this package's own PackageInfo with no flags and puts versionName into a fixed label.
     * If the lookup fails, the stack trace is printed and the text keeps its layout default.
     */
    public void showVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            if (packageInfo != null) {
                versionText.setText(String.format("当前版本%s", packageInfo.versionName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkVersion() {
        // No cache type, so the request goes out without a cache control.
        ApiClient.get(this, "/api/GetVersionNo", null, new ResultCallback<ApiResponse<VersionNo>>() {
            @Override
            public void onError(Request request, Exception e, String response) {
                // Shows the server's error body when there is one, otherwise a generic failure
                // message.
                ToastUtils.showToast(StringUtil.isEmptyOrNull(response) ? "检查更新失败" : response);
            }

            @Override
            public void onSuccess(ApiResponse<VersionNo> response) {
                handleVersion(response.data);
            }
        });
    }

    /**
     * 比较服务端最新版本与本地版本，有新版本时弹出更新对话框，否则提示已是最新版本
     *
     * @param versionNo
     */
    private void handleVersion(VersionNo versionNo) {
        // The server version arrives as a string and is parsed with Long.valueOf, so a non-numeric
        // value throws a NumberFormatException here. Example: server "12" against local code 11
        // shows the dialog, while "11" against 11 shows the up-to-date toast, since only a
        // strictly greater version counts.
        if (Long.valueOf(versionNo.getVersion()) > SystemUtil.getAppVersionCode()) {
            showUpdateDialog(versionNo);
        } else {
            ToastUtils.showIconToast(R.drawable.toast_success,"当前已经是最新版本");
        }
    }

    private void showUpdateDialog(final VersionNo versionNo) {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("发现新版本").setMessage(versionNo.getVersionDesc())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On a forced update, cancelling ends the whole process right after the
                        // dismiss, so the old version cannot keep running. On an optional update,
                        // cancel only closes the dialog.
                        dialogInterface.dismiss();
                        //判断是否强制更新
                        if (versionNo.isIsEnforceUpdate()) {
                            // 强制更新时结束进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The service is started with this activity as context and the server-supplied URL
                // before the dialog is dismissed.
                VersionUpdateService.start(AboutUsActivity.this, versionNo.getUpdateUrl());
                dialogInterface.dismiss();
            }
        }).show();
    }
}
