/*
 * Handles a year picked from a dialog on the salary guide screen: it labels the year with 年,
 * closes the dialog, then has the activity load that year's months.
 */
package com.nf.android.eoa.ui.mine;

import android.app.Dialog;

import com.nf.android.eoa.utils.DialogUtils;

class SalaryYearSelectListener implements DialogUtils.ItemSelectListener {

    final SalaryQueryGuideActivity guideActivity;

    SalaryYearSelectListener(SalaryQueryGuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void onItemSelect(Dialog dialog, String text, int position) {
        guideActivity.tvYear.setText(text + "年");
        dialog.dismiss();
        // Strips 年 back off the label, so loadMonths gets the bare text, for example "2023" to
        // "2023年" and back to "2023".
        guideActivity.loadMonths(guideActivity.tvYear.getText().toString().replace("年", ""));
    }
}
