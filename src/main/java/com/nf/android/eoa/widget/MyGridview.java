/*
 * A GridView whose child measurement passes the incoming width measure spec to the superclass for
 * both the width and the height.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridview extends GridView {
    public MyGridview(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, widthMeasureSpec);
    }
}
