package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;

/**
 * Empty view and presenter pair. The presenter is typed to this View, so it can only drive this
 * view.
 */
public interface Contract {
    interface View extends BaseView {

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View> {

    }

}
