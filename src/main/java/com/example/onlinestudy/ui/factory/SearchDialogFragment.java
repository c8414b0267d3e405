/*
 * Dialog fragment that leaves view creation to the platform DialogFragment and only adds analytics
 * page tracking, starting its page in onResume and ending it in onPause.
 */
package com.example.onlinestudy.ui.factory;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public class SearchDialogFragment extends DialogFragment {

    private static final String TAG = "SearchDialogFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the platform base class builds; no custom layout is inflated.
        return super.onCreateView(inflater, container, savedInstanceState);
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
