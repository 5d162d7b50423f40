/*
 * Backs a ViewPager with a fixed list of fragments: the page count and each page come from that
 * list, and a title array indexed the same way labels the tabs.
 */
package com.albevik.o2o.ui.finded.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment; page titles come from setTitles, in the same order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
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
        // Titles must be set before tabs ask for them and hold at least as many entries as there
        // are fragments, or this lookup throws.
        return titles[position];
    }
}
