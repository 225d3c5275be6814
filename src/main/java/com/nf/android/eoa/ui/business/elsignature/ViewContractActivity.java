/*
 * Shows a signed contract as a web page under a watermark overlay and lets the user send it by
 * email. initView registers for EventBus events and calls fetchContractInfo, which stores the
 * contract, sets confirm and tips from alreadySendMail, and only then calls loadContract.
 * loadContract uses that contract to request the page URL and build the watermark. A FilterEntry
 * event with id 22 switches to the already-sent state, and releasing the back key closes the page.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.utils.WatermarkDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ViewContractActivity extends H5WebViewActivity {
    /**
     * Filled by ViewContractActivity_ViewBinding; null before binding and after unbind.
     */
    @BindView(2131296629) TextView tips;
    @BindView(2131297215) Button confirm;
    @BindView(2131296828) View mask;
    /**
     * Null until fetchContractInfo succeeds, so a confirm tap before then passes a null
     * "contractInfo" extra.
     */
    private UserContractRespone.Entry contract;

    /**
     * Runs on the main thread because it changes view visibility; id 22 gives the same state as
     * alreadySendMail == 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(FilterEntry event) {
        if (event.getId() == 22) {
            confirm.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
    }

    @Override public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with unregister in onDestroy; without registration, handleEvent is never called.
        EventBus.getDefault().register(this);
        confirm.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SendEmailActivity.class);
            intent.putExtra("contractInfo", contract);
            startActivity(intent);
        });
        fetchContractInfo(getActivity(), true);
        // Network images are allowed so pictures in the contract page load.
        dWebView.getSettings().setBlockNetworkImage(false);
        // 按back键返回上个页面
        dWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of back is handled, closing the activity instead of going
                // back in page history; the down event returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    finish(); // back button
                    return true;
                }
                return false;
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // get 合同html地址
    private void loadContract(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        // Falls back to an empty id when contract is null, though its only caller runs after
        // contract is set.
        api.getUserAlreadySigned(contract == null ? "" : contract.contractId)
            .enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
                @Override
                public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                    super.onResponse(call, response);
                    if (response.body() == null) return;
                    if (!response.body().success) return;
                    // Skips the view work if the activity was destroyed while the request was in
                    // flight.
                    if (isDestroyed()) return;
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // The cover and progress fields come from H5WebViewActivity and are
                            // shown while the page loads.
                            isShowCover = true;
                            llCover.setVisibility(View.VISIBLE);
                            llCover.setBackgroundColor(getResources().getColor(2131099814));
                            loadProgress.setVisibility(View.VISIBLE);
                            dWebView.loadUrl(response.body().entry);
                            String watermarkText = null;
                            // The watermark is the name plus the last four phone characters, e.g.
                            // name "N" and phone "13800001234" give "N1234"; a phone of four or
                            // fewer characters is used whole, and a null or empty one gives the
                            // name alone.
                            String phone = contract.mobilePhone;
                            if (!TextUtils.isEmpty(phone)) {
                                if (phone.length() > 4)
                                    phone = phone.substring(phone.length() - 4);
                                watermarkText = contract.name + phone;
                            } else {
                                watermarkText =  contract.name;
                            }
                            mask.setBackground(new WatermarkDrawable(getActivity(), watermarkText, true));
                        }
                    });
                }
            });
    }

    // 获取合同基本信息
    private void fetchContractInfo(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        api.getUserContractId(0)
            .enqueue(new BaseCallback<UserContractRespone>(activity, requestManager) {
                @Override
                public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> response) {
                    super.onResponse(call, response);
                    UserContractRespone item = response.body();
                    if (item == null) return;
                    if (!item.success) return;
                    // Stored before loadContract, which reads contractId, name and mobilePhone
                    // from it.
                    contract = item.entry;
                    if (contract.alreadySendMail == 1) {
                        confirm.setVisibility(View.GONE);
                        tips.setVisibility(View.VISIBLE);
                    } else {
                        confirm.setVisibility(View.VISIBLE);
                        tips.setVisibility(View.GONE);
                    }
                    // The page load is chained here so it runs only after the contract has been
                    // fetched.
                    loadContract(activity, true);
                }
            });
    }

    @Override protected int getLayout() {
        return 2131492933;
    }
}
