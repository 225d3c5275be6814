/*
 * When run, calls the fragment's loadPassed; holding the fragment lets it be posted and run later.
 */
package com.nf.android.eoa.ui.vacate;

/** The first load of approved leave requests, posted once the fragment is ready. */
class PassedLoadTask implements Runnable {

    private final VacatePassedFragment fragment;

    PassedLoadTask(VacatePassedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPassed();
    }
}
