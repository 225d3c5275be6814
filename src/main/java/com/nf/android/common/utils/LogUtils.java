/*
 * Both logging methods have empty bodies, so each call returns without effect.
 */
package com.nf.android.common.utils;

public class LogUtils {
    public static void logInfo(String filename, String value) {
    }
    public static void logError(String filename, String value) {
    }
}
