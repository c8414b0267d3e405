/*
 * Shows the study videos for one plan in tabs. One StudyVideoFragment is created for each title in
 * the study_video_array resource, and each gets a status code and the plan id. The fragments sit
 * in a ViewPager linked to a TabLayout, and the plan id arrives as an intent extra set by start.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.ui.adapter.TitledFragmentAdapter;
import com.example.onlinestudy.ui.factory.StudyVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyVideoListActivity extends BaseToolBarActivity
        implements ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds the plan id extra, or -1 when the intent has none; every fragment gets the same value.
     */
    private int initialTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video_list);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("学习视频");

        initialTab = getIntent().getIntExtra(IntentKeys.studyPlanId, -1);

        initViews();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_study_video);
        viewPager = (ViewPager) findViewById(R.id.vp_study_video);

        String[] tabs = getResources().getStringArray(R.array.study_video_array);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            // map the tab index to the status code passed to the fragment
            int status;
            switch (i) {
                case 0:
                    status = 2;
                    break;
                case 1:
                    status = 0;
                    break;
                case 2:
                    status = 1;
                    break;
                default:
                    status = 2;
            }
            fragments.add(StudyVideoFragment.newInstance(status, initialTab));
        }

        TitledFragmentAdapter adapter = new TitledFragmentAdapter(
                getSupportFragmentManager(), tabs, fragments);
        viewPager.setAdapter(adapter);
        // Keeping as many offscreen pages as there are fragments means no tab's fragment is torn
        // down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // setupWithViewPager links tab selection with page swipes and takes the tab titles from
        // the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * planId is stored under the studyPlanId key that onCreate reads back.
     */
    public static void start(Context context, int planId) {
        Intent intent = new Intent(context, StudyVideoListActivity.class);
        intent.putExtra(IntentKeys.studyPlanId, planId);
        context.startActivity(intent);
    }
}
