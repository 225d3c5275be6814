/*
 * Reply to the manual member submit: on success a toast confirms it and the screen finishes with
 * RESULT_OK for its caller. A failure does nothing here, so the screen stays open with its input.
 */
package com.nf.android.eoa.ui.contact;

import android.app.Activity;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.HttpRequester;

/** The typed-in members were added: the screen closes with OK. */
class ManualSubmitCallback implements HttpRequester.DataCallBack {

    private final ManualInputContactActivity activity;

    ManualSubmitCallback(ManualInputContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.showToast(activity.getString(R.string.l1_rest_added));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
