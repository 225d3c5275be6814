/*
 * Passes page 1 whatever the fragment's current page is, so every response counts as a first page.
 */
package com.nf.android.eoa.ui.vacate;

/** All leave requests pending the user's approval, in one list. */
class ApprovalRefreshCallback extends VacateRowsCallback {

    ApprovalRefreshCallback(VacateApprovalFragment fragment) {
        super(fragment.getActivity(), fragment.vacates, fragment.adapterItems, fragment.adapter, 1);
    }
}
