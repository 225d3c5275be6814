/*
 * When run, calls the fragment's loadPending; the task holds the fragment, so it can be posted and
 * run later.
 */
package com.nf.android.eoa.ui.vacate;

/** The first load of leave requests pending approval, posted once the fragment is ready. */
class ApprovalLoadTask implements Runnable {

    private final VacateApprovalFragment fragment;

    ApprovalLoadTask(VacateApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPending();
    }
}
