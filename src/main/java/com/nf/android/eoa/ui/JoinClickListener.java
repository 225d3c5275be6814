/*
 * Click listener for joining: the form is submitted only if the input check for this button passes
 * and then the user name check passes.
 */
package com.nf.android.eoa.ui;

import android.view.View;

/** "Join now": sends the registration once the form checks out. */
class JoinClickListener implements View.OnClickListener {

    private final JoinFragment fragment;

    JoinClickListener(JoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkInput(v.getId()) && fragment.checkUserName()) {
            fragment.submitRegister();
        }
    }
}
