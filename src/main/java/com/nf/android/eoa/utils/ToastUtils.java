/*
 * Shows short or long toasts near the bottom of the screen using the application instance as
 * context. Empty messages and a missing application instance make a call do nothing.
 */
package com.nf.android.eoa.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.EOAApplication;

public class ToastUtils {

    /**
     * Holds the most recently created toast. Each call replaces it without cancelling the previous
     * one.
     */
    private static Toast toast;

    /**
     * 显示长时间弹框
     *
     * @param message
     */
    public static void showLongToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Before the application instance exists, the message is dropped silently.
        if (EOAApplication.getInstance() != null) {
            toast = Toast.makeText(EOAApplication.getInstance(), message, Toast.LENGTH_LONG);
            // The toast sits 64dp above the bottom edge, converted to pixels for the current
            // screen density.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(EOAApplication.getInstance(), 64));
            toast.show();
        }
    }

    /**
     * 显示短时间弹框
     *
     * @param message
     */
    public static void showShortToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (EOAApplication.getInstance() != null) {
            toast = Toast.makeText(EOAApplication.getInstance(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(EOAApplication.getInstance(), 64));
            toast.show();
        }
    }
}
