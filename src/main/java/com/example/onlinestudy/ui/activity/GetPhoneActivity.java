/*
 * First step of password recovery: the user types an account, the GetMoblie endpoint returns the
 * mobile number bound to it, and a non-empty number is handed with the account to
 * FindPasswordActivity before this screen closes. The next button's progress follows the request:
 * 50 while waiting, -1 on an error or a null response, and 100 on success.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

/**
 * 通过帐号找到绑定的手机号
 */
public class GetPhoneActivity extends BaseToolBarActivity {
    private String phone;
    private String account;
    private EditText accountEdit;
    private ActionProcessButton nextButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.get_phone));
        initViews();
        initListeners();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        nextButton = (ActionProcessButton) findViewById(R.id.btn_next);
    }

    private void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhone();
            }
        });
    }
    /**
     * 通过帐号找到绑定的手机号
     */
    void requestPhone() {
        // Trimmed so spaces typed around the account are not sent, and the trimmed value is what
        // gets forwarded later.
        account = accountEdit.getText().toString().trim();
        nextButton.setProgress(50);
        // The endpoint path is spelled "GetMoblie" and is passed exactly as written.
        ApiClient.getMobile(this, "/api/GetMoblie", account, new ResultCallback<ApiResponse<String>>() {

            @Override
            public void onError(Request request, Exception e, String errorMessage) {
                ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMessage) ? "失败，请重试..." : errorMessage);
                nextButton.setProgress(-1);
            }

            @Override
            public void onResponse(ApiResponse<String> response) {
                if (response == null) {
                    ToastUtils.showToast(getString(R.string.error));
                    nextButton.setProgress(-1);
                } else {
                    // Only a non-empty number moves the flow on to the reset screen.
                    phone = response.data;
                    if (!StringUtil.isEmptyOrNull(phone)) {
                        nextButton.setProgress(100);
                        FindPasswordActivity.start(GetPhoneActivity.this,account,phone);
                        // Finishing removes this step, so going back from the reset screen does
                        // not return here.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Carries no extras because the account is entered on this screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GetPhoneActivity.class);
        context.startActivity(starter);
    }
}
