/*
 * Pager meant to sit inside another scrolling parent: while its own swiping is on, every touch
 * event it receives asks the parent chain not to intercept, so outer pagers leave the drag to it.
 */
package com.nf.android.common.indicater.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside another pager: while it can scroll, its parents leave the swipes to it.
 */
public class SViewChildPager extends SViewPager {

    public SViewChildPager(Context context) {
        super(context);
    }

    public SViewChildPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swiping turned off through setCanScroll(false) no request is made, so parents may
        // intercept again and the outer pager takes the drag.
        if (isCanScroll() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
