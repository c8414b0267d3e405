/*
 * Lets a reviewer pass or reject one meeting, named by the meetId extra that start puts in the
 * intent. Both buttons go through onClick, which reads the trimmed reason first and blocks a
 * rejection without one. review then posts the meeting id, the status and the reason. On success
 * it sets RESULT_OK and closes the screen; on error it shows a toast and stays open, so the user
 * can press again.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ApiConstants;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

/**
 * 审核会议：待审核列表中的会议在这里通过或驳回
 */
public class ReviewActivity extends BaseToolBarActivity implements View.OnClickListener {

    /** 审核通过 */
    public static final int REVIEW_PASS = 20;
    /** 审核驳回 */
    public static final int REVIEW_REJECT = 21;

    /**
     * Read once in onCreate and sent as meetid with every review request.
     */
    private String meetId;
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.review_meeting));
        meetId = getIntent().getStringExtra(IntentKeys.meetId);
        reasonEdit = (EditText) findViewById(R.id.et_review_reason);
        findViewById(R.id.btn_review_pass).setOnClickListener(this);
        findViewById(R.id.btn_review_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The reason is read before the button is checked, so a pass also sends it, even when it
        // is empty.
        String reason = reasonEdit.getText().toString().trim();
        if (v.getId() == R.id.btn_review_pass) {
            review(REVIEW_PASS, reason);
        } else if (StringUtil.isEmptyOrNull(reason)) {
            // 驳回必须说明原因
            ToastUtils.showToast(getString(R.string.review_reason_empty));
        } else {
            review(REVIEW_REJECT, reason);
        }
    }

    /**
     * status is REVIEW_PASS or REVIEW_REJECT. onClick lets an empty reason through only for a
     * pass.
     */
    private void review(int status, String reason) {
        ParamsMap params = new ParamsMap();
        params.put("meetid", meetId);
        params.put("status", status);
        params.put("noreason", reason);
        ApiClient.post(this, ApiConstants.ApiPaths.PATH_AUT_MEET, params, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                // A null or empty server message falls back to the generic error text.
                ToastUtils.showToast(StringUtil.isEmptyOrNull(message) ? getString(R.string.error) : message);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ToastUtils.showToast(getString(R.string.review_done));
                // RESULT_OK reaches a caller only if it opened this screen for a result; start
                // below uses plain startActivity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Opens the review screen for meetId. Because it uses startActivity, the context gets no
     * result back.
     */
    public static void start(Context context, String meetId) {
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra(IntentKeys.meetId, meetId);
        context.startActivity(intent);
    }
}
