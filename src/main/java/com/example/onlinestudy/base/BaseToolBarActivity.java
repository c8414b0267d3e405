/*
 * Base activity that owns the toolbar, a custom title text view inside it, and a list of network
 * requests per screen. The title methods find that text view inside the toolbar on first use, so
 * the toolbar has to be set through setSupportActionBar before any of them. Going back, with the
 * key or the toolbar arrow, cancels this screen's cancellable requests. onResume and onPause
 * report page start and end to analytics under the class's simple name.
 */
package com.example.onlinestudy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.TipBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseToolBarActivity extends AutoLayoutActivity {

    /**
     * 所有网络请求列表
     */
    public List<AppRequest> requests = new ArrayList<>();

    private static final String TAG = "BaseToolBarActivity";

    /**
     * 这个类的class
     */
    public Class activityClass;

    /**
     * toolbar
     */
    protected Toolbar toolbar;
    /**
     * toolbar中的标题TextView
     */
    protected TextView titleView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because titles are shown in the custom super_title
        // view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar = toolbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setTitleVisible(boolean visibility) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initTitleView();
        if (titleView != null) {
            titleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    void initTitleView() {
        if (titleView == null) {
            // Looked up once and then cached; toolbar must already be non-null here or this call
            // throws.
            titleView = (TextView) toolbar.findViewById(R.id.super_title);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        // Sends the framework's setTitle to the custom view and always turns on the back arrow.
        setTitleText(text, true);

    }

    /**
     * 根据标记显示导航标志时
     */
    public void setTitleText(CharSequence text, boolean hasNavigationIcon) {
        initToolbarNavigation(hasNavigationIcon);
        initTitleView();
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 初始化ToolbarNavigation
     *
     * @param hasNavigationIcon true 有ToolbarNavigation
     */
    protected void initToolbarNavigation(boolean hasNavigationIcon) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);

        if (hasNavigationIcon) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow acts like the back key, so it also triggers request cancellation.
                    onBackPressed();
                }
            });
        }
    }

    public void setTitleEnabled(boolean enabled) {
        initTitleView();
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
    }

    public void setTitleDrawables(int left, int top, int right, int bottom) {
        initTitleView();
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public void showTip(String msg) {
        TipBar.make(this, msg, 80).setBackgroundRes(R.color.colorPrimaryDark).show();
    }

    public void showTipRes(int msgRes) {
        showTip(getString(msgRes));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 统计
        // Each screen is tracked under its own class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, then this screen's class is recorded so cancelRequests can compare
        // request owners against it.
        activityClass = getClass();
        Log.d(TAG, requests.toString());
        cancelRequests();
    }

    // 取消属于当前页面且标记为可取消的请求
    private void cancelRequests() {

        for (AppRequest ar : requests) {
            Class toCancelClass = ar.getOwnerClass();
            RequestCall rr = ar.getRequest();
            boolean isCancelled = ar.isCancel();
            // Owner classes are compared by identity, so only requests owned by exactly this class
            // match, and of those only the ones whose isCancel() returns true are cancelled.
            if (toCancelClass == activityClass && isCancelled) {
                rr.cancel();
            }

        }
    }

    public void addRequest(AppRequest appRequest) {
        boolean isContained = false;
        for (AppRequest ar : requests) {
            // Two requests count as the same when StringUtil.equalsSafe finds their tags equal and
            // they have the identical owner class. The first one added is kept and later
            // duplicates are dropped: adding tag "list" from screen A twice stores one entry, but
            // the same tag from screen B is stored separately.
            if (StringUtil.equalsSafe(appRequest.getTag(), ar.getTag()) &&
                    ar.getOwnerClass() == appRequest.getOwnerClass()) {
                isContained = true;
                break;
            }
        }
        if (!isContained) {
            requests.add(appRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }


}
