/*
 * Confirmation screen shown after a signup or hotel booking; the type extra, set by start, chooses
 * the title, the success text and the tip line. Hotel bookings hide the links to the order list
 * and the main screen, while other types show them. Each link opens its destination and finishes
 * this screen.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;

/**
 * 报名/预订成功界面
 */
public class BookSuccessActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * These values are what callers pass to start; the switch in initViews matches them by the
     * literals 0, 1 and 2.
     */
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;
    public static final int TYPE_HOTEL = 2;

    TextView nameTipView;
    TextView orderView;
    TextView mainView;
    TextView successView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_success);
        initViews();
    }

    private void initViews() {
        // Holds -1 when no type extra is present; that case gets the sign-up title and visible
        // links, and the switch leaves the tip empty.
        int type = getIntent().getIntExtra(IntentKeys.type, -1);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        nameTipView = (TextView) findViewById(R.id.tv_name_tip);
        orderView = (TextView) findViewById(R.id.tv_order);
        mainView = (TextView) findViewById(R.id.tv_main);
        successView = (TextView) findViewById(R.id.tv_success);
        // The stored user name is put into the online and offline tip strings with String.format;
        // the hotel tip does not use it.
        String name = PrefsManager.getUserPrefs().getUserName();
        if (type == TYPE_HOTEL) {
            setTitle(getString(R.string.order_hotel_success));
            successView.setText(R.string.order_hotel_success);
            orderView.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.sign_success));
            orderView.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
        }
        String nameTip = "";
        switch (type) {
            case 0://线上同期确认
                nameTip = String.format(getString(R.string.online_book_success_tip), name);
                break;
            case 1://线下同期确认
                nameTip = String.format(getString(R.string.offline_book_success_tip), name);
                break;
            case 2://酒店预订确认
                nameTip = getString(R.string.tip_hotel);
                break;
        }
        nameTipView.setText(nameTip);
        orderView.setOnClickListener(this);
        mainView.setOnClickListener(this);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BookSuccessActivity.class);
        intent.putExtra(IntentKeys.type, type);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Finishing after either navigation keeps this confirmation from being returned to with
        // Back.
        switch (v.getId()) {
            case R.id.tv_order:
                OrderListActivity.start(this);
                finish();
                break;
            case R.id.tv_main:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
