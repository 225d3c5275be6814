/*
 * Sends the user either straight to a target screen or through second-password verification first.
 * A one-minute lockout stored under "errorCountTime" is checked first, then a five-minute grace
 * window since the last successful entry. Outside the window, the stored password type picks the
 * verification screen, which receives the target class name as "launchClass".
 */
package com.nf.android.eoa.ui.password;

import android.content.Context;
import android.content.Intent;

import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

public class SecondPasswordGate {

    public static void launchWithVerify(Context context, String clazz) {
        // 输入错误过多后需等待1分钟
        long errorCountTime = PrefsUtil.getLong("errorCountTime", 0L);
        if (errorCountTime > 0) {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - errorCountTime;
            long minute = 1 * 60 * 1000;
            // For example, a lockout stamped 45000 ms ago leaves 15000 ms, so the toast says 15
            // seconds. With under 1000 ms left, remainS is 0 and the check falls through.
            if (time < minute) {
                long remainTime = minute - time;
                int remainS = (int) (remainTime / 1000);
                if (remainS > 0) {
                    ToastUtils.showShortToast("输入错误次数过多，请 " + remainS + " 秒后重试");
                    return;
                }
            }
        }
        int pwdType = UserInfoBean.getInstance().getSecondPwdType();
        long lastPswTime = PrefsUtil.getLong("second_password_entry_time", 0L);
        long time = System.currentTimeMillis() - lastPswTime;
        // 上次验证在5分钟内时直接启动目标页面
        if (lastPswTime != 0 && (lastPswTime <= 0 || time <= 5 * 60 * 1000)) {
            Intent intent1 = new Intent();
            intent1.setClassName(context, clazz);
            context.startActivity(intent1);
        } else {
            // Type 0 means no second password is set yet, so identity confirmation runs with
            // isFirstTime true.
            if (pwdType == 0) {
                Intent intent = new Intent(context, ConfirmIdenfityActivity.class);
                intent.putExtra("isFirstTime", true);
                intent.putExtra("launchClass", clazz);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ConfirmPasswordMain.class);
                intent.putExtra("confirmType", pwdType);
                intent.putExtra("launchClass", clazz);
                context.startActivity(intent);
            }
        }
    }
}
