/*
 * A ViewPager whose swiping can be switched off: one flag, set through setScanScroll, gates both
 * touch interception and touch handling.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlideViewPager extends ViewPager {

    public NoSlideViewPager(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    /*是否可以进行滑动*/
    private boolean scanScroll = true;

    public NoSlideViewPager(Context context){
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // With the flag false, super is never reached, so the pager neither intercepts nor
        // consumes touches and cannot be swiped by hand, while setting the current page in code is
        // unaffected.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return scanScroll && super.onTouchEvent(arg0);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.scanScroll = isCanScroll;
    }
}
