/*
 * Keeps category pages as two parallel lists filled only by addPage, so the entity at index i
 * titles the fragment at index i. getItem, getCount and getPageTitle all read those lists by
 * position. As with any FragmentStatePagerAdapter, notifyDataSetChanged must follow any addPage
 * once the pager is showing.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.example.onlinestudy.model.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private List<CategoryEntity> entities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    Context context;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void addPage(CategoryEntity entity, Fragment fragment) {
        entities.add(entity);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page stale, so each notifyDataSetChanged destroys the
        // fragments on screen and asks getItem for them again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return entities.get(position).getName();
    }
}
