/*
 * Restyles a tab's text each time the indicator reports its selection percent: onTransition finds
 * the tab's TextView, sets a colour blended channel by channel between the unselected and selected
 * colours, and interpolates the text size when both sizes are set. The setters return this for
 * chaining, and the alias setters write the same two fields.
 */
package com.nf.android.common.indicater.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.indicater.IndicatorView;

/**
 * Colours and sizes the text of each tab by how selected it is: the selected colour and size at 1,
 * the unselected ones at 0, blended in between. Sizes are in sp.
 */
public class TextColorSizeTransition implements IndicatorView.OnTransitionListener {

    /**
     * Default colours are opaque; sizes start at 0, which leaves the text size untouched.
     */
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;
    private float selectSize;
    private float unSelectSize;

    public TextColorSizeTransition setColors(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public TextColorSizeTransition setColor(int selectColor, int unSelectColor) {
        return setColors(selectColor, unSelectColor);
    }

    public TextColorSizeTransition setSizes(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public TextColorSizeTransition setSize(float selectSize, float unSelectSize) {
        return setSizes(selectSize, unSelectSize);
    }

    public TextColorSizeTransition setTextSizes(float selectSize, float unSelectSize) {
        return setSizes(selectSize, unSelectSize);
    }

    /**
     * The tab itself when it is a TextView, otherwise the first TextView inside it.
     */
    public TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        // Searched depth first in child order; the first TextView found wins, and null means there
        // is no text to style.
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = getTextView(group.getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        // Both sizes must be positive; unselected 14 and selected 18 at 0.25 give 15 sp.
        if (selectSize > 0 && unSelectSize > 0) {
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float fraction) {
        // Alpha uses an unsigned shift so opaque colours do not turn negative before blending.
        int a = channel(from >>> 24, to >>> 24, fraction);
        int r = channel((from >> 16) & 0xFF, (to >> 16) & 0xFF, fraction);
        int g = channel((from >> 8) & 0xFF, (to >> 8) & 0xFF, fraction);
        // Example: from 0xFF888888 to 0xFF000000 at 0.5, red goes from 136 to 68, giving
        // 0xFF444444.
        int b = channel(from & 0xFF, to & 0xFF, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int to, float fraction) {
        // Rounds to the nearest integer, so each channel stays between its two ends.
        return Math.round(from + (to - from) * fraction);
    }
}
