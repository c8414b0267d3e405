/*
 * Shows the outcome of a payment from the status, amount and video path passed in the launching
 * intent, which the static start method fills under matching keys. onCreate reads the extras,
 * wires both buttons to this activity's click handler, then picks the success or failure layout.
 * The commit button always opens the order list; the other button plays the video.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;

public class DealResultActivity extends BaseToolBarActivity implements View.OnClickListener {

    private Button cancelButton, commitButton;
    private TextView resultText;
    private String amount;
    private int status;//1失败  0成功
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_result);
        // Defaults to 1, so an intent without this extra shows the failure view.
        status = getIntent().getIntExtra(IntentKeys.code, 1);
        amount = getIntent().getStringExtra(IntentKeys.price);
        // The value stored under the meetId key is used as the path handed to VideoPlayActivity.
        videoPath = getIntent().getStringExtra(IntentKeys.meetId);
        initViews();
        // Must run after initViews, because showResult writes to the buttons and text view that
        // initViews looks up.
        showResult(status, amount);

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pay_result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        commitButton = (Button) findViewById(R.id.btn_commit);
        resultText = (TextView) findViewById(R.id.tv_result);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void showResult(int status, String amount) {
        commitButton.setText(getString(R.string.order_user));
        // Only 0 counts as success; any other code, for example 2, takes the failure branch.
        if (status == 0) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.view_detail);
            resultText.setText(String.format(getString(R.string.pay_success_money), amount));
        } else {
            // GONE rather than hidden-but-present, so on failure btn_cancel cannot be clicked and
            // the video is only reachable after a successful payment.
            cancelButton.setVisibility(View.GONE);
            resultText.setText("服务器好像出了点问题，请前往个人中心查看订单详情，如有疑问，可联系客服人员");
        }
    }

    /**
     * Use this to open the screen, so the extra keys match those read in onCreate. meetId is the
     * paid product, which the view-detail button opens.
     */
    public static void start(Context context, int code, String price, String meetId) {
        Intent intent = new Intent(context, DealResultActivity.class);
        intent.putExtra(IntentKeys.code, code);
        intent.putExtra(IntentKeys.price, price);
        intent.putExtra(IntentKeys.meetId, meetId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only on success, since the failure branch removes this button.
            case R.id.btn_cancel: {
                VideoPlayActivity.start(this, videoPath);
            }
            break;
            case R.id.btn_commit: {
                startActivity(new Intent(this, OrderListActivity.class));
            }
            break;
        }
    }
}
