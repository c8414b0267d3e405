/*
 * Minimal view contract that presenters use to show and hide loading.
 */
package com.example.onlinestudy.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

}
