/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.nf.android.eoa.ui.main;

/** Told by a tab's list when one of its records was handled. */
public interface TabListener {
    void onResult(int requestCode, int change);
}
