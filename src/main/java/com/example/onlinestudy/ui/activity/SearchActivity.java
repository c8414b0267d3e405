/*
 * Collects a search keyword for the list screen that opened it. onCreate must store the caller's
 * extras before initViews and search run, because search later turns callerClass into the result
 * code. The search button and the keyboard's search key share one path through search. A
 * TextWatcher keeps the clear button in step with the input text.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.utils.ToastUtils;

/**
 * 搜索页。列表页以 startActivityForResult 打开它，传入 "searchType"（搜索的种类，显示在输入框提示里）
 * 和 "class"（调用方的类名）。点击搜索（或键盘上的搜索键）把输入的关键词放在 "fuzzy_match" 里带回，
 * 结果码按调用方区分，见 getResultCode。返回键不带结果退出。
 */
public class SearchActivity extends BaseToolBarActivity implements View.OnClickListener {

    private EditText searchEdit;          //关键词输入框
    private ImageView clearButton;        //清除关键词按钮
    private TextView searchButton;        //搜索按钮
    /**
     * Null or empty when the caller sends no searchType; the input then keeps the hint from its
     * layout.
     */
    private String searchType;            //搜索种类
    /**
     * Used only by getResultCode. A null or unknown name gives RESULT_OK.
     */
    private String callerClass;           //调用方类名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.search_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        searchType = intent.getStringExtra("searchType");
        callerClass = intent.getStringExtra("class");
        initViews();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        if (!TextUtils.isEmpty(searchType)) {
            // The search type fills the placeholder of search_input_hint.
            searchEdit.setHint(getString(R.string.search_input_hint, searchType));
        }
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // 有内容时才显示清除按钮
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText("") from the clear button, so
                // clearing the text also hides the button.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // 键盘上的搜索键与搜索按钮相同
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // This triggers afterTextChanged, which hides the clear button.
                searchEdit.setText("");
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * 把输入的关键词带回调用方。关键词为空时只提示，不返回。
     */
    private void search() {
        // Trimmed, so input made only of spaces counts as empty, and the returned keyword has no
        // outer spaces.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(getString(R.string.search_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra("fuzzy_match", keyword);
        // For example, when TrainsActivity opened this screen, the result code is 41 and
        // fuzzy_match holds the keyword.
        setResult(getResultCode(callerClass), data);
        finish();
    }

    /**
     * 每个调用方在 onActivityResult 中只认自己的结果码。
     */
    private static int getResultCode(String callerClass) {
        // Switching on a null String would throw NullPointerException, so null is handled before
        // the switch.
        if (callerClass == null) {
            return RESULT_OK;
        }
        // Names must match exactly, case included. Every code here is positive, so none equals
        // RESULT_OK (-1) or RESULT_CANCELED (0). A back press is therefore never mistaken for a
        // search by these callers.
        switch (callerClass) {
            case "ForeShowActivity":
                return 9;
            case "OrganizationActivity":
                return 17;
            case "ExpertListActivity":
                return 25;
            case "ExpertCoursesActivity":
                return 33;
            case "TrainsActivity":
                return 41;
            case "TypeFragment":
                return 49;
            case "TransactionQueryActivity":
                return 57;
            case "MeetingNamelistActivity":
                return 65;
            case "TrainNameListActivity":
                return 73;
            case "MeetOnOffLineActivity":
                return 129;
            case "WonderfulVideoActivity":
                return 145;
            default:
                return RESULT_OK;
        }
    }
}
