/*
 * Supplies a plain rectangle as the indicator's scroll bar: it spans the whole width it is given,
 * and the indicator places it at the top or bottom edge by its gravity.
 */
package com.nf.android.common.indicater.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid block of one colour, as wide as the tab and of a fixed height in pixels.
 */
public class ColorBlockScrollBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Gravity gravity;

    public ColorBlockScrollBar(Context context, int color, int height, Gravity gravity) {
        this.height = height;
        this.gravity = gravity;
        paint.setColor(color);
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // Never taller than the tab: a height of 10 px on an 8 px row gives 8.
        return Math.min(height, tabHeight);
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
