/*
 * Supplies a WheelView's item count and the label for each index.
 */
package com.nf.android.eoa.widget.wheel;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
