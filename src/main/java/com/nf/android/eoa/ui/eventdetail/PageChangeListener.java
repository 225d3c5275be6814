/*
 * On every page change, sets the activity title from its "fileName" extra. The text is the same
 * whichever position was selected.
 */
package com.nf.android.eoa.ui.eventdetail;

import androidx.viewpager.widget.ViewPager;

/** The page shown changed: the title follows it. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final SingleImageDetailActivity activity;

    PageChangeListener(SingleImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setTitle(activity.getIntent().getStringExtra("fileName"));
    }
}
