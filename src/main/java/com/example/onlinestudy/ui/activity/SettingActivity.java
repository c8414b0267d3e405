/*
 * Settings screen offering cache clearing, the about page, password change, logout, a
 * push-notification switch and, when SystemUtil.isDebuggable reports true, a choice of backend
 * server. onCreate sets up the toolbar, then initViews finds the views and initData sets their
 * visibility and starting values from PrefsManager and attaches the listeners; row clicks are
 * dispatched by view id in onClick. The push switch saves its state to the user prefs and pauses
 * or resumes JPush. The server dialog writes the chosen server's URLs to the server prefs, clears
 * the stored user info and applies the URLs to HttpConfigurator.
 */
package com.example.onlinestudy.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.okhttp.config.HttpConfigurator;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.CustomApplication;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.utils.FileUtil;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.player.MediaTopLayer;

import java.io.File;
import java.util.Set;

/**
 * One onClick serves all five rows that initData registers.
 */
public class SettingActivity extends BaseToolBarActivity implements View.OnClickListener{
    private static final String TAG = "SettingActivity";
    private TextView clearCacheText;
    private TextView aboutUsText;
    private TextView changePasswordText;
    private TextView logoutText;
    private TextView developConditionText;
    /**
     * Row for choosing the server; it is visible only when SystemUtil.isDebuggable(this) returns
     * true.
     */
    private LinearLayout devConditionLayout;

    private LinearLayout pushLayout;
    private SwitchCompat pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.setting_user));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        // initData uses the views found by initViews, so the two must run in this order.
        initData();
    }

    private void initViews() {
        clearCacheText = (TextView) findViewById(R.id.tv_del_cache);
        aboutUsText = (TextView) findViewById(R.id.tv_about_us);
        changePasswordText = (TextView) findViewById(R.id.tv_change_password);
        logoutText = (TextView) findViewById(R.id.tv_logout);
        developConditionText = (TextView) findViewById(R.id.tv_develop_condition);
        devConditionLayout = (LinearLayout) findViewById(R.id.layout_dev_cdt);

        pushLayout = (LinearLayout) findViewById(R.id.ll_push);
        pushSwitch = (SwitchCompat) findViewById(R.id.sc_push);
    }

    private void initData() {
        devConditionLayout.setVisibility(SystemUtil.isDebuggable(this) ? View.VISIBLE :View.GONE);

        // Logout is hidden when no user is logged in, so the tv_logout case in onClick runs only
        // for a logged-in user.
        logoutText.setVisibility(PrefsManager.getUserPrefs().isLoggedIn() ? View.VISIBLE : View.GONE);

        // Shows the base URL currently stored; picking a server in the dialog replaces this with
        // the server's name.
        developConditionText.setText(PrefsManager.getServerPrefs().getBaseUrl());

        clearCacheText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        devConditionLayout.setOnClickListener(this);

        Log.d(TAG, "bool---" + PrefsManager.getUserPrefs().isOpenPush());
        // The state is set before the listener is attached, so applying the stored value does not
        // trigger a prefs write or a JPush call.
        pushSwitch.setChecked(PrefsManager.getUserPrefs().isOpenPush());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off saves false and calls JPushInterface.onPause on the
                // application instance; turning it on saves true and calls onResume. The saved
                // value is what the switch shows the next time this screen opens.
                if (!b) {
                    PrefsManager.getUserPrefs().setOpenPush(false);
                    JPushInterface.onPause(CustomApplication.getInstance());
                    ToastUtils.showToast("关闭了推送");
                } else {
                    PrefsManager.getUserPrefs().setOpenPush(true);
                    JPushInterface.onResume(CustomApplication.getInstance());
                    ToastUtils.showToast("打开了推送");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                // The password screen opens only if ensureLoggedIn returns true.
                if (LoginChecker.ensureLoggedIn(this)) {
                    ModifyPasswordActivity.start(this);
                }
                break;
            case R.id.tv_del_cache:
                // getExternalCacheDir returns null when external storage is unavailable; the
                // confirmation toast is shown in either case.
                File cacheDir = getExternalCacheDir();
                if (cacheDir != null) {
                    FileUtil.deleteDirectory(cacheDir.getPath());
                }
                Toast.makeText(this, "清除完成，一点痕迹都没有留下", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_about_us:
                AboutUsActivity.start(this);
                break;
            case R.id.layout_dev_cdt:
                showServerDialog();
                break;
            case R.id.tv_logout:
                // Clears the stored user info first, then calls JPushInterface.setAlias with an
                // empty alias; the callback ignores the result.
                PrefsManager.getUserPrefs().clearUserInfo();

                JPushInterface.setAlias(this, "", new TagAliasCallback(){
                    public void gotResult(int status, String alias, Set<String> tagSet) {

                    }
                });
                // finish() only schedules the close, so the toast call after it still runs.
                finish();
                ToastUtils.showToast("退出登录成功");
                break;
            default:
                break;
        }
    }

    void showServerDialog() {
        // The clicked index, 0, 1 or 2, selects the matching case in the switch below.
        final CharSequence[] items = { "线上服务器", "测试服务器", "本地服务器" };
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = items[item].toString();
                developConditionText.setText(name);

                // Every choice, including picking the server already in use, clears the stored
                // user info.
                PrefsManager.getUserPrefs().clearUserInfo();

                String url = "";
                // Each case stores a base URL with the server's display name, a hospital-exam URL
                // and the live-page base used by MediaTopLayer; cases 1 and 2 differ only in the
                // base URL.
                switch (item) {
                    case 0:
                        url = "https://api.prod.example";
                        PrefsManager.getServerPrefs().setBaseUrls(url, name);
                        PrefsManager.getServerPrefs().setHospitalExam("http://203.0.113.10:8080/24");
                        MediaTopLayer.setBaseH5("http://live.prod.example/play/Play/Index?meetingid=");
                        break;
                    case 1:
                        url = "http://api.test.example";
                        PrefsManager.getServerPrefs().setBaseUrls(url, name);
                        PrefsManager.getServerPrefs().setHospitalExam("http://203.0.113.20:8080/24");
                        MediaTopLayer.setBaseH5("http://beta.test.example/play/Play/Index?meetingid=");
                        break;
                    case 2:
                        url = "http://192.168.1.118";
                        PrefsManager.getServerPrefs().setBaseUrls(url, name);
                        PrefsManager.getServerPrefs().setHospitalExam("http://203.0.113.20:8080/24");
                        MediaTopLayer.setBaseH5("http://beta.test.example/play/Play/Index?meetingid=");
                        break;
                    default:
                        break;
                }
                // Both URLs are read back from prefs after setBaseUrls(), so the HTTP client gets
                // exactly what was stored. With no matching case, the current stored values are
                // simply reapplied.
                url = PrefsManager.getServerPrefs().getBaseUrl();
                String debugUrl = PrefsManager.getServerPrefs().getHospitalExam();

                // Applies the debug URL and the base URL to the shared HttpConfigurator instance
                // as one chained call on its return value.
                HttpConfigurator.getInstance().setDebugUrl(debugUrl).setBaseUrl(url);
            }
        }).create();
        dialog.show();
    }
}
