package com.nf.android.eoa.ui.main;

/**
 * Told by a list tab that its count changed: the request code that caused it and the change
 * (+1 added, -1 removed).
 */
public interface TabUpdateListener {
    void onCountChanged(int requestCode, int delta);
}
