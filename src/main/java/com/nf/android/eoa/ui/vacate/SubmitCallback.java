/*
 * Removes the approved row by the position it had when the approval was sent, from both the bean
 * list and the row list, then refreshes the adapter.
 */
package com.nf.android.eoa.ui.vacate;

import com.nf.android.eoa.utils.HttpRequester;

/** An approval was recorded: the request leaves the pending list. */
class SubmitCallback implements HttpRequester.DataCallBack {

    private final VacateApprovalFragment fragment;
    private final int location;

    SubmitCallback(VacateApprovalFragment fragment, int location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onSuccess(Object obj) {
        // The size check skips removal when the list has shrunk below that position since the
        // request went out; both lists lose the same index so they stay aligned.
        if (location < fragment.vacates.size()) {
            fragment.vacates.remove(location);
            fragment.adapterItems.remove(location);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
