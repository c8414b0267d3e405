package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.onlinestudy.R;

/**
 * Container put around a screen's content in the layouts. Besides that content it holds a
 * loading, an empty and an error view, and shows one state at a time: showLoading, showEmpty and
 * showError lay their view over the content, showContent takes it away again. The content's own
 * visibility is never touched, so a child the screen hid stays hidden.
 * The error view has a retry button (setOnRetryClickListener), the empty view as a whole answers
 * setOnMainClickListener.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * 加载中
     */
    private View loadingView;
    /**
     * 暂无数据
     */
    private View emptyView;
    /**
     * 加载失败
     */
    private View errorView;
    private View retryButton;
    private OnClickListener retryClickListener;
    private OnClickListener mainClickListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the children of the XML are added, so the state views come after them and are
     * drawn on top.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initStateViews();
    }

    /**
     * Inflates the three state views once, hidden. A LoadingLayout built in code gets them on the
     * first show call.
     */
    private void initStateViews() {
        if (loadingView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        loadingView = inflater.inflate(R.layout.layout_loading_view, this, false);
        emptyView = inflater.inflate(R.layout.layout_empty_view, this, false);
        errorView = inflater.inflate(R.layout.layout_error_view, this, false);
        retryButton = errorView.findViewById(R.id.loading_layout_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                }
            }
        });
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainClickListener != null) {
                    mainClickListener.onClick(v);
                }
            }
        });
        // The loading and error views take the touches too, so the content under them cannot be
        // clicked while it is covered.
        loadingView.setClickable(true);
        errorView.setClickable(true);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        initStateViews();
        showState(loadingView);
    }

    /**
     * 显示内容
     */
    public void showContent() {
        initStateViews();
        showState(null);
    }

    /**
     * 显示暂无数据
     */
    public void showEmpty() {
        initStateViews();
        showState(emptyView);
    }

    /**
     * 显示加载失败
     */
    public void showError() {
        initStateViews();
        showState(errorView);
    }

    /**
     * Shows the given state view and hides the two others; null leaves only the content.
     */
    private void showState(View stateView) {
        loadingView.setVisibility(stateView == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(stateView == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(stateView == errorView ? VISIBLE : GONE);
        if (stateView != null) {
            stateView.bringToFront();
        }
    }

    /**
     * 设置重试点击事件 (the retry button of the error view)
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    /**
     * Click on the empty view.
     */
    public void setOnMainClickListener(OnClickListener listener) {
        this.mainClickListener = listener;
    }
}
