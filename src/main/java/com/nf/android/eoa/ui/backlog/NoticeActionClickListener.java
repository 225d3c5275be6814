/*
 * Title bar action on the notice list: it opens the notice editor for a result. The request code 1
 * is what the activity receives back in onActivityResult.
 */
package com.nf.android.eoa.ui.backlog;

import android.content.Intent;
import android.view.View;

import com.nf.android.eoa.ui.notice.AddNoticeActivity;

/** The title bar's action on the notice list: writes a new notice; the list reloads on return. */
class NoticeActionClickListener implements View.OnClickListener {

    private final BacklogTargetActivity activity;

    NoticeActionClickListener(BacklogTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AddNoticeActivity.class), 1);
    }
}
