/*
 * Handles the buttons of the return-contract input dialog. Only the button with the listed view id
 * opens ReturnContractActivity, passing the fragment's contract id as "contractId". The dismiss
 * after the switch closes the dialog for every button. The newPhone text is not used.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nf.android.eoa.utils.DialogUtils;

// 退回合同
class ReturnContractClickListener implements DialogUtils.InputConfirmListener {
    final SignContractFirstPageFragment fragment;

    ReturnContractClickListener(SignContractFirstPageFragment signContractFirstPageFragment) {
        fragment = signContractFirstPageFragment;
    }

    @Override
    public void onClick(Dialog dialog, View view, String newPhone) {
        switch (view.getId()) {
            case 2131296589:
                Intent intent = new Intent(fragment.getActivity(), ReturnContractActivity.class);
                intent.putExtra("contractId", fragment.contractEntry.contractId);
                fragment.startActivity(intent);
                break;
        }
        dialog.dismiss();
    }
}
