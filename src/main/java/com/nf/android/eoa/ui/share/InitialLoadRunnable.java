/*
 * When run, asks the fragment to load page 1; it keeps a reference to the fragment while it waits
 * to run.
 */
package com.nf.android.eoa.ui.share;

/** The first load of colleagues' shares, posted once the view exists. */
class InitialLoadRunnable implements Runnable {

    private final ColleagueShareFragment fragment;

    InitialLoadRunnable(ColleagueShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadShares(1);
    }
}
