/*
 * Confirmation screen shown after updated data is submitted. Its title and tip text are fixed, and
 * its three bound buttons lead back to MainActivity, to ElsignatureApplyDetailActivity, or to
 * DoneBusinessGuideActvity with the BusinessEndBean received in the starting intent.
 */
package com.nf.android.eoa.ui.business.elsignature;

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
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.look_form)
    Button lookForm;
    @BindView(R.id.check_progress)
    Button checkProgress;
    /**
     * Read from the "businessEndBean" extra in initIntent and passed on only by the check_progress
     * button; it stays null if the extra is absent.
     */
    private BusinessEndBean businessEnd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessEnd = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("更新资料");
        tvTips.setText("更新资料已经提交，请等待审核确认");
    }

    @Override
    public void onBackPressed() {
        // The base back behaviour is not called. MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP instead, so an existing MainActivity in the task has the
        // activities above it cleared.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick({R.id.finish, R.id.look_form, R.id.check_progress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // Same route as the back key.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.look_form:
                Intent intent0 = new Intent(getActivity(), ElsignatureApplyDetailActivity.class);
                // entryWay 11 and the title are extras for the detail screen; their use is inside
                // that activity.
                intent0.putExtra("entryWay",11);
                intent0.putExtra("title","员工登记表");
                startActivity(intent0);
                break;
            case R.id.check_progress:
                Intent intent1 = new Intent(mContext, DoneBusinessGuideActvity.class);
                intent1.putExtra("bean", businessEnd);
                intent1.putExtra("entryClass", 3);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("提交详情").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_done2;
    }
}
