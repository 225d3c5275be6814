/*
 * Confirmation screen shown after an HR submission, built around the BusinessEndBean passed in the
 * Intent. The title and tip text depend on the user's company type. The three buttons lead home,
 * to the submitted employee registration form for that company, or to the completed-process guide.
 * Pressing back is redirected home instead of popping this screen.
 */
package com.nf.android.eoa.ui.business.apphr;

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
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.DoneBusinessGuideActvity;
import com.nf.android.eoa.ui.main.MainActivity;

public class ShareHRDoneActivity extends ImmersiveBaseActivity {
    private BusinessEndBean businessEndBean;
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.look_form)
    Button lookForm;
    @BindView(R.id.checkProgress)
    Button checkProgress;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Both the look_form and checkProgress buttons pass this bean on, so callers must supply
        // the businessEndBean extra.
        this.businessEndBean = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
    }

    @Override
    public void initView(Bundle bundle) {
        // Company type 2 gets the update-information wording, and every other value gets the
        // onboarding registration wording.
        if (UserInfoBean.getInstance().getCompanyType()==2) {
            tvTitle.setText("更新资料");
            tvTips.setText("更新资料已经提交给HR，请等待HR审核确认");
        } else {
            tvTitle.setText("入职登记");
            tvTips.setText("入职信息和入职材料已经提交给HR，请等待HR审核确认");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not simply finish this screen; FLAG_ACTIVITY_CLEAR_TOP
        // removes the activities above an existing MainActivity in the task, this one included.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("提交详情").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.entry_done_activity;
    }


    @OnClick({R.id.finish, R.id.look_form, R.id.checkProgress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                //跳转主页面
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.look_form:
                Intent intent2 = new Intent(getActivity(), EntryApplyDetailActivity.class);
                intent2.putExtra("title", "员工登记表");
                // The detail screen receives the company id from businessEndBean together with a
                // fixed entryWay of 11.
                intent2.putExtra("companyId", businessEndBean.getCompanyId());
                intent2.putExtra("entryWay", 11);
                startActivity(intent2);
                break;
            case R.id.checkProgress:
                //跳转完成流程
                Intent intent3 = new Intent (mContext, DoneBusinessGuideActvity.class);
                intent3.putExtra("bean",businessEndBean);
                // The whole bean is forwarded, along with a fixed entryClass of 3.
                intent3.putExtra("entryClass",3);
                startActivity(intent3);
                break;
        }
    }
}
