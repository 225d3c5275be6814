/*
 * The four dp names all share dp2px, while pxToSp returns an unrounded float.
 */
package com.nf.android.common.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the display metrics of the given context. Results in
 * pixels are rounded to the nearest whole pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels when the
        // system text is larger.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
