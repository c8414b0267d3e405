/*
 * Base fragment that, on attach, keeps the host activity when it is a BaseToolBarActivity so
 * subclasses can reach it through getToolBarActivity(), and reports page start on resume and page
 * end on pause to Umeng analytics under the fixed tag "BaseFragment".
 */
package com.example.onlinestudy.ui.factory;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.example.onlinestudy.base.BaseToolBarActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    private final static String TAG = "BaseFragment";

    /**
     * 在fragment中可调用toolbar的方法
     */
    private BaseToolBarActivity toolBarActivity;

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        if(context instanceof BaseToolBarActivity) {
            this.toolBarActivity = (BaseToolBarActivity) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Throws rather than returning null when the host was not a BaseToolBarActivity or the
     * fragment has not been attached yet.
     */
    public BaseToolBarActivity getToolBarActivity() {
        if (null == toolBarActivity) {
            throw new IllegalArgumentException("the acticity must be extends BaseCompatActivity");
        }
        return toolBarActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
