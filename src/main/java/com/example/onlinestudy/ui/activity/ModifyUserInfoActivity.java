/*
 * Edits one piece of user information in a single text field. Callers pass a title, the current
 * text, a server field key, an input type code and a remote-save flag through start, and initViews
 * reads them back from the Intent. On confirm, remote mode posts userId plus key=content to
 * /api/ModifyUser, and on success closes the screen and broadcasts a ModifyUserInfoEvent with the
 * key and new text. Local mode closes at once and broadcasts the text with an empty key. A pending
 * remote request is cancelled in onDestroy.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.event.ModifyUserInfoEvent;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改单项个人信息
 */
public class ModifyUserInfoActivity extends BaseToolBarActivity implements TextWatcher, View.OnClickListener {
    TextView confirmView;
    EditText contentEdit;
    /**
     * key names the server field to change and is null when the screen is started through the
     * three-argument start. content tracks the field's latest text.
     */
    String title, key, content;
    /**
     * Chooses between saving through the server and only broadcasting the text. It defaults to
     * false when the extra is missing.
     */
    boolean remoteUpdate;
    int inputType;
    /**
     * Kept only so onDestroy can cancel it. It stays null until a remote save is sent.
     */
    private RequestCall request;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        initViews();
    }

    private void initViews(){
        title = getIntent().getStringExtra(IntentKeys.parameterTitle);
        key = getIntent().getStringExtra(IntentKeys.parameterName);
        // A missing content extra becomes an empty string, so setSelection(content.length()) below
        // never sees null.
        content = (getIntent().getStringExtra(IntentKeys.parameterContent)==null)?
                "":getIntent().getStringExtra(IntentKeys.parameterContent);
        remoteUpdate = getIntent().getBooleanExtra(IntentKeys.isModify, false);
        // -1 when the extra is absent. Only 0, 1 and 2 pick a keyboard type, and any other value
        // falls to the multi-line branch.
        inputType = getIntent().getIntExtra(IntentKeys.textType, -1);
        toolbar = (Toolbar) findViewById(R.id.modify_user_info_toolbar);
        setTitle(title);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The title is inserted into the hint string's format placeholder.
        contentEdit.setHint(String.format(getString(R.string.modify_edit_text), title));
        // Example: 0 gives a number keyboard, 1 a phone keyboard, and 2 URI text. The short start
        // passes 3, which lands in the else branch and allows several lines.
        if (inputType == 0) {
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 1) {
            contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 2) {
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else {
            contentEdit.setSingleLine(false);
        }
        // The text is set before the watcher is added, so afterTextChanged does not run for it.
        // The confirm button's first enabled state therefore comes from the layout.
        contentEdit.setText(content);
        // Puts the cursor after the existing text.
        contentEdit.setSelection(content.length());
        contentEdit.addTextChangedListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Starts the screen in local-only mode with type 3 and no key. The edited text comes back only
     * as an event whose key is empty.
     */
    public static void start(Context context, String title,String content){
        start(context, title, content, null,
                3, false);
    }

    public static void start(Context context,String title, String content,
                             String keyStr, int type, boolean remoteUpdate){
        Intent mIntent = new Intent(context, ModifyUserInfoActivity.class);
        mIntent.putExtra(IntentKeys.parameterTitle, title);
        mIntent.putExtra(IntentKeys.parameterContent, content);
        mIntent.putExtra(IntentKeys.parameterName, keyStr);
        mIntent.putExtra(IntentKeys.textType, type);
        mIntent.putExtra(IntentKeys.isModify, remoteUpdate);
        context.startActivity(mIntent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps content in step with the field, so onClick sends what is on screen. Confirm is
        // disabled whenever the text is empty.
        content = contentEdit.getText().toString();
        confirmView.setEnabled(!StringUtil.isEmptyOrNull(content));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (remoteUpdate) {
                    ParamsMap map = new ParamsMap();
                    final String user = PrefsManager.getUserPrefs().getUserId();
                    map.put("userId", user);
                    // The field name comes straight from the Intent key, so the body holds two
                    // entries: userId and the edited field with its new value.
                    map.put(key, content);
                    request = ApiClient.postWithParams(this, "/api/ModifyUser", map,
                            new ResultCallback<ApiResponse>() {
                                @Override
                                public void onError(Request request, Exception e, String errorMsg) {
                                    // Falls back to "请求失败" when the server gives no message. The
                                    // screen stays open so the user can confirm again.
                                    String msg = StringUtil.isEmptyOrNull(errorMsg)
                                            ? "请求失败":errorMsg;
                                    ToastUtils.showToast(msg);
                                }

                                @Override
                                public void onResponse(ApiResponse response) {
                                    // The event is posted after finish. finish only schedules the
                                    // close, so the post still runs and carries the key and text
                                    // held in this activity's fields.
                                    ToastUtils.showToast(response.message);
                                    finish();
                                    EventBus.getDefault().post(
                                            new ModifyUserInfoEvent(ModifyUserInfoActivity.this.key,
                                                    ModifyUserInfoActivity.this.content));
                                }
                            });
                } else {
                    finish();
                    // Local mode posts an empty key, so receivers get only the text.
                    EventBus.getDefault().post(new ModifyUserInfoEvent("", content));
                }
                break;
        }
    }

    private void releaseRequest(){
        if(request != null){
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a remote save still in flight when the screen is destroyed. Nothing happens if
        // none was sent.
        releaseRequest();
    }
}
