/*
 * Handles the result of the login started from the reviews tab. On RESULT_OK it refreshes the
 * fragment's login panel, then posts FilterEntry 24 on the EventBus. Any other result code leaves
 * both untouched.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.event.FilterEntry;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of the login opened from the reviews tab: the login panel goes away and the course is
 * reloaded (FilterEntry 24 without a course), which also brings the user's purchase state.
 */
class SuggestionResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final CourseSuggestionFragment fragment;

    SuggestionResultCallback(CourseSuggestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Runs before the post, so the panel is updated whatever the FilterEntry subscribers
            // do.
            fragment.updateLoginPanel();
            EventBus.getDefault().post(new FilterEntry(24));
        }
    }
}
