/*
 * Stores each selected page's index in the activity's selectedTab field; other pager callbacks
 * keep SimpleOnPageChangeListener's empty defaults.
 */
package com.nf.android.eoa.ui.vacate;

import androidx.viewpager.widget.ViewPager;

/** Keeps the tab screen's selected tab in step with the pager. */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final VacateTabActivity activity;

    TabPageChangeListener(VacateTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedTab = position;
    }
}
