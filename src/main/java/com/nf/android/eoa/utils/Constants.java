/*
 * Holds two shared static int values that any class can read and change.
 */
package com.nf.android.eoa.utils;

public class Constants {
    public static int TYPE_MULTIPLIER     = 1000;
    public static int ID_OFFSET = 2000;
    
}
