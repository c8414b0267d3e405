/*
 * Lets the signed-in user change their password. The commit button checks the original, new and
 * repeated entries in that order and shows an error on the first field that fails. When all pass,
 * it sends the original and new passwords, with the user ID from PrefsManager, to
 * /api/ModifyPassword. The button's progress value follows the request, and a success response
 * closes the screen. The static start method launches the screen from any Context.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseToolBarActivity {

    private static final String TAG = "ModifyPasswordActivity";
    private TextInputLayout newPasswordLayout;
    private TextInputLayout originalPasswordLayout;
    private TextInputLayout repeatPasswordLayout;
    /**
     * Serves as both the submit trigger and the request status display: its progress is set to 50
     * when sending, -1 on error and 100 on success.
     */
    private ActionProcessButton commitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
    }

    private void initViews() {
        // Must run before getSupportActionBar below, which reads the bar installed here to turn on
        // the up arrow.
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle("修改密码");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newPasswordLayout = (TextInputLayout) findViewById(R.id.til_new_password);
        originalPasswordLayout = (TextInputLayout) findViewById(R.id.til_original_password);
        repeatPasswordLayout = (TextInputLayout) findViewById(R.id.til_repeat_password);

        commitButton = (ActionProcessButton) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three texts are read once per click, so the checks and the request below use
                // the same values even if the user keeps typing.
                String originalPwd = originalPasswordLayout.getEditText().getText().toString();
                String newPwd = newPasswordLayout.getEditText().getText().toString();
                String repeatPwd = repeatPasswordLayout.getEditText().getText().toString();

                // Checks run in field order and stop at the first failure. Each branch clears
                // errors only on fields before the failing one, so a field after it keeps any
                // error it showed earlier. Example: original empty gives an error on the original
                // field only; original valid but new password invalid clears the original field's
                // error and sets one on the new field.
                if (StringUtil.isEmptyOrNull(originalPwd)) {
                    originalPasswordLayout.setError("请填写原始密码！");
                } else if (!PasswordUtils.isValidPassword(originalPwd)) {
                    originalPasswordLayout.setError(getString(R.string.enter_password));
                } else if (StringUtil.isEmptyOrNull(newPwd)) {
                    // Turning error display off removes the earlier message, and
                    // refreshDrawableState redraws the field so it no longer looks like an error.
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setError("请填写新密码！");
                } else if (!PasswordUtils.isValidPassword(newPwd)) {
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setError(getString(R.string.enter_password));
                } else if (StringUtil.isEmptyOrNull(repeatPwd)) {
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setErrorEnabled(false);
                    newPasswordLayout.refreshDrawableState();
                    repeatPasswordLayout.setError("请重复新密码！");
                } else if (!PasswordUtils.isValidPassword(repeatPwd)) {
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setErrorEnabled(false);
                    newPasswordLayout.refreshDrawableState();
                    repeatPasswordLayout.setError(getString(R.string.enter_password));
                } else if (!newPwd.equals(repeatPwd)) {
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setErrorEnabled(false);
                    newPasswordLayout.refreshDrawableState();
                    repeatPasswordLayout.setError("两次密码不一致！");
                } else {
                    // Every field's error is cleared here because all checks passed.
                    SystemUtil.hideKeyboard(ModifyPasswordActivity.this);
                    originalPasswordLayout.setErrorEnabled(false);
                    originalPasswordLayout.refreshDrawableState();
                    newPasswordLayout.setErrorEnabled(false);
                    newPasswordLayout.refreshDrawableState();
                    repeatPasswordLayout.setErrorEnabled(false);
                    repeatPasswordLayout.refreshDrawableState();

                    // 50 puts the button into its in-progress look before the call. It stays there
                    // until one of the two callbacks below sets a new value.
                    commitButton.setProgress(50);
                    // The user ID comes from stored preferences, not from the screen. Only the
                    // original and new passwords are sent; the repeated entry served only the
                    // match check above.
                    String userID = PrefsManager.getUserPrefs().getUserId();
                    ApiClient.modifyPassword(ModifyPasswordActivity.this, "/api/ModifyPassword", userID, originalPwd,
                            newPwd, new ResultCallback<ApiResponse>() {
                                @Override
                                public void onError(Request request, Exception e, String errorMsg) {
                                    // -1 shows the button's error state, and the server's errorMsg
                                    // is toasted. The screen stays open, so the user can edit the
                                    // fields and press commit again.
                                    commitButton.setProgress(-1);
                                    ToastUtils.showToast(errorMsg);
                                }

                                @Override
                                public void onResponse(ApiResponse response) {
                                    // 100 shows completion. finish then closes the screen.
                                    commitButton.setProgress(100);
                                    ToastUtils.showToast("修改成功！");
                                    finish();
                                }
                            });
                }
            }
        });

    }

    /**
     * Needs no extras, because every input is typed on the screen.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }


}
