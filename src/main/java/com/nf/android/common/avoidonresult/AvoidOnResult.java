/*
 * Adapts ActivityResultHelper's abstract callback class to the Callback interface, so callers can
 * pass an interface implementation or lambda. Each result is forwarded with its request code,
 * result code and data unchanged.
 */
package com.nf.android.common.avoidonresult;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity for a result and hands the result to a callback, through
 * ActivityResultHelper.
 */
public class AvoidOnResult {

    private final ActivityResultHelper helper;

    /**
     * The activity must be a FragmentActivity, because the helper casts it to one.
     */
    public AvoidOnResult(Activity activity) {
        helper = new ActivityResultHelper(activity);
    }

    public void startForResult(Intent intent, final Callback callback) {
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
