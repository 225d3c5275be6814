/*
 * Routes an activity result to a callback object instead of the caller's own onActivityResult. The
 * helper finds or adds a ResultFragment without a view under a fixed tag, so all helpers on one
 * screen share one fragment and its callback table. Each start stores the callback under a fresh
 * request code, and the fragment's onActivityResult takes it out and calls it once. start and
 * launch are plain aliases.
 */
package com.nf.android.common.avoidonresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a callback instead of the caller's
 * onActivityResult. A small fragment without a view, added to the calling screen, starts the
 * activity and receives the result. The screen must be a FragmentActivity.
 */
public class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private final ResultFragment fragment;

    public ActivityResultHelper(Activity activity) {
        // The cast throws ClassCastException for an Activity that is not a FragmentActivity.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            // The commit runs at once, so the fragment is attached before the constructor returns
            // and startForResult can use it right away. The state-loss variant does not throw
            // after the screen has saved its state.
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    public void start(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void launch(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    /**
     * Receives the result of one started activity.
     */
    public abstract static class ActivityResultCallback {
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Keeps a callback per request code until its result arrives.
     */
    public static class ResultFragment extends Fragment {

        private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();
        private int nextRequestCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The retained instance keeps the callbacks map across a configuration change while
            // the started activity is open.
            setRetainInstance(true);
        }

        void startForResult(Intent intent, ActivityResultCallback callback) {
            int requestCode = nextRequestCode;
            // Codes cycle through 1..65535: after 65535 the expression gives 65535 % 65535 + 1 =
            // 1. A code is never 0 and always fits in 16 bits, the limit fragment request codes
            // have.
            nextRequestCode = nextRequestCode % 0xFFFF + 1;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultCallback callback = callbacks.get(requestCode);
            // The entry is removed before the call, so each code fires at most once; a result with
            // an unknown code is ignored.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
