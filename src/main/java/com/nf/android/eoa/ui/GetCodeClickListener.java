/*
 * Click listener for the code button: once the fragment's input check for this button passes, the
 * button is disabled and a code is requested for the typed mobile number.
 */
package com.nf.android.eoa.ui;

import android.view.View;

/** "Get code": asks for a code sent to the typed mobile number. */
class GetCodeClickListener implements View.OnClickListener {

    private final JoinFragment fragment;

    GetCodeClickListener(JoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkInput(v.getId())) {
            // Disabled at once, so repeat taps send no second request.
            v.setEnabled(false);
            fragment.requestValidateCode(fragment.mobileInput.getText().toString());
        }
    }
}
