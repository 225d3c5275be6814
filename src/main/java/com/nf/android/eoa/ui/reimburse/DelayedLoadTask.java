/*
 * When run, calls fragment.loadPage(true); the task holds the fragment, so it stays reachable
 * while the task waits in a queue.
 */
package com.nf.android.eoa.ui.reimburse;

/** The first load of rejected reimbursements, posted once the fragment is ready. */
class DelayedLoadTask implements Runnable {

    private final ReimburseUnpassedFragment fragment;

    DelayedLoadTask(ReimburseUnpassedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage(true);
    }
}
