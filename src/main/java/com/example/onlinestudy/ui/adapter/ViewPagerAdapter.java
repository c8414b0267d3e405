/*
 * Pages through a caller-supplied list of already built views. Each page is added to the ViewPager
 * when it is instantiated and removed when it is destroyed. The view itself is returned as the
 * page key, so isViewFromObject only needs an identity comparison.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;


    /**
     * Keeps the caller's list as given, so later changes to that list change the pages.
     */
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views != null? views.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        // Removes the same view instance that instantiateItem added for this position.
        viewPager.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager viewPager = (ViewPager) container;
        // Inserts the page at child index 0 and returns that same view as the key for the page.
        viewPager.addView(views.get(position), 0);
        return views.get(position);
    }
}
