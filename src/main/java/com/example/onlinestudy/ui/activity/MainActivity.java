/*
 * Hosts the app's four main tabs, home, type, circle and user, as fragments swapped in one
 * container by radio-button clicks, and checks the server for a newer app version. onCreate first
 * decides whether to hand off to the welcome guide; only when it does not does it build the
 * layout, the tab fragments and the version check. fragments holds one entry per tab index,
 * selectedTab names the visible one, and switchFragment hides the old fragment and either shows an
 * existing one or adds a new one tagged with its tab index. Fragments restored by the
 * FragmentManager are found by those same tags and hidden, so they are reused rather than added
 * again.
 */
package com.example.onlinestudy.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.VersionNo;
import com.example.onlinestudy.ui.factory.CircleFragment;
import com.example.onlinestudy.ui.factory.HomeFragment;
import com.example.onlinestudy.ui.factory.TypeFragment;
import com.example.onlinestudy.ui.factory.UserFragment;
import com.example.onlinestudy.ui.service.VersionUpdateService;
import com.example.onlinestudy.utils.PrefsUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

import com.example.okhttp.callback.ResultCallback;

public class MainActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Tab constants double as positions in fragments and, through String.valueOf, as fragment
     * tags; for example TAB_CIRCLE 2 uses list slot 2 and tag "2".
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_TYPE = 1;
    public static final int TAB_CIRCLE = 2;
    public static final int TAB_USER = 3;

    LayoutInflater inflater;

    FrameLayout fragmentContainer;
    RadioButton mainRadio;
    RadioButton typeRadio;
    RadioButton circleRadio;
    RadioButton userRadio;

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    /**
     * tabIndex is set to the clicked tab just before a switch, while selectedTab still names the
     * tab being hidden until the switch returns.
     */
    private int tabIndex;
    private Fragment currentFragment;
    private int selectedTab;
    /**
     * Time of the previous back press; it starts at 0, so the first press always shows the exit
     * hint.
     */
    long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // first_open defaults to true, so the guide shows whenever the flag has never been stored;
        // this activity only reads it.
        boolean isFirstOpen = PrefsUtil.getBooleanWithDefault(this, "first_open", true);
        long saveVersion = SystemUtil.getAppVersionCode();
        // Defaulting to Long.MAX_VALUE means no stored version never counts as an upgrade; with
        // stored 5 and installed code 6, 6 > 5 sends the user to the guide.
        long preferenceVersion = PrefsUtil.getLongWithDefault(this, "version", Long.MAX_VALUE);
        boolean isFirstNewVersionOpen = saveVersion > preferenceVersion;
        // Show the guide on first launch or after an upgrade
        if (isFirstOpen || isFirstNewVersionOpen) {
            // A logged-in user has the push alias re-registered before the guide opens.
            if (PrefsManager.getUserPrefs().isLoggedIn()) {
                JPushInterface.setAlias(MainActivity.this, PrefsManager.getUserPrefs().getUserNo(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.d("MainActivity", "int i===" + i);
                        if (!StringUtil.isEmptyOrNull(s)) {
                            Log.d("MainActivity", "String s===" + s);
                        }
                        if (set != null) {
                            Log.d("MainActivity", "Set<String> set===" + set.toString());
                        }
                    }
                });
            }
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            // Finishing means no layout is set in this branch and back from the guide does not
            // return here.
            finish();
        } else {
            setContentView(R.layout.activity_main);
            toolbar = (Toolbar) findViewById(R.id.super_toolbar);
            initViews();
            // The version check runs only on the normal path, after the tabs are in place.
            checkVersion();
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mainRadio = (RadioButton) findViewById(R.id.radio_main);
        typeRadio = (RadioButton) findViewById(R.id.radio_type);
        circleRadio = (RadioButton) findViewById(R.id.radio_circle);
        userRadio = (RadioButton) findViewById(R.id.radio_user);

        mainRadio.setOnClickListener(this);
        typeRadio.setOnClickListener(this);
        circleRadio.setOnClickListener(this);
        userRadio.setOnClickListener(this);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        initFragments();
        // Opens the home tab. Each list entry from initFragments that is not a restored fragment is
        // replaced by the instance actually added when its tab is first opened.
        mainRadio.performClick();
    }

    private void initFragments() {
        fragments.add(restoredOr(TAB_MAIN, HomeFragment.newInstance()));
        fragments.add(restoredOr(TAB_TYPE, TypeFragment.newInstance()));
        fragments.add(restoredOr(TAB_CIRCLE, CircleFragment.newInstance()));
        fragments.add(restoredOr(TAB_USER, UserFragment.newInstance()));
    }

    /**
     * Looks up a fragment kept by the FragmentManager under the tab's tag; a restored one is
     * hidden so only the tab opened next becomes visible, otherwise the unattached fallback is
     * returned.
     */
    private Fragment restoredOr(int tab, Fragment fallback) {
        Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(tab));
        if (restored == null) {
            return fallback;
        }
        fragmentManager.beginTransaction().hide(restored).commit();
        return restored;
    }

    /**
     * Moves the container from hideFragment to the tab's fragment; the tab index is both the list
     * slot and the tag that decides whether a fragment is already added.
     */
    public void switchFragment(Fragment hideFragment, Fragment showFragment, int tab) {
        // Clicking the tab already shown does nothing.
        if (this.currentFragment != showFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Presence is judged by tag, not by the list entry; a missing tab gets a fresh
            // instance from createFragment, which replaces the list slot by remove then add at the
            // same index, keeping four entries.
            if (fragmentManager.findFragmentByTag(String.valueOf(tab)) == null) {
                Fragment fragment = createFragment(tab);
                // commitAllowingStateLoss lets a switch go through after the state has been saved
                // instead of throwing IllegalStateException as commit would.
                transaction.hide(hideFragment).add(R.id.fragment_container, fragment, String.valueOf(tab)).commitAllowingStateLoss();
                fragments.remove(tab);
                fragments.add(tab, fragment);
            } else {
                transaction.hide(hideFragment).show(showFragment).commitAllowingStateLoss();
            }
            this.currentFragment = showFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit: a press at 10,000 ms shows the hint and one at 12,500
        // ms is 2,500 ms later, so it leaves.
        long pressTime = System.currentTimeMillis();
        if (pressTime - lastBackPressTime < 3000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.msg_press_back_to_exit, Toast.LENGTH_SHORT).show();
        }
        // Stored on every press, so a press after the window both shows the hint and opens a new
        // 3000 ms window.
        lastBackPressTime = pressTime;
    }

    void checkVersion() {
        // No parameters are sent and a failed request is ignored, so the user sees nothing when
        // the check cannot reach the server.
        ApiClient.get(this, "/api/GetVersionNo", null,
                new ResultCallback<ApiResponse<VersionNo>>() {

                    @Override
                    public void onError(Request call, Exception e, String s) {
                    }

                    @Override
                    public void onResponse(ApiResponse<VersionNo> response) {
                        handleVersionResponse(response);
                    }
                });
    }

    private void handleVersionResponse(ApiResponse<VersionNo> response) {
        // Time of the last shown update prompt, used to throttle non-forced prompts.
        long time = PrefsManager.getUpdatePrefs().getLastCheck();
        long now = System.currentTimeMillis();
        if (response != null) {
            final VersionNo data = response.data;
            if (data != null) {
                // The server version string is parsed as a long and compared with the installed
                // version code; for example "12" against 11 offers an update, "11" against 11 does
                // not.
                if (Long.valueOf(data.getVersion()) > SystemUtil.getAppVersionCode()) {
                    // Forced updates always prompt, others at most once a day
                    if (data.isIsEnforceUpdate() || (now - time) > 24 * 60 * 60 * 1000) {
                        // The timestamp is written only when the dialog is about to show, so a day
                        // is counted from the last prompt, not from the last check.
                        PrefsManager.getUpdatePrefs().setLastCheck(System.currentTimeMillis());
                        showUpdateDialog(data);
                    }
                }
            }
        }
    }

    private void showUpdateDialog(final VersionNo data) {
        new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("发现新版本")
                .setMessage(data.getVersionDesc())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // For a forced update, cancelling ends the app process instead of letting
                        // the user continue.
                        if (data.isIsEnforceUpdate()) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the download URL to VersionUpdateService, which performs the
                        // update.
                        VersionUpdateService.start(MainActivity.this, data.getUpdateUrl());
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Each tab click follows the same order: set the title, set tabIndex, switch from the
        // still-current selectedTab, then record the new tab and mark its radio button.
        switch (v.getId()) {
            case R.id.radio_main:
                setTitleText(getString(R.string.app_name), false);
                tabIndex = TAB_MAIN;
                switchFragment(fragments.get(selectedTab), fragments.get(tabIndex), tabIndex);
                selectedTab = tabIndex;
                updateTabSelection(selectedTab);
                break;
            case R.id.radio_type:
                setTitleText(getString(R.string.type), false);
                tabIndex = TAB_TYPE;
                switchFragment(fragments.get(selectedTab), fragments.get(tabIndex), tabIndex);
                selectedTab = tabIndex;
                updateTabSelection(selectedTab);
                break;
            case R.id.radio_circle:
                setTitleText(getString(R.string.circle), false);
                tabIndex = TAB_CIRCLE;
                switchFragment(fragments.get(selectedTab), fragments.get(tabIndex), tabIndex);
                selectedTab = tabIndex;
                updateTabSelection(selectedTab);
                break;
            case R.id.radio_user:
                setTitleText(getString(R.string.user), false);
                tabIndex = TAB_USER;
                switchFragment(fragments.get(selectedTab), fragments.get(tabIndex), tabIndex);
                selectedTab = tabIndex;
                updateTabSelection(selectedTab);
                break;
        }
    }

    /**
     * Marks the selected state on the radio buttons so the one for the given tab is shown as
     * chosen.
     */
    private void updateTabSelection(int index) {
        switch (index) {
            case TAB_MAIN:
                mainRadio.setSelected(true);
                typeRadio.setSelected(false);
                circleRadio.setSelected(false);
                userRadio.setSelected(false);
                break;
            case TAB_TYPE:
                mainRadio.setSelected(false);
                typeRadio.setSelected(true);
                circleRadio.setSelected(false);
                userRadio.setSelected(false);
                break;
            case TAB_CIRCLE:
                mainRadio.setSelected(false);
                typeRadio.setSelected(false);
                circleRadio.setSelected(true);
                userRadio.setSelected(false);
                break;
            case TAB_USER:
                mainRadio.setSelected(false);
                typeRadio.setSelected(false);
                circleRadio.setSelected(false);
                userRadio.setSelected(true);
                break;
            default:
                mainRadio.setSelected(true);
                typeRadio.setSelected(false);
                circleRadio.setSelected(false);
                userRadio.setSelected(true);
                break;
        }
    }

    /**
     * Builds a new fragment for a tab constant; any other key yields null, and switchFragment only
     * passes the four constants.
     */
    public Fragment createFragment(int key) {
        Fragment fragment = null;
        switch (key) {
            case TAB_MAIN:
                fragment = HomeFragment.newInstance();
                break;
            case TAB_TYPE:
                fragment = TypeFragment.newInstance();
                break;
            case TAB_CIRCLE:
                fragment = CircleFragment.newInstance();
                break;
            case TAB_USER:
                fragment = UserFragment.newInstance();
                break;
        }
        return fragment;
    }

}
