package com.nf.android.eoa.ui.main;

/**
 * Told by a list tab about a handled result: the request code and the change of its count
 * (-1 when an entry left the list).
 */
public interface TabListener {
    void onResult(int requestCode, int delta);
}
