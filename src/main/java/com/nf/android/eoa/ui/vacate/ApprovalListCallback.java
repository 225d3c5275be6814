/*
 * Passes the fragment's current page, read at construction, to VacateRowsCallback, which treats
 * page 1 as the first.
 */
package com.nf.android.eoa.ui.vacate;

/** A page of leave requests waiting for the user's approval. */
class ApprovalListCallback extends VacateRowsCallback {

    ApprovalListCallback(VacateApprovalFragment fragment) {
        super(fragment.getActivity(), fragment.vacates, fragment.adapterItems, fragment.adapter, fragment.currentPage);
    }
}
