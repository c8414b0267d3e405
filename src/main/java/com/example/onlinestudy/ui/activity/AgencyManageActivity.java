/*
 * Menu screen for the agency management centre. Three text rows each open a screen: the meeting
 * and training screens directly, and the transaction query through TransactionQueryActivity.start
 * with 1. This activity is the click listener for all three and dispatches on the view ID.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;

public class AgencyManageActivity extends BaseToolBarActivity implements View.OnClickListener {
    private final static String TAG = "AgencyManageActivity";
    TextView meetingButton;
    TextView trainButton;
    TextView queryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_manage);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle("机构管理中心");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        meetingButton = findViewById(R.id.agency_meeting);
        trainButton = findViewById(R.id.agency_train);
        queryButton = findViewById(R.id.deal_query);
        // Must follow the three lookups, because bindListeners uses those fields.
        bindListeners();
    }

    private void bindListeners() {
        meetingButton.setOnClickListener(this);
        trainButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agency_meeting:
                startActivity(new Intent(this, AgencyMeetingActivity.class));
                break;
            case R.id.agency_train:
                startActivity(new Intent(this, AgencyTrainActivity.class));
                break;
            case R.id.deal_query:
                // Unlike the other two rows, this one goes through the target's own launcher and
                // passes 1.
                TransactionQueryActivity.start(this, 1);
                break;
        }
    }
}
