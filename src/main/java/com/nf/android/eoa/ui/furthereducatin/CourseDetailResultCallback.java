/*
 * Handles the result of the login started from the course detail screen. On RESULT_OK it calls
 * loadCourse again with the activity's context and true. Any other result code changes nothing.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

/**
 * Result of the login opened by the buy button: once logged in, the course is loaded again so its
 * bars show the user's purchase state.
 */
class CourseDetailResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final CourseDetailActivity activity;

    CourseDetailResultCallback(CourseDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.loadCourse(activity.getActivity(), true);
        }
    }
}
