/*
 * Gives the user a text box for e-ticket content and a confirm control that is enabled only while
 * the box holds non-empty text. Confirming closes this screen and opens ImportTicketDetailActivity
 * with that text.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.ui.activity.mvp.ImportTicketDetailActivity;
import com.example.onlinestudy.utils.StringUtil;

/**
 * 导入电子票
 */

public class ImportTicketActivity extends BaseToolBarActivity implements TextWatcher, View.OnClickListener{
    TextView confirmText;
    EditText contentEdit;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_ticket);
        initViews();
    }

    private void initViews() {
        // toolbar is not declared in this class, so this assigns the field inherited from
        // BaseToolBarActivity, looked up by this layout's R.id.toolbar, and the title is then
        // cleared.
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setTitle("");
        confirmText=(TextView)findViewById(R.id.tv_confirm);
        contentEdit=(EditText)findViewById(R.id.et_content);
        confirmText.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so content always equals the current text and onClick can pass it
        // without reading the view again.
        content=contentEdit.getText().toString();
        confirmText.setEnabled(!StringUtil.isEmptyOrNull(content));
    }

    public static void start(Context context) {
        Intent intent=new Intent(context,ImportTicketActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                finish();
                // Passes the text captured at the last edit, which the enabled check guarantees is
                // non-empty.
                ImportTicketDetailActivity.start(this,content);
                break;
        }

    }
}
