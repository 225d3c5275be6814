/*
 * Confirmation screen shown after an update is submitted: it reads a BusinessEndBean from the
 * intent and shows a fixed title and tip. It offers three buttons, for returning home, opening the
 * registration form and checking progress. Back does not simply close the screen but returns to
 * MainActivity with CLEAR_TOP set.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.ui.business.DoneBusinessGuideActvity;
import com.nf.android.eoa.ui.main.MainActivity;

public class ElsignatureUpdateDoneActivity extends ImmersiveBaseActivity {
    /**
     * Read from the "businessEndBean" extra in initIntent and passed on only by the progress
     * button.
     */
    private BusinessEndBean endBean;
    /**
     * These fields are filled by the generated binding class, and onClick is wired to the three
     * buttons by it.
     */
    @BindView(R.id.next)
    Button finish;
    @BindView(R.id.look_form)
    Button lookForm;
    @BindView(R.id.check_progress)
    Button checkProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        endBean = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("提交详情").setTitleColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("更新资料");
        tvTips.setText("更新资料已经提交，请等待审核确认");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_update_done;
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to start MainActivity with CLEAR_TOP instead of finishing, matching
        // the home button.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick({R.id.next, R.id.look_form, R.id.check_progress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                //返回首页
                startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.look_form:
                Intent intent = new Intent(getActivity(), ElsignatureApplyDetailActivity.class);
                // The detail screen is opened with entry way 11 and a fixed form title.
                intent.putExtra("entryWay", 11);
                intent.putExtra("title", "员工登记表");
                startActivity(intent);
                break;
            case R.id.check_progress:
                Intent intent1 = new Intent(mContext, DoneBusinessGuideActvity.class);
                intent1.putExtra("bean", endBean);
                // The progress screen receives the stored bean and entry class 3.
                intent1.putExtra("entryClass", 3);
                startActivity(intent1);
                break;
        }
    }
}
