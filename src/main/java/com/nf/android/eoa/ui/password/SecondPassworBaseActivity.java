/*
 * Makes any activity that extends it ask for the second password again after too long in the
 * background. onPause stores the current time, and onResume compares that time with now. Past the
 * limit, onResume opens ConfirmPasswordMain for the user's password type, with the salary query
 * guide as the screen to open after success, and finishes.
 */
package com.nf.android.eoa.ui.password;

import android.content.Intent;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.mine.SalaryQueryGuideActivity;
import com.nf.android.eoa.utils.PrefsUtil;

public abstract class SecondPassworBaseActivity extends ImmersiveBaseActivity {

    private boolean shouldRecordEntry = true;

    @Override
    protected void onPause() {
        if (shouldRecordEntry) {
            long entryTime = System.currentTimeMillis();
            PrefsUtil.putLong("second_password_entry_time", entryTime);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        long lastEntryTime = PrefsUtil.getLong("second_password_entry_time", 0L);
        // A stored 0 means no time was recorded or a successful check removed it, so nothing is
        // enforced. Back after 301 seconds gives a delta of 301000, which is more than 300000.
        if (lastEntryTime > 0) {
            long delta = System.currentTimeMillis() - lastEntryTime;
            // after five minutes away the password has to be entered again
            if (delta > 300000L) {
                Intent intent = new Intent(getActivity(), ConfirmPasswordMain.class);
                intent.putExtra("confirmType", UserInfoBean.getInstance().getSecondPwdType());
                intent.putExtra("launchClass", SalaryQueryGuideActivity.class.getCanonicalName());
                getActivity().startActivity(intent);
                // Stops the onPause that follows finish from writing a fresh time, so the old time
                // stays until a successful check removes it.
                shouldRecordEntry = false;
                finish();
            } else {
                shouldRecordEntry = true;
            }
        }
    }
}
