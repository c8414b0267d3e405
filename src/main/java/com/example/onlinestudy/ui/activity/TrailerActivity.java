/*
 * Shows meeting trailers in three tabs, one TrailerFragment2 per entry of titles, paged by a
 * ViewPager; onCreate sets up the toolbar with an up button, then initViews builds the pager
 * adapter and setupTabs fills it and links it to the tab strip.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.model.CategoryEntity;
import com.example.onlinestudy.ui.adapter.CategoryPagerAdapter;
import com.example.onlinestudy.ui.factory.TrailerFragment2;

/**
 * 会议预告界面，按会议类型分页显示
 */
public class TrailerActivity extends BaseToolBarActivity {
    /**
     * The order here is the tab order, and each title is also passed to its fragment.
     */
    String[] titles = {"全部会议", "线上会议", "线下会议"};
    TabLayout tabLayout;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    View lineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.meeting_trailer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        lineView = findViewById(R.id.line_view);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        setupTabs();
    }

    private void setupTabs() {
        for (int i = 0; i < titles.length; ++i) {
            CategoryEntity category = new CategoryEntity();
            category.setName(titles[i]);
            // Each page gets a CategoryEntity with only its name set, and a fragment built from
            // that same name.
            pagerAdapter.addPage(category, TrailerFragment2.newInstance(category.getName()));
            tabLayout.addTab(tabLayout.newTab());
        }
        // Keeps one page on each side alive, so with three pages the middle tab holds all of them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }
}
