/*
 * Phone-number registration screen with two flows that share the phone, code, password and
 * invitation code fields, each refreshed from the inputs on every click. The code button checks
 * the phone number, requests an SMS code, and on success starts a 60-second countdown on that same
 * button. The register button checks the phone, code and password in order, posts the
 * registration, and on success saves the returned user, sets a push alias, opens MainActivity and
 * finishes. setFormEnabled locks the form while each request is in flight, and each callback
 * unlocks it again.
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.OkLogger;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.UserInfo;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.ShowPsEditText;

import java.util.Set;

public class RegisterActivity extends BaseToolBarActivity {

    /**
     * Tag for the OkLogger calls in the registration callbacks.
     */
    private static final String TAG = "RegisterActivity";
    EditText nameEditText;
    ActionProcessButton registerButton;
    Button getCodeButton;
    EditText codeEditText;
    EditText invitationCodeEditText;
    ShowPsEditText passwordEditText;
    TextInputLayout phoneInputLayout;
    TextInputLayout passwordInputLayout;

    private String phone;
    private String code;
    private String password;
    private String invitationCode;


    /**
     * Created anew each time a code is sent; onDestroy cancels it.
     */
    private DateUtils.CodeCountDown countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar superToolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(superToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.user_register));

        initViews();
    }

    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.eT_name);
        codeEditText = (EditText) findViewById(R.id.eT_code);
        passwordEditText = (ShowPsEditText) findViewById(R.id.eT_password);
        getCodeButton = (Button) findViewById(R.id.bT_code);
        phoneInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout_phone_number);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout_password);
        registerButton = (ActionProcessButton) findViewById(R.id.bT_register);
        invitationCodeEditText = (EditText) findViewById(R.id.eT_invitationcode);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            /*
              获取验证码button.
             */
            @Override
            public void onClick(View view) {

                SystemUtil.hideKeyboard(RegisterActivity.this);

                // Only the phone number is checked here. The password is read but does not take
                // part in this flow.
                phone = nameEditText.getText().toString().trim();
                password = passwordEditText.getText().toString();
                if (StringUtil.isEmptyOrNull(phone)) {
                    phoneInputLayout.setErrorEnabled(true);
                    phoneInputLayout.setError(getString(R.string.empty_phone));
                    phoneInputLayout.refreshDrawableState();
                } else if (!PasswordUtils.isPhoneNumber(phone)) {
                    phoneInputLayout.setErrorEnabled(true);
                    phoneInputLayout.setError(getString(R.string.enter_correct_phone));
                    phoneInputLayout.refreshDrawableState();
                } else {
                    // Clears any earlier phone error before the request goes out.
                    phoneInputLayout.setErrorEnabled(false);
                    phoneInputLayout.refreshDrawableState();

                    setFormEnabled(false);
                    LoadingDialogUtils.showLoading(RegisterActivity.this);

                    ApiClient.getSmsCode(RegisterActivity.this, "/api/SmsIdentifyingCodeByGet", phone, new ResultCallback<ApiResponse>() {
                        @Override
                        public void onError(okhttp3.Request response, Exception e, String errMessage) {
                            setFormEnabled(true);
                            LoadingDialogUtils.dismissLoading();
                            // An empty server message falls back to a generic toast; otherwise the
                            // message is shown as the error of the phone field.
                            if (StringUtil.isEmptyOrNull(errMessage)) {
                                ToastUtils.showToast(getString(R.string.register_error));
                            } else {
                                phoneInputLayout.setError(errMessage);
                                phoneInputLayout.refreshDrawableState();
                            }
                        }

                        @Override
                        public void onResponse(ApiResponse response) {
                            onCodeSent(response);
                        }
                    });
                }

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.hideKeyboard(RegisterActivity.this);
                phone = nameEditText.getText().toString().trim();
                // Unlike the code button, this flow trims the password before validating it.
                password = passwordEditText.getText().toString().trim();
                code = codeEditText.getText().toString().trim();
                invitationCode = invitationCodeEditText.getText().toString().trim();

                // Checks run in a fixed order: empty phone, phone format, empty code, empty
                // password, password format. Only the first failing check is reported, and the
                // request is sent only when all five pass.
                if (StringUtil.isEmptyOrNull(phone)) {
                    phoneInputLayout.setError(getString(R.string.empty_phone));
                } else if (!PasswordUtils.isPhoneNumber(phone)) {
                    phoneInputLayout.setError(getString(R.string.enter_correct_phone));
                } else if (StringUtil.isEmptyOrNull(code)) {
                    phoneInputLayout.setErrorEnabled(false);
                    passwordInputLayout.setErrorEnabled(false);
                    phoneInputLayout.refreshDrawableState();
                    passwordInputLayout.refreshDrawableState();
                    // The missing code is reported as a toast rather than as a field error.
                    ToastUtils.showToast(getString(R.string.empty_code));
                } else if (StringUtil.isEmptyOrNull(password)) {
                    passwordInputLayout.setError(getString(R.string.empty_pwd));
                    phoneInputLayout.setErrorEnabled(false);
                    phoneInputLayout.refreshDrawableState();
                } else if (!PasswordUtils.isValidPassword(password)) {
                    passwordInputLayout.setError(getString(R.string.enter_password));
                    phoneInputLayout.setErrorEnabled(false);
                    phoneInputLayout.refreshDrawableState();
                } else {
                    phoneInputLayout.setErrorEnabled(false);
                    passwordInputLayout.setErrorEnabled(false);
                    phoneInputLayout.refreshDrawableState();
                    passwordInputLayout.refreshDrawableState();

                    setFormEnabled(false);
                    // Progress 50 marks the request in flight; the error callback sets it to -1
                    // and onRegisterSuccess sets it to 100.
                    registerButton.setProgress(50);

                    ApiClient.register(RegisterActivity.this, "/api/Register", phone, code, password, invitationCode, new ResultCallback<ApiResponse<UserInfo>>() {
                        @Override
                        public void onError(okhttp3.Request response, Exception e, String errMessage) {
                            setFormEnabled(true);
                            registerButton.setProgress(-1);
                            ToastUtils.showToast(errMessage);
                            OkLogger.logInfo(TAG, response.toString());
                        }

                        @Override
                        public void onResponse(ApiResponse<UserInfo> response) {
                            OkLogger.logError(TAG, response.toString());
                            onRegisterSuccess(response.data);
                        }
                    });

                }
            }
        });
    }


    /**
     * Dismisses the loading dialog and unlocks the form. The server message is shown when present,
     * otherwise a default success string.
     */
    private void onCodeSent(ApiResponse response) {
        LoadingDialogUtils.dismissLoading();
        setFormEnabled(true);
        String message = StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_success) : response.message;
        ToastUtils.showToast(message);
        // Total 60 * 1000 = 60000 ms with 1000 ms ticks, so the countdown runs about 60 ticks on
        // the code button.
        countDownTimer = new DateUtils.CodeCountDown(60 * 1000, 1000, getCodeButton);
        countDownTimer.start();
    }

    /**
     * Unlocks the form and sets the button to 100 first. A null user stops there, and the user
     * stays on this screen.
     */
    private void onRegisterSuccess(UserInfo userInfo) {
        setFormEnabled(true);
        registerButton.setProgress(100);
        if (userInfo != null) {
            PrefsManager.getUserPrefs().saveUserInfo(userInfo);
            OkLogger.logDebug(TAG, "MyJPushReceiver========" + JPushInterface.getRegistrationID(this));
            // Uses the user number as the push alias; the callback only logs the result code and
            // the alias.
            JPushInterface.setAlias(this, userInfo.getUserNo(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    OkLogger.logDebug(TAG, "int i===" + code);
                    if (!StringUtil.isEmptyOrNull(alias)) {
                        OkLogger.logDebug(TAG, "String s===" + alias);
                    }
                }
            });
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Toggles the two input layouts, the password field and both buttons together, so that neither
     * button can start a second request while one is running.
     */
    private void setFormEnabled(boolean enabled) {
        phoneInputLayout.setEnabled(enabled);
        passwordInputLayout.setEnabled(enabled);
        passwordEditText.setEnabled(enabled);
        getCodeButton.setEnabled(enabled);
        registerButton.setEnabled(enabled);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Cancels the countdown so that it stops ticking on the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
