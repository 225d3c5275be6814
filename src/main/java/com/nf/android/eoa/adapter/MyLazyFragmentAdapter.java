/*
 * Adds nothing to the titled fragment pager but its own name; pages, page count and titles all
 * come from MyFragmentAdapter's list and title array.
 */
package com.nf.android.eoa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of lazily loading fragments; the tab titles can be replaced later (e.g. to show a count),
 * after which the tab indicator is told to redraw.
 */
public class MyLazyFragmentAdapter extends MyFragmentAdapter {

    public MyLazyFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
