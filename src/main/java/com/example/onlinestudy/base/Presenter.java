/*
 * Contract for binding a presenter to a view and releasing it.
 */
package com.example.onlinestudy.base;

public interface Presenter<T extends BaseView> {

    void attachView(T baseView);

    void detachView();
}
