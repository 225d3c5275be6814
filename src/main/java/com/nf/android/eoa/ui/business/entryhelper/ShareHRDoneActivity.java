/*
 * Confirmation screen shown after entry materials are submitted, with wording chosen by company
 * type: type 2 gets update-data text, any other type gets entry-registration text. Its three
 * buttons return to MainActivity, open the registration form detail for the company, or open the
 * progress guide; the last two both read the BusinessEndBean passed as "businessEndBean". Back
 * press also returns to MainActivity instead of simply closing this screen.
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
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.DoneBusinessGuideActvity;
import com.nf.android.eoa.ui.main.MainActivity;

public class ShareHRDoneActivity extends ImmersiveBaseActivity {

    @BindView(R.id.bottom_btn)
    Button finish;
    @BindView(R.id.lookForm)
    Button lookForm;
    @BindView(R.id.checkProgress)
    Button checkProgress;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;

    /**
     * Null when the extra is absent; the form and progress buttons read it directly.
     */
    private BusinessEndBean businessEnd;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessEnd = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Company type 2 switches both title and tip to the data-update wording.
        if (UserInfoBean.getInstance().getCompanyType() == 2) {
            tvTitle.setText("更新资料");
            tvTips.setText("更新资料已经提交给HR，请等待HR审核确认");
        } else {
            tvTitle.setText("入职登记");
            tvTips.setText("入职信息和入职材料已经提交给HR，请等待HR审核确认");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent(getActivity(), MainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
    }

    @OnClick({R.id.bottom_btn, R.id.lookForm, R.id.checkProgress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_btn:
                // Same return path as the back button.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.lookForm:
                Intent intent1 = new Intent(getActivity(), ElsignatureApplyDetailActivity.class);
                intent1.putExtra("title", "员工登记表");
                // The form detail is opened for the company recorded in businessEnd.
                intent1.putExtra("companyId", businessEnd.getCompanyId());
                intent1.putExtra("entryWay", 11);
                startActivity(intent1);
                break;
            case R.id.checkProgress:
                Intent intent2 = new Intent(mContext, DoneBusinessGuideActvity.class);
                // The whole bean is forwarded so the progress guide can show this submission.
                intent2.putExtra("bean", businessEnd);
                intent2.putExtra("entryClass", 3);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("提交详情").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_entry_done;
    }
}
