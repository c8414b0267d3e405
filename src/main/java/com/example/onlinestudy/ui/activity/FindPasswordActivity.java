/*
 * Lets a user reset a forgotten password for an account whose name and bound mobile number arrive
 * in the launching Intent, normally through start. The "get code" button asks the server to text a
 * verification code to that number. On success it hands the button to a 60-second countdown. The
 * "find" button validates the entered code and new password, posts them with the account and phone
 * to the reset endpoint, and closes the screen on a response. The countdown is kept in a field so
 * onDestroy can cancel it.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.ShowPsEditText;

import okhttp3.Request;

public class FindPasswordActivity extends BaseToolBarActivity {
    private static final String TAG = "FindPasswordActivity";
    /**
     * Account and phone are read once from the Intent extras in initViews and are null if the
     * caller did not supply them, so both click handlers check them again before any request.
     */
    private String account;
    private String phone;
    /**
     * code and newPassword are refreshed from the edit fields on every "find" click, so they
     * always hold the text as it was at submission.
     */
    private String code;
    private String newPassword;
    private TextView accountText, phoneText;
    private EditText codeEdit;
    private Button getCodeButton;
    private ShowPsEditText passwordEdit;
    private ActionProcessButton findButton;
    /**
     * Set only after a successful code request and null otherwise; onDestroy checks for that.
     */
    DateUtils.CodeCountDown countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.find_password));
        initViews();
    }

    private void initViews() {
        // Read under IntentKeys.userNo and IntentKeys.mobile, the same keys start writes.
        account = getIntent().getStringExtra(IntentKeys.userNo);
        phone = getIntent().getStringExtra(IntentKeys.mobile);
        accountText = (TextView) findViewById(R.id.tv_account);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (ShowPsEditText) findViewById(R.id.et_password);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        findButton = (ActionProcessButton) findViewById(R.id.btn_find);
        accountText.setText(account);
        phoneText.setText(phone);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmptyOrNull(account)) {
                    ToastUtils.showToast("请返回上一步获取帐号！");
                } else if (StringUtil.isEmptyOrNull(phone)) {
                    ToastUtils.showToast("请返回上一步获取手机号！");
                } else {
                    // Disabled before the request so repeated taps cannot send several SMS
                    // requests. The failure paths turn it back on, while on success the button is
                    // handed to the countdown instead.
                    getCodeButton.setEnabled(false);
                    ApiClient.sendSmsCode(FindPasswordActivity.this, "/api/SmsIdentifyingCodeByGet", phone, new ResultCallback<ApiResponse>() {

                        @Override
                        public void onError(Request request, Exception e, String errorMessage) {
                            getCodeButton.setEnabled(true);
                            ToastUtils.showToast(getString(R.string.register_error));
                            getCodeButton.setEnabled(true);
                            ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMessage) ? getString(R.string.code_fail) : errorMessage);
                        }

                        @Override
                        public void onResponse(ApiResponse response) {

                            if (response == null) {
                                // A null response re-enables the button without a toast, so the
                                // user can simply tap again.
                                getCodeButton.setEnabled(true);
                            } else {
                                ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_success) : response.message);
                                // The countdown is given a 60000 ms span, a 1000 ms interval and
                                // the button itself.
                                countDownTimer = new DateUtils.CodeCountDown(60000, 1000, getCodeButton);
                                countDownTimer.start();
                            }
                        }
                    });
                }
            }
        });
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: account, phone, empty
                // code, empty password, then the PasswordUtils format check. Only one toast is
                // shown per click.
                code = codeEdit.getText().toString();
                newPassword = passwordEdit.getText().toString();
                if (StringUtil.isEmptyOrNull(account)){
                    ToastUtils.showToast("请返回上一步获取帐号！");
                }else if (StringUtil.isEmptyOrNull(phone)){
                    ToastUtils.showToast("请返回上一步获取手机号！");
                }else if (StringUtil.isEmptyOrNull(code)) {
                    ToastUtils.showToast("请输入验证码！");
                } else if (StringUtil.isEmptyOrNull(newPassword)) {
                    ToastUtils.showToast("请输入新密码！");
                } else if (!PasswordUtils.isValidPassword(newPassword)) {
                    ToastUtils.showToast(getString(R.string.enter_password));
                } else {
                    // Progress 50 puts the ActionProcessButton into its in-progress state. The
                    // callbacks then move it to -1 (error) or 100 (complete).
                    findButton.setProgress(50);
                    ApiClient.resetPassword(FindPasswordActivity.this, "/api/ResetPassword", account, phone, code,newPassword,
                            new ResultCallback<ApiResponse>() {

                                @Override
                                public void onError(Request request, Exception e, String errorMessage) {
                                    ToastUtils.showToast("失败，请重试...");
                                    findButton.setProgress(-1);
                                    ToastUtils.showToast(errorMessage);
                                }

                                @Override
                                public void onResponse(ApiResponse response) {
                                    ToastUtils.showToast(response.message);
                                    findButton.setProgress(100);
                                    // The screen closes after any response from the reset call,
                                    // and the server's message toast is the only feedback left
                                    // behind.
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Launches the screen with the two extras initViews reads back; GetPhoneActivity calls this
     * once it has resolved the phone number for an account.
     */
    public static void start(Context context,String account,String phone) {
        Intent starter = new Intent(context, FindPasswordActivity.class);
        starter.putExtra(IntentKeys.userNo,account);
        starter.putExtra(IntentKeys.mobile,phone);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from driving getCodeButton once the activity is going
        // away. Clearing the field lets this null check skip it on a later call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onDestroy();
    }
}
