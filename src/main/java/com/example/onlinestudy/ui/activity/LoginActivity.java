/*
 * Signs a user in either with a name and password or through Sina, QQ or WeChat authorization, and
 * closes itself once the server returns user data. The password path checks both fields, disables
 * the form, posts to the login endpoint through ApiClient and, when data arrives, saves the user,
 * registers the user number as the push alias and stores the name for the next prefill. The social
 * path runs as a chain through shareApi: an OAuth check whose listener requests the platform
 * profile, whose listener in turn calls the third-party login endpoint. authMedia, thirdAccount,
 * unionId and thirdType carry state between those callbacks, and a failed third-party login sends
 * the user on to BindMobileActivity with what the platform returned.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.UserInfo;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.widget.ShowPsEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import com.example.okhttp.callback.ResultCallback;

public class LoginActivity extends BaseToolBarActivity {

    private static final String TAG = "LoginActivity";
    private TextInputLayout nameLayout;
    private TextInputLayout passwordLayout;
    private ActionProcessButton loginButton;
    private TextView fastLoginText;
    private TextView findPasswordText;
    private ImageView sinaIcon;
    private ImageView qqIcon;
    private ImageView wxIcon;

    /**
     * Social-login entry point from the sharing SDK; it is assigned in onCreate after initViews
     * and cleared in onDestroy, so the social handlers and onActivityResult rely on it only while
     * the activity is alive.
     */
    private UMShareAPI shareApi = null;
    /**
     * Platform chosen by the last social button. oauthListener requests the profile for this value
     * rather than for the platform argument it receives, so it must be set before doOauthVerify is
     * called.
     */
    private SHARE_MEDIA authMedia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.user_login));

        // initViews must run before initListeners, because the click listener reads the layouts
        // and button that initViews assigns.
        initViews();
        shareApi = UMShareAPI.get(this);
        initListeners();
    }

    private void initViews() {
        EditText nameEdit = (EditText) findViewById(R.id.editText_name);
        ShowPsEditText passwordEdit = (ShowPsEditText) findViewById(R.id.editText_password);
        nameLayout = (TextInputLayout) findViewById(R.id.textInputLayout_name);
        passwordLayout = (TextInputLayout) findViewById(R.id.textInputLayout_password);
        loginButton = (ActionProcessButton) findViewById(R.id.login_bt);
        fastLoginText = (TextView) findViewById(R.id.tv_fast_login);
        findPasswordText = (TextView) findViewById(R.id.tv_find_pwd);
        sinaIcon = (ImageView) findViewById(R.id.iv_sina);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        wxIcon = (ImageView) findViewById(R.id.iv_wx);

        // Prefill the last used login name
        String loginName = PrefsManager.getLoginNamePrefs().getLoginName();
        nameEdit.setText(loginName);
        // Puts the cursor after the prefilled name; getLoginName must return a non-null string,
        // since its length is taken here.
        nameEdit.setSelection(loginName.length());
    }

    private void initListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // name is final because the response callback stores it as the login name after a
                // successful login.
                final String name = nameLayout.getEditText().getText().toString();
                String password = passwordLayout.getEditText().getText().toString();

                // Checks run in order: an empty name is reported first, and the password is only
                // checked once a name is present, so at most one new error is set per click.
                if (StringUtil.isEmptyOrNull(name)) {
                    nameLayout.setError(getString(R.string.empty_phone));
                } else if (StringUtil.isEmptyOrNull(password)) {
                    passwordLayout.setError(getString(R.string.empty_pwd));
                    // Only the password is missing here, so any earlier name error is switched off
                    // and the layout redrawn without it.
                    nameLayout.setErrorEnabled(false);
                    nameLayout.refreshDrawableState();
                } else {
                    SystemUtil.hideKeyboard(LoginActivity.this);
                    nameLayout.setErrorEnabled(false);
                    nameLayout.refreshDrawableState();
                    passwordLayout.setErrorEnabled(false);
                    passwordLayout.refreshDrawableState();
                    // All inputs and social icons stay disabled while the request is in flight so
                    // a second login cannot start; both callbacks re-enable them.
                    setViewsEnabled(false);
                    // ActionProcessButton shows a value between 1 and 99 as in progress; the
                    // callbacks later move it to -1 for error or 100 for complete.
                    loginButton.setProgress(50);
                    Log.e(TAG, "/api/Login");
                    ApiClient.login(LoginActivity.this, "/api/Login", name,
                            password, new ResultCallback<ApiResponse<UserInfo>>() {
                                @Override
                                public void onError(Request call, Exception e, String s) {
                                    Log.i(TAG, call.toString());
                                    setViewsEnabled(true);
                                    loginButton.setProgress(-1);
                                    ToastUtils.showToast(s);
                                }

                                @Override
                                public void onResponse(ApiResponse<UserInfo> response) {
                                    // Views are re-enabled on any response, even a null one, so
                                    // the form is usable again whether or not the login went
                                    // through.
                                    setViewsEnabled(true);
                                    if (response != null) {
                                        ToastUtils.showToast(response.message);
                                        loginButton.setProgress(100);
                                        UserInfo data = response.data;
                                        // The activity finishes only when the response carries
                                        // user data; with a null body or null data the screen
                                        // stays open after the message.
                                        if (data != null) {
                                            PrefsManager.getUserPrefs().saveUserInfo(data);
                                            Log.d(TAG, "MyJPushReceiver========"
                                                    + JPushInterface.getRegistrationID(LoginActivity.this));
                                            // Binds the user number as the push alias so pushes
                                            // can target this user; the callback only logs the
                                            // result code, alias and tags.
                                            JPushInterface.setAlias(LoginActivity.this, data.getUserNo(), new TagAliasCallback() {
                                                @Override
                                                public void gotResult(int i, String s, Set<String> set) {
                                                    Log.d(TAG, "int i===" + i);
                                                    if (!StringUtil.isEmptyOrNull(s)) {
                                                        Log.d(TAG, "String s===" + s);
                                                    }
                                                    if (set != null) {
                                                        Log.d(TAG, "Set<String> set===" + set.toString());
                                                    }
                                                }
                                            });
                                            // The name is stored only after a successful login,
                                            // and initViews reads it back to prefill the field the
                                            // next time this screen opens.
                                            PrefsManager.getLoginNamePrefs().setLoginName(name);
                                            finish();
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    public void onRegisterActivity(View view) {
        RegisterActivity.start(this);
    }

    /**
     * Sina and QQ show the loading dialog before authorization; each oauthListener callback
     * dismisses it.
     */
    public void onSinaLogin(View v) {
        LoadingDialogUtils.showLoading(this,true);
        authMedia = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(this, authMedia, oauthListener);
    }

    public void onQQLogin(View v) {
        LoadingDialogUtils.showLoading(this,true);
        authMedia = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this, authMedia, oauthListener);
    }

    public void onWeixinLogin(View v) {
        // WeChat authorization starts only when the app is installed; otherwise the click does
        // nothing, with no dialog or message.
        boolean install = shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
        if (install) {
            LoadingDialogUtils.showLoading(this,true);
            authMedia = SHARE_MEDIA.WEIXIN;
            shareApi.doOauthVerify(this, authMedia, oauthListener);
        }
    }

    /**
     * First step of social login. On success it dismisses the loading dialog and, for a non-null
     * result map, asks the SDK for the profile of authMedia; a null map ends the flow silently.
     */
    private UMAuthListener oauthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info_map) {
            LoadingDialogUtils.dismissLoading();
            if (info_map != null) {
                Log.i(TAG, "info_map:" + info_map.keySet());
                shareApi.getPlatformInfo(LoginActivity.this, authMedia, platformInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(getString(R.string.auth_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(getString(R.string.cancel_auth));
        }
    };

    /**
     * State shared between platformInfoListener and its server callback, so the bind screen can be
     * opened with the same account, union id and type that were sent.
     */
    private String thirdAccount;
    private String unionId;
    private int thirdType;

    /**
     * Second step of social login: turns the platform profile into request parameters, calls the
     * third-party login endpoint and either completes the login or hands over to binding.
     */
    private UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> userInfo) {
            if (userInfo != null) {
                Log.d(TAG, "获取用户信息成功======");
                ParamsMap params = new ParamsMap();
                // Each platform maps to its own account key and type code: Sina sends uid with
                // type 2, WeChat sends openid and unionid with type 3, QQ sends openid with type
                // 1.
                if (platform == SHARE_MEDIA.SINA) {
                    Log.i(TAG, "sina_info:" + userInfo.keySet());
                    thirdAccount = userInfo.get("uid");
                    thirdType = 2;
                    params.put("Thr_account", thirdAccount);
                    params.put("thr_type", thirdType);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    Log.i(TAG, "weixin_info:" + userInfo.keySet());
                    thirdAccount = userInfo.get("openid");
                    // unionId is assigned only in this branch; for Sina or QQ it keeps its
                    // previous value, or null if no WeChat profile was read in this activity.
                    unionId = userInfo.get("unionid");
                    thirdType = 3;
                    params.put("Thr_account", thirdAccount);
                    params.put("unionid", unionId);
                    params.put("thr_type", thirdType);
                } else if (platform == SHARE_MEDIA.QQ) {
                    Log.i(TAG, "tencent_info:" + userInfo.keySet());
                    thirdAccount = userInfo.get("openid");
                    thirdType = 1;
                    params.put("Thr_account", thirdAccount);
                    params.put("thr_type", thirdType);
                }
                // The loading dialog is shown again because oauthListener already dismissed it
                // before the profile was fetched.
                LoadingDialogUtils.showLoading(LoginActivity.this);
                ApiClient.thirdLogin(LoginActivity.this, "/api/ThirdLogin", params, new ResultCallback<ApiResponse<UserInfo>>() {
                    @Override
                    public void onError(Request call, Exception e, String s) {
                        // No account is bound to this third-party login yet
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(s);
                        Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
                        intent.putExtra(IntentKeys.thirdName, userInfo.get("screen_name"));
                        intent.putExtra(IntentKeys.openId, thirdAccount);
                        intent.putExtra(IntentKeys.thirdUnionId, unionId);
                        intent.putExtra(IntentKeys.thirdHead, userInfo.get("profile_image_url"));
                        intent.putExtra(IntentKeys.thirdType, thirdType);
                        startActivity(intent);
                    }

                    @Override
                    public void onResponse(final ApiResponse<UserInfo> response) {
                        LoadingDialogUtils.dismissLoading();
                        if (response != null) {
                            ToastUtils.showToast(getString(R.string.login_success));
                            // As with password login, the user is saved, the alias set and the
                            // activity finished only when the response carries user data.
                            if (response.data != null) {
                                PrefsManager.getUserPrefs().saveUserInfo(response.data);
                                Log.d(TAG, "MyJPushReceiver========"
                                        + JPushInterface.getRegistrationID(LoginActivity.this));
                                JPushInterface.setAlias(LoginActivity.this, response.data.getUserNo(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        Log.d(TAG, "int i===" + i);
                                        if (!StringUtil.isEmptyOrNull(s)) {
                                            Log.d(TAG, "String s===" + s);
                                        }
                                        if (set != null) {
                                            Log.d(TAG, "Set<String> set===" + set.toString());
                                        }
                                    }
                                });
                                finish();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(getString(R.string.auth_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(getString(R.string.cancel_auth));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the sharing SDK so the platform's authorization answer reaches
        // the listeners passed to doOauthVerify.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onFindPasswordActivity(View view) {
        GetPhoneActivity.start(this);
    }

    /**
     * Toggles every input and entry point together, so one call locks or unlocks the whole form
     * around a login request.
     */
    private void setViewsEnabled(boolean enable) {
        nameLayout.setEnabled(enable);
        passwordLayout.setEnabled(enable);
        loginButton.setEnabled(enable);
        fastLoginText.setEnabled(enable);
        findPasswordText.setEnabled(enable);
        sinaIcon.setEnabled(enable);
        qqIcon.setEnabled(enable);
        wxIcon.setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        // Drops the SDK handle and selected platform before the base class tears down the
        // activity.
        shareApi = null;
        authMedia = null;
        super.onDestroy();
    }

    /**
     * Launches this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
