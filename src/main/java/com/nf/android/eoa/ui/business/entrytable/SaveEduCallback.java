/*
 * Handles the server reply to saving an education entry from AddEduBackgroundActivity. On success
 * it sets the activity's clearDraft flag, marks the form unmodified, copies the form's current
 * values and selected codes into a SchoolBean, returns it under the extra "data" with RESULT_OK
 * and finishes the activity; on failure it only toasts the server message.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

class SaveEduCallback implements AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity> {

    final AddEduBackgroundActivity activity;

    SaveEduCallback(AddEduBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
        if (isSuccess) {
            activity.clearDraft = true;
            ToastUtils.showShortToast("保存成功");
            activity.modified = false;

            SchoolBean schoolBean = new SchoolBean();
            // Only an existing school's id is carried over; for a new entry the id stays at
            // SchoolBean's default.
            if (activity.school != null) schoolBean.setId(activity.school.getId());
            schoolBean.setStartTime(activity.startTimeItem.getValue());
            schoolBean.setEndTime(activity.endTimeItem.getValue());
            schoolBean.setName(activity.nameItem.getValue());
            schoolBean.setNameCode(activity.nameCode);
            schoolBean.setEducation(activity.educationItem.getValue());
            schoolBean.setEducationCode(activity.educationCode);
            schoolBean.setMajor(activity.majorItem.getValue());
            schoolBean.setMajorCode(activity.majorCode);

            // The class given here does not decide delivery; setResult returns the intent to
            // whichever activity started this one for a result.
            Intent intent = new Intent(activity, EduBackgroundActivity.class);
            intent.putExtra("data", schoolBean);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (result != null) {
            ToastUtils.showShortToast("" + result.message);
        }
    }
}
