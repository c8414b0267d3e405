/*
 * Pages a fixed list of fragments through FragmentStatePagerAdapter, taking tab titles by index
 * from a parallel array. The page count comes from the fragment list, so titles must have at least
 * as many entries, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;
    public TitledFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance at that index rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
