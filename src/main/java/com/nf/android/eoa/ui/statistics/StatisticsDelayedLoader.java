/*
 * When run, calls requestStatistics on the activity; as a Runnable the call can be posted to run
 * later.
 */
package com.nf.android.eoa.ui.statistics;

/** Asks for the statistics once the screen has settled. */
class StatisticsDelayedLoader implements Runnable {

    private final StatisticsMainActivity activity;

    StatisticsDelayedLoader(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestStatistics();
    }
}
