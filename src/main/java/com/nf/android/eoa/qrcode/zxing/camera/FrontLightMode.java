/*
 * Maps a stored setting to one of three torch modes; current reads the setting anew on each call.
 */
package com.nf.android.eoa.qrcode.zxing.camera;

import com.nf.android.eoa.utils.PrefsUtil;

/**
 * How the torch is used while scanning: ON, AUTO (switched by the ambient light sensor) or OFF.
 * The mode is the setting "preferences_front_light_mode", OFF when unset.
 */
public enum FrontLightMode {

    ON,
    AUTO,
    OFF;

    private static final String KEY = "preferences_front_light_mode";

    public static FrontLightMode current() {
        // An unset value reads as the name "OFF".
        String mode = PrefsUtil.getString(KEY, OFF.name());
        try {
            return valueOf(mode);
        } catch (IllegalArgumentException e) {
            // Any string that is not exactly ON, AUTO or OFF, including other letter case, also
            // gives OFF.
            return OFF;
        }
    }
}
