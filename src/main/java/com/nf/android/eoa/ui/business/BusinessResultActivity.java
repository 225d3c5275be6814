/*
 * Result page shown after a business submission or a payment. initIntent reads an integer type (2
 * for payment, 1 for submitted business, -1 when absent) and a heading text. initView sets the
 * status and detail texts from that type and wires two buttons. The list button opens the
 * submitted-business list and closes this page. The contact button shows a call dialog, requests
 * the call permission on confirm and dials only if it is granted, while Back goes to MainActivity
 * rather than the previous screen.
 */
package com.nf.android.eoa.ui.business;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.ToastUtils;

/**
 * Description: 办理结果页
 */

public class BusinessResultActivity extends ImmersiveBaseActivity implements View.OnClickListener {
    @BindView(R.id.businessType)
    TextView businessTypeTv;
    @BindView(R.id.msgState)
    TextView msgState;
    @BindView(R.id.msgDetail)
    TextView msgDetail;
    @BindView(R.id.btn_back)
    Button   btnBack;     // 点击查看申请列表
    @BindView(R.id.btn_contact)
    Button   btnContact;  //点击联系客服
    @BindView(R.id.imageIcon)
    ImageView imageIcon;

    /**
     * BusinessPaymentConfirm sends 2; values other than 1 and 2 leave the layout's default status
     * texts.
     */
    private int    businessType;
    /**
     * Shown as the page heading, e.g. the business name passed from the payment screen.
     */
    private String resultText;

    @Override
    protected int getLayout() {
        return R.layout.activity_business_result;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessType = intent.getIntExtra("business_business_type", -1);
        resultText = intent.getStringExtra("business_result_type");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // An empty or missing heading keeps the layout's default text.
        if (!TextUtils.isEmpty(resultText)) {
            businessTypeTv.setText(resultText);
        }
        if (businessType == 2) {    //支付
            msgState.setText("支付成功");
            msgDetail.setText("如需开票，请联系客服");
        } else if (businessType == 1) {      //提交办理成功
            msgState.setText("办理成功");
            msgDetail.setText("处理结果请返回申请列表进行查看，如有疑问联系客服");
        }
        btnBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes the
        // activities above it, so Back doesn't lead to the payment screens.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleColor(Color.WHITE).setTitle("提交详情");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                // Finishes after starting the list, so going back from the list doesn't return
                // here.
                startActivity(new Intent(getActivity(), DoneBusinessActvity.class));
                finish();
                break;
            case R.id.btn_contact:
                DialogUtils.showConfirmDialog(getActivity(), "4000000000",getString(R.string.contact_phone), "呼叫", new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, String text) {
                        // Only the confirm button starts the call; every button press dismisses
                        // the dialog.
                        if (view.getId() == R.id.exit_submit) {
                            // The number is dialed only after CALL_PHONE is granted; on denial a
                            // toast explains why.
                            PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, "拨打电话权限",
                                    new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted(boolean granted) {
                                            if (granted) {
                                                PhoneUtils.callPhone(getActivity(),"4000000000");
                                            } else {
                                                ToastUtils.showShortToast("无法获取拨打电话权限");
                                            }
                                        }
                                    });
                        }
                        dialog.dismiss();
                    }
                });
                break;

        }
    }
}
