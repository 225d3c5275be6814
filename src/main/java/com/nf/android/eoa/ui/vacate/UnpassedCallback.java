/*
 * Reads the fragment's currentPage when built; page 1 marks a first-page load.
 */
package com.nf.android.eoa.ui.vacate;

/** A page of rejected leave requests. */
class UnpassedCallback extends VacateRowsCallback {

    UnpassedCallback(VacateUnpassedFragment fragment) {
        super(fragment.getActivity(), fragment.vacates, fragment.adapterItems, fragment.adapter, fragment.currentPage);
    }
}
