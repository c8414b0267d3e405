/*
 * Binds a phone number to a third-party login: the user asks for an SMS code, then submits phone,
 * code, password and an optional invitation code along with the third-party identity read from the
 * launching intent. The code button validates the phone, calls getSmsCode, and on success reveals
 * the password field and starts a 60-second countdown on the button. The submit button checks
 * phone, code and password in that order, then calls thirdRegisterBind; on success the returned
 * user is saved through PrefsManager and MainActivity replaces this screen. onDestroy cancels any
 * running countdown.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.UserInfo;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.ShowPsEditText;

import okhttp3.Request;

/**
 * 描述：绑定手机
 */
public class BindMobileActivity extends BaseToolBarActivity {

    private TextInputLayout phoneLayout;
    private EditText codeEditText;
    private ShowPsEditText passwordEditText;
    private Button getCodeButton;
    private ActionProcessButton findButton;

    /**
     * phone, code, password and invitationCode are re-read from the inputs on each click, so they
     * hold what was typed at the last press.
     */
    private String phone;
    private String code;
    private String password;
    /**
     * Created anew on each successful code request; stays null until the first success and is
     * cleared in onDestroy.
     */
    private DateUtils.CodeCountDown countDownTimer;
    /**
     * openId, unionId, nickname and headImageUrl are read from the extras keyed openId,
     * thirdUnionId, thirdName and thirdHead, the keys LoginActivity puts them under. They are
     * passed on unchanged to thirdRegisterBind.
     */
    private String openId,unionId, nickname,headImageUrl;
    /**
     * Holds -1 when the launching intent has no thirdType extra, and is passed to
     * thirdRegisterBind unchanged.
     */
    private int loginType;


    private EditText invitationCodeEditText;
    /**
     * Never validated, so empty text is sent as is.
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.bind_mobile));
        openId = getIntent().getStringExtra(IntentKeys.openId);
        unionId = getIntent().getStringExtra(IntentKeys.thirdUnionId);
        nickname = getIntent().getStringExtra(IntentKeys.thirdName);
        loginType = getIntent().getIntExtra(IntentKeys.thirdType, -1);
        headImageUrl = getIntent().getStringExtra(IntentKeys.thirdHead);
        initViews();
    }
    private void initViews() {
        phoneLayout = (TextInputLayout) findViewById(R.id.til_phone_number);
        codeEditText = (EditText) findViewById(R.id.et_code);
        passwordEditText = (ShowPsEditText) findViewById(R.id.et_password);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        findButton = (ActionProcessButton) findViewById(R.id.btn_find);
        invitationCodeEditText = (EditText) findViewById(R.id.eT_invitationcode);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneLayout.getEditText().getText().toString();
                // An empty phone and a phone rejected by PasswordUtils.isPhoneNumber get different
                // error texts on the input layout.
                if (StringUtil.isEmptyOrNull(phone)) {
                    phoneLayout.setError(getString(R.string.enter_phone));
                } else if (!PasswordUtils.isPhoneNumber(phone)) {
                    phoneLayout.setError(getString(R.string.enter_correct_phone));
                } else {
                    phoneLayout.setErrorEnabled(false);
                    phoneLayout.refreshDrawableState();
                    // The button is disabled before the request so repeated taps cannot send
                    // several SMS requests; each failure path re-enables it.
                    getCodeButton.setEnabled(false);
                    LoadingDialogUtils.showLoading(BindMobileActivity.this);
                    ApiClient.getSmsCode(BindMobileActivity.this, "/api/SmsIdentifyingCodeByGet", phone, new ResultCallback<ApiResponse>() {
                        @Override
                        public void onError(Request request, Exception e, String code) {
                            LoadingDialogUtils.dismissLoading();
                            getCodeButton.setEnabled(true);
                            ToastUtils.showToast(getString(R.string.register_error));
                        }

                        @Override
                        public void onResponse(ApiResponse response) {
                            LoadingDialogUtils.dismissLoading();
                            // A null response re-enables the button without showing any message.
                            if (response == null) {
                                getCodeButton.setEnabled(true);
                            } else if (response.code == 0) {
                                ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_success) : response.message);
                                // The password field is made visible once a code has been sent, in
                                // case the layout starts with it gone.
                                if (passwordEditText.getVisibility() == View.GONE) {
                                    passwordEditText.setVisibility(View.VISIBLE);
                                }
                                // 60000 ms in total with 1000 ms ticks gives the countdown on
                                // getCodeButton 60 one-second steps.
                                countDownTimer = new DateUtils.CodeCountDown(60000,  1000, getCodeButton);
                                countDownTimer.start();
                            } else {
                                getCodeButton.setEnabled(true);
                                ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_fail) : response.message);
                            }
                        }
                    });
                }
            }
        });
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneLayout.getEditText().getText().toString();
                code = codeEditText.getText().toString();
                password = passwordEditText.getText().toString();
                invitationCode=invitationCodeEditText.getText().toString();
                // Only the first failing check is reported: with both code and password empty,
                // only the empty-code toast appears.
                if (StringUtil.isEmptyOrNull(phone)) {
                    phoneLayout.setError(getString(R.string.enter_phone));
                } else if (StringUtil.isEmptyOrNull(code)) {
                    phoneLayout.setErrorEnabled(false);
                    phoneLayout.refreshDrawableState();
                    ToastUtils.showToast(getString(R.string.empty_code));
                } else if (StringUtil.isEmptyOrNull(password)) {
                    phoneLayout.setErrorEnabled(false);
                    phoneLayout.refreshDrawableState();
                    ToastUtils.showToast(getString(R.string.enter_password));
                } else {
                    phoneLayout.setErrorEnabled(false);
                    phoneLayout.refreshDrawableState();
                    // 50 marks the bind request as in progress; success sets 100 and an error sets
                    // -1.
                    findButton.setProgress(50);
                    // All inputs are locked while the bind request is pending so the values cannot
                    // change and a second submit cannot start.
                    setInputsEnabled(false);
                    ApiClient.thirdRegisterBind(BindMobileActivity.this, "/api/ThirdRegistriterBind", phone,unionId,openId,loginType,code, nickname,password,invitationCode,headImageUrl, new ResultCallback<ApiResponse<UserInfo>>() {
                        @Override
                        public void onError(Request request, Exception e, String code) {
                            ToastUtils.showToast(getString(R.string.register_error));
                            setInputsEnabled(true);
                            findButton.setProgress(-1);
                        }

                        @Override
                        public void onResponse(ApiResponse<UserInfo> response) {
                            setInputsEnabled(true);
                            if (response != null) {
                                ToastUtils.showToast(response.message);
                                if (response.code == 0) {
                                    // The user info is saved before MainActivity starts, and
                                    // finish keeps this screen off the back stack.
                                    PrefsManager.getUserPrefs().saveUserInfo(response.data);
                                    findButton.setProgress(100);
                                    Intent intent = new Intent(BindMobileActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    findButton.setProgress(-1);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles all five inputs together, so re-enabling after a bind attempt also re-enables
     * getCodeButton.
     */
    private void setInputsEnabled(boolean b) {
        phoneLayout.setEnabled(b);
        codeEditText.setEnabled(b);
        passwordEditText.setEnabled(b);
        getCodeButton.setEnabled(b);
        findButton.setEnabled(b);
    }



    /**
     * Static helper that starts FindPasswordActivity from any Context; it uses none of this
     * activity's state.
     */
    public static void launchFindPassword(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown that was given getCodeButton from running on after this
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
