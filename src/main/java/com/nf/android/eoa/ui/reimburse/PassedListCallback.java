/*
 * The fragment's page, read when this callback is built, sets the first-page flag only when it is
 * 1.
 */
package com.nf.android.eoa.ui.reimburse;

/** A page of approved reimbursements. */
class PassedListCallback extends ReimburseRowsCallback {

    PassedListCallback(ReimbursePassedFragment fragment) {
        super(fragment.getActivity(), fragment.reimburses, fragment.items, fragment.adapter, fragment.page == 1);
    }
}
