/*
 * Shows a fixed introduction screen. onCreate inflates its layout and sets the toolbar title with
 * an up arrow, and start opens the screen from any Context.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;

public class IntroductionActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);

        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.company_intro));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
    }

    /**
     * Starts the screen with a plain intent, since the screen reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntroductionActivity.class);
        context.startActivity(intent);
    }
}
