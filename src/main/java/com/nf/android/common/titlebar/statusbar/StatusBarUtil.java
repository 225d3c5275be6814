/*
 * Single static call that changes the window of the given Activity; each call replaces the colour
 * and the light-icon flag left by any earlier call.
 */
package com.nf.android.common.titlebar.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {

    /**
     * Sets the status bar colour; lightBar asks for dark status bar icons on a light colour.
     */
    public static void setColor(Activity activity, int color, boolean lightBar) {
        Window window = activity.getWindow();
        // The window paints the status bar background only with this flag set, and a translucent
        // status bar would not show the colour, so both flags are set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Reads the current flags and changes only the light-status bit, so the other system UI
        // flags on the decor view are kept.
        int flags = decor.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
