/*
 * Shows the payment layout and reports each pause and resume to MobclickAgent for session
 * analytics.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.onlinestudy.R;
import com.umeng.analytics.MobclickAgent;

public class PayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so that MobclickAgent can close the session it opened.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
