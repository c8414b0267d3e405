/*
 * Lets the user search the home tab and open the list screen for one kind of content. onCreate
 * sets the title and calls initViews, which binds the keyboard search key and seven kind buttons.
 * onClick maps each button to a list screen class and passes it to search. search checks the
 * keyword and starts that screen. This screen returns no result and does not finish, so pressing
 * back on the list screen comes back here.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.utils.ToastUtils;

/**
 * Search of the home tab: a keyword and the kind of content to look for. Each kind opens its list
 * screen with the extras "isFromHomeSearch" = true and "fuzzy_match" = the keyword, which those
 * screens read to show the matching entries. The keyboard's search key looks for meetings.
 */
public class SearchHomeActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Set in initViews; search reads it on every click or key press.
     */
    EditText keywordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        // The caller names the search in the "searchType" extra.
        String searchType = getIntent().getStringExtra("searchType");
        // A missing or empty extra falls back to the search_home title.
        setTitle(TextUtils.isEmpty(searchType) ? getString(R.string.search_home) : searchType);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        keywordEdit = (EditText) findViewById(R.id.et_search_home);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard key picks no kind, so it searches meetings, the same as the meeting
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(ForeShowActivity.class);
                    return true;
                }
                return false;
            }
        });
        // All seven kind buttons share onClick below.
        findViewById(R.id.tv_search_home_meeting).setOnClickListener(this);
        findViewById(R.id.tv_search_home_train).setOnClickListener(this);
        findViewById(R.id.tv_search_home_course).setOnClickListener(this);
        findViewById(R.id.tv_search_home_expert).setOnClickListener(this);
        findViewById(R.id.tv_search_home_org).setOnClickListener(this);
        findViewById(R.id.tv_search_home_video).setOnClickListener(this);
        findViewById(R.id.tv_search_home_literature).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case passes the list screen class for its kind to search; only the class
            // differs between cases.
            case R.id.tv_search_home_meeting:
                search(ForeShowActivity.class);
                break;
            case R.id.tv_search_home_train:
                search(TrainsActivity.class);
                break;
            case R.id.tv_search_home_course:
                search(ExpertCoursesActivity.class);
                break;
            case R.id.tv_search_home_expert:
                search(ExpertListActivity.class);
                break;
            case R.id.tv_search_home_org:
                search(OrganizationActivity.class);
                break;
            case R.id.tv_search_home_video:
                search(WonderfulVideoActivity.class);
                break;
            case R.id.tv_search_home_literature:
                search(LiteratActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the given list screen filtered by the keyword; an empty keyword only asks for one.
     */
    private void search(Class<?> target) {
        // Trimmed, so input made only of spaces is refused with the toast below.
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(R.string.search_home_empty);
            return;
        }
        // Every kind gets the same two extras. Each target screen reads isFromHomeSearch itself to
        // decide whether to filter by the keyword.
        Intent intent = new Intent(this, target);
        intent.putExtra("isFromHomeSearch", true);
        intent.putExtra("fuzzy_match", keyword);
        // No finish follows, so the user can return here and pick another kind.
        startActivity(intent);
    }
}
