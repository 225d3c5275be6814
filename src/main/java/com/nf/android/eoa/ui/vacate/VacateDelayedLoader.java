/*
 * When run, calls loadVacates(false) on the fragment; the task holds the fragment so it can be
 * posted for later.
 */
package com.nf.android.eoa.ui.vacate;

/** The load posted each time the tab is shown, posted once the fragment is ready. */
class VacateDelayedLoader implements Runnable {

    private final VacateAllFragment fragment;

    VacateDelayedLoader(VacateAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadVacates(false);
    }
}
