/*
 * When run, calls the fragment's loadHistory; as a Runnable it can be posted to run after the
 * fragment is set up.
 */
package com.nf.android.eoa.ui.vacate;

/** The first load of the approval history, posted once the fragment is ready. */
class HistoryLoadTask implements Runnable {

    private final VacateApprovalHistoryFragment fragment;

    HistoryLoadTask(VacateApprovalHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadHistory();
    }
}
