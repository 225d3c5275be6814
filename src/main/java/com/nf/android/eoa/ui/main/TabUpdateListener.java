/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package com.nf.android.eoa.ui.main;

/** Told by a tab's list that the count shown for a tab changed by the given amount. */
public interface TabUpdateListener {
    void onCountChanged(int tab, int change);
}
