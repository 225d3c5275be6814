/*
 * On RESULT_OK from the launched screen, asks AttendanceSettingActivity to reload its setting
 * items, passing true. Any other result leaves the list as it is.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

class SettingResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final AttendanceSettingActivity activity;

    SettingResultHandler(AttendanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.loadSettingItems(activity.getActivity(), true);
        }
    }
}
