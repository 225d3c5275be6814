/*
 * Lets the user write feedback of at most 400 characters, shows a live count of the characters
 * left, and submits it from the title bar's right button. A TextWatcher trims any excess and
 * updates the count after each edit. submitFeedback posts the text with the user, company, device
 * model, stored device id and app version, and on success clears the field and shows a toast.
 */
package com.nf.android.eoa.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.ToastUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ImmersiveBaseActivity {

    @BindView(R.id.feedback_content)
    EditText feedback;
    @BindView(R.id.tv_input_count)
    TextView tvInputCount;

    /**
     * The limit is enforced by trimming in afterTextChanged, not by an input filter.
     */
    private int maxInputLength = 400;// 最多字符数

    @Override
    protected int getLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > maxInputLength) {
                    // Pasting up to 405 characters deletes the last 5, and the edit runs the
                    // watcher again, which then finds 400 and shows 0 left.
                    editable.delete(maxInputLength, editable.length());
                }
                // After the trim the count is never negative: 0 at 400 characters, 400 when empty.
                int count = maxInputLength - editable.length();
                tvInputCount.setText("还可以输入" + String.valueOf(count) + "个字");
            }
        });

    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.feedback)).setTitleTextColor(Color.WHITE).setRightTextVisible(true).setRightText(getString(R.string.str_submit)).setRightTextColor(Color.WHITE).setRightClickListener((View v) -> {
            // Submission is blocked only for a zero-length text; whitespace-only input is still
            // sent.
            if (!TextUtils.isEmpty(feedback.getText())) {
                submitFeedback();
            } else {
                ToastUtils.showShortToast("请输入您要反馈的内容");
            }
        });
    }

    private void submitFeedback() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(this);
        RequestParams param = new RequestParams();
        param.put("user_id", UserInfoBean.getInstance().getId());
        param.put("company_id", UserInfoBean.getInstance().getCompany_id());
        param.put("content", feedback.getText().toString());
        param.put("model", LoadingUtil.getDeviceModel());
        // Device id read from preferences, "" when none is stored.
        param.put("dev_id", PrefsUtil.getString("device_imei", ""));
        param.put("source", "Android");
        param.put("version", LoadingUtil.getVersionName(this));
        client.request(URLConstant.FEEDBACK, param);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {

            @Override
            public void onResult(boolean success, String content) {
                if (success) {
                    // Clearing the field also runs the watcher, which resets the count to 400.
                    feedback.setText(null);
                    ToastUtils.showShortToast(getString(R.string.submit_success));
                }
            }
        });
    }
}
