/*
 * Same titled fragment pager as MyFragmentAdapter under another name; pages come from the fragment
 * list and tab titles from the title array.
 */
package com.nf.android.eoa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The older tab screens' name for the titled fragment pager.
 */
public class TabPagerAdapter extends MyFragmentAdapter {

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
