/*
 * Reloads the notice list from page 1 whenever a launched screen returns RESULT_OK, except for
 * results whose request code equals the activity's detailRequestCode.
 */
package com.nf.android.eoa.ui.notice;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

class NoticeReloadResult extends ActivityResultHelper.ActivityResultCallback{
    final NoticeActivity activity;

    NoticeReloadResult(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != activity.detailRequestCode) {
                // Items are cleared before the reload so the fresh first page is not appended to
                // the old rows.
                activity.listItems.clear();
                activity.currentPage = 1;
                activity.loadNotices(activity.getActivity(), true);
            }
        }
    }
}
