/*
 * Fragment base that holds back loadData until the activity has been created and the fragment has
 * first been marked visible, in either order. After that it reports visibility changes through
 * onVisible, onHidden and onFirstHidden. Resume and pause become visible and hidden events only
 * while the visibility hint is true. The first resume is skipped because the first load already
 * covers it.
 */
package com.example.onlinestudy.base;

import android.os.Bundle;

/**
 * 懒加载fragment
 */
public abstract class LazyFragment extends com.example.onlinestudy.ui.factory.BaseFragment {
    protected static final String TAG = LazyFragment.class.getSimpleName();

    /**
     * 是否第一次可见
     */
    protected boolean isFirstVisible = true;

    /**
     * 是否第一次不可见
     */
    protected boolean isFirstHidden = true;

    /**
     * 是否第一次onResume
     */
    protected boolean isFirstResume = true;

    /**
     * 是否已准备好加载数据
     */
    protected boolean isInitialized;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // 如果不是第一次与用户可见
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 可见
            if (isFirstVisible) {
                isFirstVisible = false;
                tryLoadData();
            } else {
                onVisible();
            }
        } else {
            // 不可见
            if (isFirstHidden) {
                isFirstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * 第二次调用时才加载数据
     */
    public synchronized void tryLoadData() {
        // The first call only marks readiness and the second one loads. For example, a hint of
        // true arriving first sets the flag, and onActivityCreated then calls loadData. A fragment
        // whose hint never becomes true never loads.
        if (isInitialized) {
            loadData();
        } else {
            isInitialized = true;
        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData();


    /**
     * 可见
     */
    public abstract void onVisible();

    /**
     * 第一次不可见的时候
     */
    public abstract void onFirstHidden();

    /**
     * 不可见
     */
    public abstract void onHidden();
}
