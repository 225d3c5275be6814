/*
 * When run, calls the fragment's loadUnpassed; as a Runnable it can be posted to run once the
 * fragment is set up.
 */
package com.nf.android.eoa.ui.vacate;

/** The first load of rejected leave requests, posted once the fragment is ready. */
class UnpassedLoadTask implements Runnable {

    private final VacateUnpassedFragment fragment;

    UnpassedLoadTask(VacateUnpassedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadUnpassed();
    }
}
