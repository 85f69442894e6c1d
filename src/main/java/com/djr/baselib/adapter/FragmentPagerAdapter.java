/*
 * Feeds a fixed list of fragments to a ViewPager through the support pager adapter; the page count
 * comes from the fragment list and each title from the title list at the same index.
 */
package com.djr.baselib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of fixed fragments, each titled by the title at the same index.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the fragments, gives the uncovered pages a null
        // title instead of an exception.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
