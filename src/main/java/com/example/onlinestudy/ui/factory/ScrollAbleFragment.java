/*
 * Base fragment that gives subclasses typed access to a BaseToolBarActivity host. It records its
 * own analytics page while resumed, next to any page a subclass starts.
 */
package com.example.onlinestudy.ui.factory;

import android.support.v4.app.Fragment;

import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.widget.ScrollableHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollListener {
    private static final String TAG = "ScrollAbleFragment";

    private BaseToolBarActivity toolBarActivity;
    public BaseToolBarActivity getToolBarActivity(){
        // Reads the host again on every call and throws IllegalArgumentException when it is not a
        // BaseToolBarActivity, including when the fragment is detached and getActivity() is null.
        toolBarActivity = getActivity() instanceof BaseToolBarActivity ? (BaseToolBarActivity) getActivity() : null;
        if(toolBarActivity == null)
            throw new IllegalArgumentException("the acticity must be extends BaseCompatActivity");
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
