/*
 * Shows a numeric SMS-code input row with a send-code button that counts down. createView and
 * bindView cache the button from the first view they see. The input's text is copied into the
 * inherited value on every change. startCountDown runs a one-second timer: each tick disables the
 * button and shows the remaining seconds, and the finish restores it. Both events notify the
 * CountDownListener.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ids.ColorResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SmsCodeItem extends AbsEditItem {

    /**
     * Cached from the first view bound; the timer always updates this instance, even if a later
     * view is bound.
     */
    TextView sendCodeButton;

    private SmsCountDownTimer countDownTimer;
    private boolean counting;

    private CountDownListener countDownListener;

    public SmsCodeItem(Context context, String key, boolean must, String inputHint) {
        super(context, key, must, inputHint);
    }

    public void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_smscode, null);

        // Only the first inflated view supplies the button; later calls keep the cached reference.
        if(sendCodeButton == null) {
            sendCodeButton = (TextView) returnView.findViewById(ViewIds.getsms);
        }

        bindView(returnView, position, root);
        return returnView;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        super.bindView(convertView, position, root);

        if(sendCodeButton == null) {
            sendCodeButton = (TextView) convertView.findViewById(ViewIds.getsms);
        }

        TextView inputName = (TextView) convertView.findViewById(ViewIds.item_name);
        inputName.setText(must? labelSpannable : key);

        EditText editText = (EditText)convertView.findViewById(ViewIds.ed_content);
        // Number keyboard only, for digit codes.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(inputHint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the inherited value in step with every edit, so it can be read without
                // touching the EditText.
                value = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Starts a new one-second-step timer each call and keeps it for cancelCountDown. Call it only
     * after a view exists, since ticks update sendCodeButton.
     */
    public void startCountDown(long millis) {
        countDownTimer = new SmsCountDownTimer(millis, 1000);
        countDownTimer.start();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDownUpdate();
    }

    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Makes the button clickable again, restores its blue color and original label, then tells
         * the listener.
         */
        @Override
        public void onFinish() {
            counting = false;
            sendCodeButton.setClickable(true);
            sendCodeButton.setTextColor(context.getResources().getColor(ColorResources.color_458be9));
            sendCodeButton.setText("获取验证码");
            if(countDownListener != null) {
                countDownListener.onCountDownUpdate();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setTextColor(context.getResources().getColor(ColorResources.color_999));
            // Whole seconds left, rounded down: 59,500 ms shows "59s".
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            if(countDownListener != null) {
                countDownListener.onCountDownUpdate();
            }
        }
    }
}
