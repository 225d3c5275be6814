/*
 * Backs a wheel with the consecutive integers from minValue to maxValue inclusive, computing each
 * label on demand instead of storing a list.
 */
package com.nf.android.eoa.widget.wheel;

/**
 * The numbers minValue..maxValue, each formatted with format (e.g. "%02d"), or as plain digits.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 1..12 gives 12 items, while a maxValue below minValue gives zero
        // or fewer.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // An index out of range yields null, which WheelView's onDraw treats as a row with nothing
        // to draw.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
