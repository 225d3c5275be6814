/*
 * Forwards every click to the activity's submitSelection; it holds the activity so it can be set
 * as a click listener on a view.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;

/** The title bar's OK: hands back the checked work days. */
class SubmitSelectionListener implements View.OnClickListener {

    private final WorkPickActivity activity;

    SubmitSelectionListener(WorkPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSelection();
    }
}
