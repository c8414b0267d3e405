/*
 * Shows either the product section or the service section of one layout, chosen by an int extra
 * that start() puts in the intent. A missing extra gives TYPE_PRODUCT; any other value besides the
 * two constants leaves both sections as the layout defines them.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;

public class OurProductAndServiceActivity extends BaseToolBarActivity implements View.OnClickListener {

    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_SERVICE = 1;

    LinearLayout productLayout;
    LinearLayout serviceLayout;

    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_product_and_service);
        type = getIntent().getIntExtra(IntentKeys.productOrService, 0);
        initViews();
    }

    private void initViews() {
        productLayout = findViewById(R.id.ll_our_product);
        serviceLayout = findViewById(R.id.ll_our_service);
        // Only one of the two sections is left visible for each known type.
        if (type == TYPE_PRODUCT) {
            productLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
        } else if (type == TYPE_SERVICE) {
            productLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.VISIBLE);
        }
        // Five entries get this activity as their click listener, and onClick sends every tap to
        // its single default branch.
        findViewById(R.id.tv_e_medical_meeting).setOnClickListener(this);
        findViewById(R.id.tv_train_test).setOnClickListener(this);
        findViewById(R.id.tv_shot_live).setOnClickListener(this);
        findViewById(R.id.tv_recruit_student).setOnClickListener(this);
        findViewById(R.id.tv_attract_investment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Puts type under IntentKeys.productOrService, the same key that onCreate reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, OurProductAndServiceActivity.class);
        intent.putExtra(IntentKeys.productOrService, type);
        context.startActivity(intent);
    }
}
