/*
 * When run, calls the fragment's pull-down refresh handler with a null argument, so the first load
 * reuses that handler rather than a separate load method.
 */
package com.nf.android.eoa.ui.vote;

/** The first load of finished votes, posted once the fragment is ready. */
class VacateRefreshTask implements Runnable {

    private final VoteOverFragment fragment;

    VacateRefreshTask(VoteOverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onPullDownToRefresh(null);
    }
}
