/*
 * Holds the notice screen and, only when the publish screen returns RESULT_OK, resets its page
 * field before asking for a reload.
 */
package com.nf.android.eoa.ui.notice;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

/**
 * After a notice was published (RESULT_OK from AddNoticeActivity), reloads the notice list from
 * page 1 so the new notice shows.
 */
class AddNoticeResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final NoticeActivity activity;

    AddNoticeResultCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The page must be reset before loadNotices runs so the request asks for the first
            // page; a cancel or any other result leaves the list as it is.
            activity.page = 1;
            activity.loadNotices(activity.getActivity(), true);
        }
    }
}
