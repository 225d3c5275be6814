/*
 * Handles the result of a member-picker screen for AttendanceApplyActivity. On RESULT_OK it passes
 * the first returned DepMember to the activity's approver item, and refreshes the list only when
 * addMember accepts it.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.ToastUtils;

class FirstMemberResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final AttendanceApplyActivity activity;

    FirstMemberResultHandler(AttendanceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // Only the first entry of the returned array is used; any further selections are
            // ignored.
            DepMember[] dep2Members = (DepMember[]) data.getSerializableExtra("depMembersArrays");
            // addMember returns false when the member is already in the item, so the toast asks
            // the user to pick again and the list is not redrawn.
            if(!activity.approverItem.addMember(dep2Members[0])){
                ToastUtils.showShortToast("已存在列表中,请重新选择");
            }else {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
