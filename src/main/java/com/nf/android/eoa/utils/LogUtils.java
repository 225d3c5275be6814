/*
 * Each call goes to android.util.Log at a fixed level (debug, info, verbose or error) after
 * checking the shared enabled switch. The alias names only forward to d, i or e, so the switch
 * test and null handling sit in four methods.
 */
package com.nf.android.eoa.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Every method takes a tag and a message; the short names
 * (d, i, e) and the long ones (debug, info, error, log, logInfo) are the names the callers use.
 */
public class LogUtils {

    /** Set to false to silence all logging. */
    public static boolean enabled = true;

    /**
     * A null message is logged as the text "null" instead of being passed to Log.
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, text(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, text(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    /** Verbose log. */
    public static void log(String tag, String msg) {
        if (enabled) Log.v(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, text(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
