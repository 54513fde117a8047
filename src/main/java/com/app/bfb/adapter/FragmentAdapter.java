/*
 * Hands a ViewPager the fragment at each position of the list given to the constructor, and
 * reports the list size as the page count. Later changes to that list are not announced to the
 * pager by this class.
 */
package com.app.bfb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定 Fragment 列表的 ViewPager 适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
