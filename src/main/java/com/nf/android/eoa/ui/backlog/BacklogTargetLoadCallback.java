/*
 * Reply to the to-do load request: on success the activity's result becomes RESULT_OK without
 * finishing, so the caller sees OK whenever the screen later closes. A failure leaves the result
 * as it was.
 */
package com.nf.android.eoa.ui.backlog;

import android.app.Activity;

import com.nf.android.eoa.utils.HttpRequester;

/** The to-do list was opened and marked as seen: the caller is told to refresh its counts. */
class BacklogTargetLoadCallback implements HttpRequester.DataCallBack {

    private final BacklogTargetActivity activity;

    BacklogTargetLoadCallback(BacklogTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
