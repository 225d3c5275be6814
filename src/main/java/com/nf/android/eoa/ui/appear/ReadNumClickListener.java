/*
 * Click listener for a report's read count: unless the count is null or exactly "0", it opens the
 * reader list screen for the report and passes report_id as eventId.
 */
package com.nf.android.eoa.ui.appear;

import android.content.Intent;
import android.view.View;

import com.nf.android.eoa.ui.notice.NoticeReadListAcivity;

/** The read count: opens the list of who has read the report, when anyone has. */
class ReadNumClickListener implements View.OnClickListener {

    private final BackLogDetailActivity activity;
    private final String readingNum;

    ReadNumClickListener(BackLogDetailActivity activity, String readingNum) {
        this.activity = activity;
        this.readingNum = readingNum;
    }

    @Override
    public void onClick(View v) {
        // The count is compared as text, so a count written any other way, such as "00", still
        // opens the list.
        if (readingNum == null || "0".equals(readingNum)) {
            return;
        }
        Intent intent = new Intent(activity, NoticeReadListAcivity.class);
        intent.putExtra("eventId", activity.appear.report_id);
        activity.startActivity(intent);
    }
}
