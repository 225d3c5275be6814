/*
 * Always passes true as the first-page flag, unlike ApprovalListCallback, which reads it from the
 * fragment's page.
 */
package com.nf.android.eoa.ui.reimburse;

/** All reimbursements pending the user's approval, in one list. */
class PendingApprovalCallback extends ReimburseRowsCallback {

    PendingApprovalCallback(ReimburseApprovalFragment fragment) {
        super(fragment.getActivity(), fragment.reimburses, fragment.items, fragment.adapter, true);
    }
}
