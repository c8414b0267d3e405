/*
 * Base fragment for the presenter pattern: it keeps the host context, calls the subclass's
 * initData in onCreate, and inflates getLayoutId() as rootView. It binds the presenter once the
 * view exists and unbinds it when the view is destroyed, so one presenter can be bound to several
 * successive views of the same fragment.
 */
package com.example.onlinestudy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment
 */
public abstract class BaseFragment<T extends Presenter> extends Fragment implements BaseView {

    protected Context context;
    protected Activity activity;
    protected T presenter;
    /**
     * 布局
     */
    protected View rootView;

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context act) {
        context = act;
        // The host context is assumed to be an Activity; any other context makes this cast throw.
        activity = (Activity) context;
        super.onAttach(act);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    /**
     * 绑定presenter
     *
     * @param view
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to be assigned by this point, for example in initData, because it is
        // used here without a null check.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
