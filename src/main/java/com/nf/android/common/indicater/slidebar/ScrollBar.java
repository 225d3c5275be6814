/*
 * An indicator asks the bar for a size to fit a tab, picks the edge by its gravity, then passes
 * the final bounds to draw.
 */
package com.nf.android.common.indicater.slidebar;

import android.graphics.Canvas;

/**
 * The mark an indicator draws under (or over) its current tab.
 */
public interface ScrollBar {

    enum Gravity {
        TOP, BOTTOM
    }

    Gravity getGravity();

    /**
     * Height of the bar for a tab of the given height.
     */
    int getHeight(int tabHeight);

    /**
     * Width of the bar for a tab of the given width.
     */
    int getWidth(int tabWidth);

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
