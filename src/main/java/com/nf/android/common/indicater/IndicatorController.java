/*
 * Adds timed paging to the binder: a main-thread handler runs a task that turns the pager one page
 * forward with animation and posts itself again after the set delay, until stopped.
 */
package com.nf.android.common.indicater;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator and pager binder that can also turn the pages by itself at a fixed interval,
 * going back to the first page after the last.
 */
public class IndicatorController extends IndicatorPagerBinder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            androidx.viewpager.widget.PagerAdapter pagerAdapter = viewPager.getAdapter();
            int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
            if (count > 1) {
                // Wraps around: with 3 pages, page 2 goes to 0. With one page or none the pager
                // stays put, but the task keeps rescheduling.
                setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public IndicatorController(IndicatorView indicatorView, ViewPager viewPager, boolean indicatorClickable) {
        super(indicatorView, viewPager, indicatorClickable);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    public void startAutoPlay() {
        // Pending runs are removed first, so repeated starts never leave two loops running; a
        // changed delay applies from the next posting.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, autoPlayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }
}
