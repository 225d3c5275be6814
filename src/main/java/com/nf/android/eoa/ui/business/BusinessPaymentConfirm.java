/*
 * Confirms and launches a WeChat payment for a submitted business item. initIntent reads a
 * BusinessEndBean and a JSON string of payment parameters. initView creates the WeChat API, shows
 * the item and amount and wires the pay button only when both are present, otherwise shows an
 * error dialog, and then registers a receiver for the result broadcast. Tapping the pay button
 * parses the JSON into a PayReq and sends it. The receiver later turns the returned error code
 * into the result screen, a cancel toast or a failure toast, and it is unregistered in onDestroy.
 */
package com.nf.android.eoa.ui.business;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPaymentConfirm extends ImmersiveBaseActivity implements View.OnClickListener {

    @BindView(R.id.allMoney)
    TextView       allMoney;
    @BindView(R.id.payMoneyItem)
    TextView       payItemName;
    @BindView(R.id.imageBtn2)
    Button         button;
    /**
     * Created in initView before showPaymentInfo wires the button, so it exists by the time
     * sendWechatPay can run.
     */
    private IWXAPI wxApi;

    private BusinessEndBean endBean;
    /**
     * JSON object string that must hold the appid, partnerid, prepayid, timestamp, sign, package
     * and noncestr keys read in sendWechatPay.
     */
    private String          payParams;

    @Override
    protected int getLayout() {
        return R.layout.activity_business_payment_confirm;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        endBean = (BusinessEndBean) intent.getSerializableExtra("bean");
        payParams = intent.getStringExtra("pay_params");
    }

    private BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.nf.android.eoa.wechat_receiver")) {
                // -10 is the fallback when the broadcast has no "wechat_errcode" extra; such
                // broadcasts are dropped.
                int errCode = intent.getIntExtra("wechat_errcode", -10);
                if (errCode == -10) {
                    return;
                }
                // 0 means success: opens the result page with type 2, which BusinessResultActivity
                // shows as a payment success, and clears the activities above it.
                if (errCode == 0) {
                    Intent resultIntent = new Intent(getActivity(), BusinessResultActivity.class);
                    resultIntent.putExtra("business_result_type", endBean.getBusinessName());
                    resultIntent.putExtra("business_business_type", 2);     //支付
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空activity
                    startActivity(resultIntent);
                    finish();
                } else if (-2 == errCode) {
                    ToastUtils.showShortToast("支付取消");
                } else {
                    String str = intent.getStringExtra("wechat_errstr");
                    if (TextUtils.isEmpty(str)) {
                        str = "支付失败";
                    }
                    ToastUtils.showShortToast(str + "，错误码：" + errCode);
                }

            }

        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        // The same app id string is registered again in sendWechatPay before each request.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER");
        // Without the bean or the parameters the pay button never gets a click listener; the
        // dialog's confirm button closes the screen.
        if (endBean != null && !TextUtils.isEmpty(payParams)) {
            showPaymentInfo();
        } else {

            DialogUtils.showConfirmDialog(this, "数据异常，请重试！","","确定", new DialogUtils.InputConfirmListener() {
                @Override
                public void onClick(Dialog dialog, View view, String text) {
                    if (view.getId() == R.id.exit_submit) {
                        finish();
                    }
                    dialog.dismiss();
                }
            });
        }


        // Paired with the unregister in onDestroy; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering broadcasts to this receiver.
        registerReceiver(wechatReceiver, new IntentFilter("com.nf.android.eoa.wechat_receiver"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageBtn2) {
            sendWechatPay();
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in initView, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(wechatReceiver);
        super.onDestroy();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("优服通支付").setTitleColor(Color.WHITE);
    }

    public void showPaymentInfo() {
        if (!TextUtils.isEmpty(endBean.getPaymentItem())) {
            payItemName.setText(endBean.getPaymentItem());
        }

        // The charge amount is appended as returned, e.g. 12.5 shows as "¥ 12.5".
        allMoney.setText("¥ " + endBean.getChargeAmount());

        // The only place the pay button gets a listener, so it does nothing when the intent data
        // was missing.
        button.setOnClickListener(this);

    }


    private void sendWechatPay() {
        // A request is built only when the WeChat client is installed; otherwise a dialog reports
        // it missing and its confirm button closes the screen.
        if (wxApi.isWXAppInstalled()) {
            wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            try {
                // A missing key or malformed JSON throws JSONException, which shows the data-error
                // dialog instead of sending.
                JSONObject json = new JSONObject(payParams);
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                // The payment result comes back later through wechatReceiver, not as a return
                // value here.
                wxApi.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showConfirmDialog(this, "数据异常，请重试！","","确定", new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, String text) {
                        if (view.getId() == R.id.exit_submit) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
            }
        } else {
            DialogUtils.showConfirmDialog(this, "未安装微信客户端！","","确定", new DialogUtils.InputConfirmListener() {
                @Override
                public void onClick(Dialog dialog, View view, String text) {
                    if (view.getId() == R.id.exit_submit) {
                        finish();
                    }
                    dialog.dismiss();
                }
            });
        }


    }

}
