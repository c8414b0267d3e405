/*
 * Keeps the view from attachView until detachView sets it back to null.
 */
package com.example.onlinestudy.base;

public class BasePresenter<T extends BaseView> implements Presenter<T> {
    protected T view;

    @Override
    public void attachView(T baseView) {
        view = baseView;

    }

    @Override
    public void detachView() {
        this.view = null;
    }

}
