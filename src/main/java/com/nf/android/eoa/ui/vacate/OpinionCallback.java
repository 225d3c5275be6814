/*
 * Carries the row position and approval type chosen before the opinion dialog opened, and on
 * confirm passes them, with the entered text, to the fragment's submitApproval.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Dialog;
import android.view.View;

import com.nf.android.eoa.utils.DialogUtils;

/** The approver's opinion was entered: the approval is sent with it. */
class OpinionCallback implements DialogUtils.InputConfirmListener {

    private final VacateApprovalFragment fragment;
    private final int location;
    private final int type;

    OpinionCallback(VacateApprovalFragment fragment, int location, int type) {
        this.fragment = fragment;
        this.location = location;
        this.type = type;
    }

    @Override
    public void onClick(Dialog dialog, View v, String value) {
        // The dialog is dismissed before submitting, so it closes whatever the request then does.
        dialog.dismiss();
        // The type goes to the fragment as its decimal text.
        fragment.submitApproval(location, value, String.valueOf(type));
    }
}
