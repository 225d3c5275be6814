/*
 * One static check that hands the mobile-number test to the shared StringUtils.isPhoneNumber; the
 * private constructor keeps the class from being created.
 */
package com.nf.android.eoa.utils;

import com.nf.android.common.utils.StringUtils;

/**
 * Checks of what a person types in when joining.
 */
public final class GreetingUtils {

    private GreetingUtils() {
    }

    public static boolean isMobileNumber(String text) {
        return StringUtils.isPhoneNumber(text);
    }
}
