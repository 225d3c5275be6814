/*
 * Reply to the join request: on success a toast is shown and the host activity finishes with
 * RESULT_OK. A failure does nothing here.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.HttpRequester;

/** The request to join was sent: the screen closes with OK. */
class JoinRequestCallback implements HttpRequester.DataCallBack {

    private final JoinFragment fragment;

    JoinRequestCallback(JoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        Activity activity = fragment.getActivity();
        // The fragment may have left its activity before the reply arrives, and then nothing is
        // done. The host must be a BaseActivity for the toast cast.
        if (activity != null) {
            ((BaseActivity) activity).showToast(activity.getString(R.string.l1_rest_join_sent));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
