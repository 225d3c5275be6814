/*
 * Handles the result of the login started from the course introduction. On RESULT_OK it posts
 * FilterEntry 24 on the EventBus for whoever reloads the course, then redraws the adapter's rows.
 * Any other result code does nothing.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.event.FilterEntry;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of the login opened from the course introduction: the course is reloaded (FilterEntry 24
 * without a course) so the rows show what the logged-in user may see, and the rows are redrawn.
 */
class EventResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final CourseIntroductionFragment.CourseAdapter adapter;

    EventResultCallback(CourseIntroductionFragment.CourseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new FilterEntry(24));
            // Runs right after the post, so it draws the rows as they stand at that moment.
            adapter.notifyDataSetChanged();
        }
    }
}
