/*
 * Main-thread handler that drives the code button countdown. Each message 0 shows the seconds left
 * and reposts itself one second later with one less; when the count reaches 0, the button is
 * enabled again.
 */
package com.nf.android.eoa.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nf.android.eoa.R;

/** Counts down the seconds until another code may be asked for (message 0, arg1 = seconds left). */
class JoinHandler extends Handler {

    private final JoinFragment fragment;

    JoinHandler(JoinFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ends the chain once the fragment has left its activity, so no text is set on a detached
        // fragment. Other message codes are ignored.
        if (msg.what != 0 || fragment.getActivity() == null) {
            return;
        }
        if (msg.arg1 > 0) {
            fragment.mGetCode.setEnabled(false);
            fragment.mGetCode.setText(fragment.getString(R.string.l1_rest_code_wait, msg.arg1));
            // For example, arg1 60 shows 60, then 59 a second later, and so on down to 0.
            sendMessageDelayed(obtainMessage(0, msg.arg1 - 1, 0), 1000);
        } else {
            fragment.mGetCode.setEnabled(true);
            fragment.mGetCode.setText(R.string.l1_rest_get_code);
        }
    }
}
