/*
 * Only forwards the millisecond timestamp to DateUtils, so the wording and thresholds live there.
 */
package com.nf.android.eoa.utils;

/**
 * Relative time of comments ("刚刚", "5分钟前", ...), as DateUtils.formatRelativeTime.
 */
public class TimeUtils {

    public static String formatRelativeTime(long timeMillis) {
        return DateUtils.formatRelativeTime(timeMillis);
    }
}
