package com.nf.android.common.indicater.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside another pager: while it can swipe, it keeps the outer pager from taking the
 * gesture.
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
        if (isCanScroll() && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
