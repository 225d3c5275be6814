/*
 * Reads android.os.Build.MODEL and reports whether it is non-empty and begins with the prefix
 * CMR-AL19.
 */
package com.nf.android.common.utils;

import android.text.TextUtils;

public class DeviceUtils {
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isCmrAl19Device() {
        return !TextUtils.isEmpty(getDeviceModel()) && getDeviceModel().startsWith("CMR-AL19");
    }
}
