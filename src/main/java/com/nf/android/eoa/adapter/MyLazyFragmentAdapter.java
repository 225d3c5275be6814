package com.nf.android.eoa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of lazily loading fragments; the tab titles can be replaced later (e.g. to show a count),
 * after which the tab indicator is told to redraw.
 */
public class MyLazyFragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    private String[] titles;

    public MyLazyFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        if (titles == null || position >= titles.length) {
            return "";
        }
        return titles[position];
    }
}
