/*
 * Click listener for the title bar OK: it only calls the activity's onBackPressed, so the
 * activity's back handling decides what is handed back.
 */
package com.nf.android.eoa.ui;

import android.view.View;

/** The title bar's OK: hands back the members checked in the departments. */
class DeptConfirmClickListener implements View.OnClickListener {

    private final ChoiceMemberDeptActivity activity;

    DeptConfirmClickListener(ChoiceMemberDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
