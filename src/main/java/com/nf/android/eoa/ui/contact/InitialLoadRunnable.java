/*
 * Runnable that loads page 1 of the fragment's work events when it runs; posting it delays the
 * first request until that point.
 */
package com.nf.android.eoa.ui.contact;

/** The first load of a member's work events, posted once the fragment is ready. */
class InitialLoadRunnable implements Runnable {

    private final WorkFlowFragment fragment;

    InitialLoadRunnable(WorkFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestPage(1);
    }
}
