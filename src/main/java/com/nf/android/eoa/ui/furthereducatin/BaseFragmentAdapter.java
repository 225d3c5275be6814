package com.nf.android.eoa.ui.furthereducatin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以固定的 Fragment 列表和标题数组为数据的 FragmentPagerAdapter。
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter
{

    protected List<Fragment> fragments;
    protected String[] titles;

    /**
     * Constructor.
     *
     * @param fm        The FragmentManager to be used by the adapter.
     * @param fragments A list of Fragments to manage by the adapter.
     * @param titles    An array of Title strings to fetch by the adapter.
     * @param behavior  The behavior flag passed to FragmentPagerAdapter.
     */
    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles, int behavior) {
        super(fm, behavior);
        // A null list is replaced by an empty one, so getCount reports 0 instead of throwing.
        this.fragments = (fragments == null) ? new ArrayList<>() : fragments;
        this.titles = titles;
    }

    
    /**
     * The constructor never stores null, so this stays false unless the field is reassigned.
     */
    public boolean isFragmentsNull(){
        return (fragments == null);
    }

    @Override
    public int getCount() {

        return isFragmentsNull() ? 0 : fragments.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        return isFragmentsNull() ? null : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds or null check, so titles needs one entry for every fragment position.
        return titles[position];
    }
}
