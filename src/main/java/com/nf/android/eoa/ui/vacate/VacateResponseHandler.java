/*
 * Passes the fragment's itemList as the row list, and its currentPage, read when built.
 */
package com.nf.android.eoa.ui.vacate;

/** A page of the user's leave requests of one state. */
class VacateResponseHandler extends VacateRowsCallback {

    VacateResponseHandler(VacateAllFragment fragment) {
        super(fragment.getActivity(), fragment.vacates, fragment.itemList, fragment.adapter, fragment.currentPage);
    }
}
