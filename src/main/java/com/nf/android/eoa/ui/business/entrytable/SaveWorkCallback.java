package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

/**
 * Handles the server reply to saving a work entry from AddWorkExperienceActivity. On success it
 * sets draftSaved, marks the form unmodified, returns the company, position and dates in a
 * SchoolBean as extra "data" with RESULT_OK and finishes; on failure it only toasts the message.
 */
class SaveWorkCallback implements AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity> {

    final AddWorkExperienceActivity activity;

    SaveWorkCallback(AddWorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
        if (isSuccess) {
            activity.draftSaved = true;
            ToastUtils.showShortToast("保存成功");
            activity.modified = false;

            SchoolBean schoolBean = new SchoolBean();
            if (activity.school != null) schoolBean.setId(activity.school.getId());
            // Company name is stored as name and position as role; the id is kept only for an
            // existing entry.
            schoolBean.setName(activity.companyItem.getValue());
            schoolBean.setRole(activity.positionItem.getValue());
            schoolBean.setStartTime(activity.startTimeItem.getValue());
            schoolBean.setEndTime(activity.endTimeItem.getValue());

            Intent intent = new Intent(activity, EduBackgroundActivity.class);
            intent.putExtra("data", schoolBean);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (result != null) {
            ToastUtils.showShortToast("" + result.message);
        }
    }
}
