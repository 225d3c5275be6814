/*
 * Shows a configurable completion screen after signing. The icon, title bar text, heading,
 * description, top button label and the visibility of both buttons come from intent extras read in
 * initIntent. Those values are applied in initView and setTitleBar. The finish button and the back
 * key share one exit path. When the screen was opened with isFrom_sendEmail, it posts a
 * FilterEntry(22) on the default EventBus and closes; otherwise it starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The look_form button opens ViewContractActivity.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.ui.business.elsignature.ViewContractActivity;
import com.nf.android.eoa.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 签字完成提示页面
 */
public class ElSignatureDoneDetailActivity extends ImmersiveBaseActivity {
    /*
    * 从邮箱再次签署进入
    */
    private boolean isFromSendEmail;


    /**
     * Drawable id from the "iconResId" extra; it defaults to 0, which gives the icon no
     * background.
     */
    private int iconResId;
    private String titleString;
    private String topTipsString;
    /**
     * Shown in tvTips, while titleString goes to the title bar and topTipsString goes to tvTitle.
     */
    private String descString;

    private String topBtnString;
    private boolean showBottomBtn;
    /**
     * showTopBtn controls the finish button and showBottomBtn controls look_form. Both default to
     * false, so without the extras neither button is visible.
     */
    private boolean showTopBtn;


    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.top_icon)
    ImageView topIcon;
    @BindView(R.id.look_form)
    Button lookForm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected int getLayout() {
        return R.layout.activity_el_signature_done_detail;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key takes the same branch as the finish
        // button instead of just closing this screen.
        if (isFromSendEmail) {
            EventBus.getDefault().post(new FilterEntry(22));
            finish();
        } else {
            Intent openCameraIntent = new Intent(getActivity(), MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP closes the activities above it,
            // this one included.
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(openCameraIntent);
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        BusinessEndBean businessFailed = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
        iconResId = intent.getIntExtra("iconResId", 0);
        titleString = intent.getStringExtra("titleString");
        topTipsString = intent.getStringExtra("topTipsString");
        descString = intent.getStringExtra("descString");

        topBtnString = intent.getStringExtra("topBtnString");
        showBottomBtn = intent.getBooleanExtra("showBottomBtn", false);
        showTopBtn = intent.getBooleanExtra("showTopBtn", false);
        isFromSendEmail = intent.getBooleanExtra("isFrom_sendEmail", false);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // INVISIBLE rather than GONE keeps the space of a hidden button, so the layout does not
        // shift.
        lookForm.setVisibility(showBottomBtn ? View.VISIBLE : View.INVISIBLE);
        finish.setVisibility(showTopBtn ? View.VISIBLE : View.INVISIBLE);
        topIcon.setBackgroundResource(iconResId);
        // The label is set even when the button is hidden; a missing extra gives null, which the
        // button shows as empty text.
        finish.setText(topBtnString);
        tvTitle.setText(topTipsString);
        tvTips.setText(descString);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(titleString).setTitleColor(Color.WHITE);
    }

    @OnClick({R.id.finish, R.id.look_form})
    public void onClick(View v) {
        // Only the two ids listed in @OnClick are routed here.
        switch (v.getId()) {
            case R.id.finish:
                if (isFromSendEmail) {
                    EventBus.getDefault().post(new FilterEntry(22));
                    finish();
                } else {
                    Intent openCameraIntent = new Intent(getActivity(), MainActivity.class);
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(openCameraIntent);
                }
                break;
            case R.id.look_form:
                startActivity(new Intent(getActivity(), ViewContractActivity.class));
                break;
        }
    }
}
