// Small replacement of the ImageSelector library fork's (com.donkingliang.imageselector) dp-to-pixel helper.
package com.donkingliang.imageselector.utils;

import android.content.res.Resources;

public class DensityUtils {

    /** dp in pixels at the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
