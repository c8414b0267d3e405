/*
 * Base screen for the presenter pattern: it inherits the toolbar, request and analytics handling,
 * and binds the presenter that a subclass assigns to this view.
 */
package com.example.onlinestudy.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * activity 基类
 *
 * @param <T> MvpBasePresenter
 */
public abstract class BaseActivity<T extends Presenter> extends BaseToolBarActivity implements BaseView {
    protected Activity activity;
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            // Runs on every start, so the presenter is bound again after the screen comes back,
            // while unbinding happens only at destroy.
            presenter.attachView(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

    }
}
