/*
 * Backs a ViewPager with a fixed list of fragments, one page each, and a separate title array that
 * can be swapped without touching the pages.
 */
package com.nf.android.eoa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments with one tab title each; fragments.get(i) is page i under titles[i].
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * getItem and getCount both read this list, so its size sets the page count and its order sets
     * the page order.
     */
    private List<? extends Fragment> fragments;

    private String[] titles;

    public MyFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Replaces only the array; nothing is notified here, so the tabs show the new titles only when
     * the pager next asks for them.
     */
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
        // A null array, or one shorter than the fragment list, gives an empty title; two titles
        // over three pages leave page 2 blank.
        if (titles == null || position >= titles.length) {
            return "";
        }
        return titles[position];
    }
}
