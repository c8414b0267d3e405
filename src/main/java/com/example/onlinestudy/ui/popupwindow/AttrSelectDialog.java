/*
 * Shows a list of UserAttr.AttrList entries as tappable rows in a dialog. setData supplies the
 * list and the callback, and onCreate inflates dialog_attr and builds one centered TextView per
 * entry into its LinearLayout. Tapping a row hands that entry to the callback and then dismisses
 * the dialog, so setData must be called before the dialog is first shown.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.ResultCallback;
import com.example.onlinestudy.model.UserAttr;
import com.example.onlinestudy.utils.DensityUtils;

import java.util.List;

/**
 * 显示属性列表的dialog，点击某一项回调结果并关闭dialog；
 */
public class AttrSelectDialog extends Dialog {


    /**
     * buildItems uses this to create the row and divider views and to resolve the divider color.
     */
    private Context context;
    private LinearLayout container;
    private ResultCallback callback;
    private List<UserAttr.AttrList> attrList;

    public AttrSelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AttrSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected AttrSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attr);

        container = (LinearLayout) findViewById(R.id.layout);
        // This runs after container is found. The rows read attrList and callback, so if setData
        // was never called, the null list throws here.
        buildItems();
    }

    public void setData(List<UserAttr.AttrList> attrList, ResultCallback callback) {
        this.attrList = attrList;
        this.callback = callback;

    }

    /**
     * Adds each entry as a full-width row, with a 0.5dp divider between rows. For three entries it
     * adds row, divider, row, divider, row.
     */
    private void buildItems() {
        for (int i = 0; i < attrList.size(); i++) {
            final UserAttr.AttrList attr = attrList.get(i);

            TextView textView = new TextView(context);
            textView.setText(attr.getSelectKey());
            textView.setPadding(20, 20, 20, 20);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback fires before dismiss and receives the entry that the final
                    // local captured for this row.
                    callback.onResult(attr);
                    dismiss();
                }
            });

            View line = new View(context);
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.line));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(textView, lp);

            // 最后一项之后不加分隔线
            if (i < attrList.size() - 1) {
                // DensityUtils converts the 0.5dp height to pixels for the current screen.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
                container.addView(line, lineParams);
            }
        }
    }
}
