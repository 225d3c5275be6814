/*
 * Runnable that, when run, dismisses the fragment's loading dialog and opens its member picker for
 * this customer's id with the given members.
 */
package com.nf.android.eoa.ui.customer;

import com.nf.android.eoa.ui.contactnew.DepMember;

class SwapCustomerTask implements Runnable {

    final MyCustomerSwapFragment fragment;
    final CustomerInfo customerInfo;
    final DepMember[] members;

    SwapCustomerTask(MyCustomerSwapFragment fragment, CustomerInfo customerInfo, DepMember[] members) {
        this.fragment = fragment;
        this.customerInfo = customerInfo;
        this.members = members;
    }

    @Override
    public void run() {

        fragment.loadingDialog.dismiss();
        fragment.openMemberPicker(customerInfo.id, members);
    }
}
