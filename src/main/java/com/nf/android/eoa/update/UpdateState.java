/*
 * Process-wide flags: downloading covers the transfer, and upgrading blocks further update checks.
 */
package com.nf.android.eoa.update;

public class UpdateState {
    public static boolean downloading = false;
    public static boolean upgrading = false;
}
