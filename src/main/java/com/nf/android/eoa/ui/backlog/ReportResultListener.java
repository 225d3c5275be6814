/*
 * Handles the result of the add-report screen opened from ReportTabActivity: on RESULT_OK it
 * selects the second tab and forwards the result to both report fragments, writing the activity's
 * package-private fields directly.
 */
package com.nf.android.eoa.ui.backlog;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

class ReportResultListener extends ActivityResultHelper.ActivityResultCallback {
    final ReportTabActivity reportActivity;

    ReportResultListener(ReportTabActivity reportTabActivity) {
        this.reportActivity = reportTabActivity;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if(i2 == Activity.RESULT_OK){
            reportActivity.currentPage = 1;
            reportActivity.tabIndicator.setCurrentItem(1);

            reportActivity.fragments.get(0).onActivityResult(i,i2,intent);
            reportActivity.fragments.get(1).onActivityResult(i,i2,intent);
        }
    }
}
