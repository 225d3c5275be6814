/*
 * Disables a text button during a countdown and shows the tick text with the remaining seconds,
 * then re-enables it and shows the finish text when the timer ends.
 */
package com.nf.android.eoa.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ButtonCountDownTimer extends CountDownTimer {
    private TextView button;
    private String finishText = "确定";
    private String tickText = "确定";
    /**
     * A colour of 0 means "not set": onTick and onFinish then leave the button's current text
     * colour alone.
     */
    private int finishColor;
    private int tickColor;

    public ButtonCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(finishText);
        if (finishColor != 0) {
            button.setTextColor(finishColor);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 1 rounds the remaining time up to whole seconds. Example: 4600ms left shows 5,
        // and 400ms left shows 1 rather than 0.
        int count = (int) ((millisUntilFinished / 1000) + 1);
        button.setEnabled(false);
        button.setText(tickText + "(" + count + ")");
        if (tickColor != 0) {
            button.setTextColor(tickColor);
        }
    }
}
