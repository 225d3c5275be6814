/*
 * Keeps one delayed finish of the activity posted on the main looper. Each call that counts as
 * activity removes it and posts it again, so the activity ends only after a full quiet period.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left running.
 * onActivity restarts the count; pause stops it and resume starts it again.
 */
final class InactivityMonitor {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    InactivityMonitor(Activity activity) {
        this.activity = activity;
        // The count starts as soon as the monitor is made.
        onActivity();
    }

    void onActivity() {
        // Removing first keeps at most one finisher pending, so repeated calls push the deadline
        // back instead of adding more finishers.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    void pause() {
        handler.removeCallbacks(finisher);
    }

    void resume() {
        onActivity();
    }

    /**
     * Call this when the scanner closes: the finisher sits on the main looper and would otherwise
     * still run, and keep the activity referenced, for up to five minutes.
     */
    void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
