/*
 * When a launched screen returns RESULT_OK, reads the DepMember from "depMemberObj" and opens
 * ContactPersonalInfoActivity with it, asking for a result under MainActivity.contactRequestCode.
 */
package com.nf.android.eoa.ui.main;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.mine.ContactPersonalInfoActivity;

class MainContactResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final MainActivity activity;

    MainContactResultCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, does nothing; on OK, data must be non-null.
        if (resultCode == Activity.RESULT_OK) {
            DepMember depMember = (DepMember) data.getSerializableExtra("depMemberObj");
            Intent i = new Intent(activity.getActivity(), ContactPersonalInfoActivity.class);
            i.putExtra("depMemberObj", depMember);
            activity.startActivityForResult(i, MainActivity.contactRequestCode);
        }
    }
}
