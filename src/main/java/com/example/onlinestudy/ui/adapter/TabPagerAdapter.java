/*
 * Provides a fixed two-page pager. Position 0 creates a SchedulePageFragment and any other
 * position a DetailPageFragment, both built from the arg string given to the constructor.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.onlinestudy.ui.venue.DetailPageFragment;
import com.example.onlinestudy.ui.venue.SchedulePageFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String arg;

    public TabPagerAdapter(FragmentManager fm, String arg) {
        super(fm);
        this.arg = arg;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? SchedulePageFragment.newInstance(arg) : DetailPageFragment.newInstance(arg);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
