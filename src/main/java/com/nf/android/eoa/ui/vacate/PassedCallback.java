/*
 * Reads the fragment's currentPage at construction; page 1 makes it a first-page load.
 */
package com.nf.android.eoa.ui.vacate;

/** A page of approved leave requests. */
class PassedCallback extends VacateRowsCallback {

    PassedCallback(VacatePassedFragment fragment) {
        super(fragment.getActivity(), fragment.vacates, fragment.adapterItems, fragment.adapter, fragment.currentPage);
    }
}
