/*
 * Menu screen for expert management with three text buttons: one opens the expert course list, one
 * the expert literature list, and one the transaction query screen. onCreate sets up the toolbar,
 * finds the buttons and points all three at this activity's onClick, which branches on the view
 * id.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;

public class ExpertManageActivity extends BaseToolBarActivity implements View.OnClickListener {

    TextView courseButton;
    TextView literatureButton;
    TextView queryButton;

    private static final String TAG = "ExpertManageActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_manage);

		Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
		setSupportActionBar(toolbar);
        // The title is a literal string here, unlike the other activities, which read theirs from
        // resources.
        setTitle("专家管理中心");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        courseButton = (TextView) findViewById(R.id.expert_lesson);
        literatureButton = (TextView) findViewById(R.id.expert_literature);
        queryButton = (TextView) findViewById(R.id.deal_query);
        bindListeners();
	}

    /**
     * All three buttons share this activity as their click listener, so onClick must tell them
     * apart by id.
     */
    private void bindListeners() {
        courseButton.setOnClickListener(this);
        literatureButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		// There is no default branch, so a click from any other view is ignored.
		switch (v.getId()) {
			case R.id.expert_lesson: {
                startActivity(new Intent(this, ExpertCourseActivity.class));
			}
            break;
            case R.id.expert_literature: {
                startActivity(new Intent(this, ExpertLiteratureActivity.class));
            }
            break;
            case R.id.deal_query:
                // The transaction query screen is opened through its own start helper, with the
                // constant 2 passed unchanged.
                TransactionQueryActivity.start(this, 2);
                break;
        }
    }
}
