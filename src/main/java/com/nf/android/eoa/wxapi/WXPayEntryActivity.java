/*
 * Receives WeChat payment results and relays them inside the app as a broadcast. onCreate and
 * onNewIntent both pass the incoming intent to the SDK's handleIntent, which calls back onReq or
 * onResp on this activity. Only pay responses are forwarded, carrying the error code and string,
 * and then the activity closes. Any other response leaves it open.
 */
package com.nf.android.eoa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // wxApi must exist before handleIntent runs; onNewIntent relies on it being set here.
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        String resultStr = "onPayFinish, errCode = " + resp.errCode;

        // Only pay responses are relayed; any other type is ignored and the activity is not
        // finished.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Components registered for this action receive the SDK's errCode and errStr as
            // extras.
            final Intent intent = new Intent("com.nf.android.eoa.wechat_receiver");
            intent.putExtra("wechat_errcode", resp.errCode);
            intent.putExtra("wechat_errstr", resp.errStr);

            sendBroadcast(intent);

            this.finish();
        }
    }
}
