/*
 * Shows a venue as two swipeable pages, a member tab and a venue tab, backed by TabPagerAdapter
 * for the venue id taken from the launching intent. The RadioButtons and the pager are kept in
 * step through onClick and onPageSelected, which also records currentPage. The single toolbar
 * action depends on that page: page 0 opens the QR screen and page 1 opens manual registration,
 * and the icon is swapped to match.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.ui.activity.mvp.ManualRegistrationActivity;
import com.example.onlinestudy.ui.adapter.TabPagerAdapter;
import com.example.onlinestudy.widget.MyViewPager;

/**
 * 场馆详情页
 */

public class VenueDetailActivity extends BaseToolBarActivity  implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    RadioGroup tabGroup;

    RadioButton memberTab;
    RadioButton venueTab;

    MyViewPager viewPager;
    /** 当前显示的页面位置 */
    private int currentPage;

    /**
     * Set in onCreateOptionsMenu; updateMenuIcon relies on it being assigned by then.
     */
    private MenuItem qrMenuItem;

    /** 会议ID */
    private String venueId;
    private String venueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_detail);
        toolbar = (Toolbar) findViewById(R.id.tb_venue_detail);
        initToolbarNavigation(true);
        // The venue name is read from the orgId key, matching how start() stores it.
        venueId = getIntent().getStringExtra(IntentKeys.meetId);
        venueName = getIntent().getStringExtra(IntentKeys.orgId);
        initViews();
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        memberTab = (RadioButton) findViewById(R.id.rb_member);
        venueTab = (RadioButton) findViewById(R.id.rb_venue);
        viewPager = (MyViewPager) findViewById(R.id.vp_venue);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), venueId);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Page 0 is shown first and currentPage defaults to 0, so the member tab starts selected.
        memberTab.setSelected(true);
        memberTab.setOnClickListener(this);
        venueTab.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qr_code, menu);
        qrMenuItem = menu.findItem(R.id.action_qr_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item lands here and is dispatched on the current page, not on the item id.
        if (currentPage == 0) {
            QrCodeActivity.start(this, 2, venueId);
        } else if (currentPage == 1) {
            ManualRegistrationActivity.start(this, 1, venueId, venueName);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are marked through setSelected rather than RadioGroup checking. currentPage is
        // updated before the icon so that updateMenuIcon sees the new page.
        memberTab.setSelected(position == 0);
        venueTab.setSelected(position == 1);
        currentPage = position;
        updateMenuIcon();
    }

    /**
     * 根据Tab修改菜单项的图标
     */
    private void updateMenuIcon() {
        if (currentPage == 0) {
            qrMenuItem.setIcon(R.drawable.play_two_dimension);
        } else if (currentPage == 1) {
            qrMenuItem.setIcon(R.drawable.add_article);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * venueOrg is stored under orgId and read back as venueName in onCreate.
     */
    public static void start(Context context, String venueId, String venueOrg) {
        Intent intent = new Intent(context, VenueDetailActivity.class);
        intent.putExtra(IntentKeys.meetId, venueId);
        intent.putExtra(IntentKeys.orgId, venueOrg);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Setting the pager item triggers onPageSelected, which then updates the tab selection and
        // the menu icon.
        if (v.getId() == R.id.rb_member) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.rb_venue) {
            viewPager.setCurrentItem(1);
        }
    }

}
