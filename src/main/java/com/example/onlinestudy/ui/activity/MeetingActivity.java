/*
 * Shows trailer lists for a category in a ViewPager, with three tabs for category id 1 and a
 * single page without tabs for any other id. start packs the id and name into the intent,
 * initViews reads them back to pick the tab titles and screen title, and setupTabs fills a
 * CategoryPagerAdapter with one TrailerFragment per title.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.model.CategoryEntity;
import com.example.onlinestudy.ui.factory.TrailerFragment;
import com.example.onlinestudy.ui.adapter.CategoryPagerAdapter;

public class MeetingActivity extends BaseToolBarActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    View lineView;

    CategoryPagerAdapter pagerAdapter;
    /**
     * The empty default sends setupTabs to its single-page branch unless initViews replaces it.
     */
    String[] tabTitles = new String[0];
    String typeName;
    int typeId;
    public static String EXTRA_TYPE_ID = "typeID";
    public static String EXTRA_TYPE_NAME = "typeName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        typeName = getIntent().getStringExtra(EXTRA_TYPE_NAME);
        // A missing id reads as 0, which also gives the single-page layout.
        typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, 0);
        if (typeId == 1) {
            tabTitles = new String[]{"全部", "收费", "免费"};
        }
        setTitle(typeName);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        lineView = findViewById(R.id.line_view);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        setupTabs();
    }

    private void setupTabs() {
        if (tabTitles != null && tabTitles.length > 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                CategoryEntity category = new CategoryEntity();
                category.setName(tabTitles[i]);
                // Each page's fragment is built from the title just set on its category, so page
                // order follows tabTitles.
                pagerAdapter.addPage(category, TrailerFragment.newInstance(category.getName()));
                tabLayout.addTab(tabLayout.newTab());
            }
            // Keeps one page on each side of the current one alive while swiping.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        } else {
            // Single page without tabs
            lineView.setVisibility(View.GONE);
            // This category has no name set, so the fragment receives whatever getName returns on
            // a fresh CategoryEntity.
            CategoryEntity category = new CategoryEntity();
            pagerAdapter.addPage(category, TrailerFragment.newInstance(category.getName()));
            tabLayout.setVisibility(View.GONE);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Launches the screen with the id that chooses tabbed or single-page layout and the name used
     * as its title.
     */
    public static void start(Context context, int typeId, String typeName) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra(EXTRA_TYPE_NAME, typeName);
        context.startActivity(intent);
    }
}
