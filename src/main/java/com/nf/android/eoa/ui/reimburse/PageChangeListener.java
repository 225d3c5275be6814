/*
 * Writes each newly selected page index into the activity's selectedIndex field; scroll callbacks
 * keep SimpleOnPageChangeListener's empty defaults.
 */
package com.nf.android.eoa.ui.reimburse;

import androidx.viewpager.widget.ViewPager;

/** Keeps the tab screen's selected index in step with the pager. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ReimburseTabActivity activity;

    PageChangeListener(ReimburseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
    }
}
