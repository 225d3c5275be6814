/*
 * Serves two fragments whose fields differ in name; each constructor maps its fragment's bean
 * list, row list, adapter and page number onto ReimburseRowsCallback, with page 1 taken as the
 * first page.
 */
package com.nf.android.eoa.ui.reimburse;

/** A page of reimbursements of one state. */
class ReimburseListCallback extends ReimburseRowsCallback {

    ReimburseListCallback(ReimburseAllFragment fragment) {
        super(fragment.getActivity(), fragment.reimburses, fragment.items, fragment.adapter2, fragment.page == 1);
    }

    ReimburseListCallback(ReimburseUnpassedFragment fragment) {
        super(fragment.getActivity(), fragment.reimburseList, fragment.adapterItems, fragment.listAdapter,
                fragment.pageIndex == 1);
    }
}
