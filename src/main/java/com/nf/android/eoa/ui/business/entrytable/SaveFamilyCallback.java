/*
 * Handles the server reply to saving a family member from AddFamilyBackgroundActivity. On success
 * it sets clearDraft, marks the form unmodified, packs the member fields into a SchoolBean,
 * returns it as extra "data" with RESULT_OK and finishes; on failure it only toasts the message.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

class SaveFamilyCallback implements AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity> {

    final AddFamilyBackgroundActivity activity;

    SaveFamilyCallback(AddFamilyBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
        if (isSuccess) {
            activity.clearDraft = true;
            ToastUtils.showShortToast("保存成功");
            activity.modified = false;

            SchoolBean schoolBean = new SchoolBean();
            // Relation goes into role, gender into sex, phone into number and employer into unit;
            // the id is copied only when editing an existing member.
            if (activity.member != null) schoolBean.setId(activity.member.getId());
            schoolBean.setRole(activity.relationItem.getValue());
            schoolBean.setName(activity.nameItem.getValue());
            schoolBean.setSex(activity.genderItem.getValue());
            schoolBean.setAge(activity.ageItem.getValue());
            schoolBean.setNumber(activity.phoneItem.getValue());
            schoolBean.setUnit(activity.unitItem.getValue());

            Intent intent = new Intent(activity, EduBackgroundActivity.class);
            intent.putExtra("data", schoolBean);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (result != null) {
            ToastUtils.showShortToast("" + result.message);
        }
    }
}
