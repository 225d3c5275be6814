/*
 * The first-page flag comes from the fragment's page at construction, so set the page before
 * building this callback.
 */
package com.nf.android.eoa.ui.reimburse;

/** A page of reimbursements waiting for the user's approval. */
class ApprovalListCallback extends ReimburseRowsCallback {

    ApprovalListCallback(ReimburseApprovalFragment fragment) {
        super(fragment.getActivity(), fragment.reimburses, fragment.items, fragment.adapter, fragment.page == 1);
    }
}
