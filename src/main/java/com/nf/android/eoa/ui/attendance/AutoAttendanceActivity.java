/*
 * Shows a settings list with one toggle for automatic clock-in, backed by a cached flag in the
 * user info singleton. createItems reads the cached flag to set the toggle. A tap flips the row at
 * once and calls requestAutoPunchCard with the new state. The server response then either writes
 * the change into the cache or puts the row back, so the row and the cache agree with the last
 * answer received.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自动打卡
 */

public class AutoAttendanceActivity extends BaseAbsListItemActivity {


    /**
     * Kept so the click handler and the network callbacks read and set the same row.
     */
    private CheckboxItem autoPunchCardItem;

    @Override
    protected void setTitleBar() {
        titleBar.setLeftVisible(true);
        titleBar.setLeftImage(R.drawable.basetitlebar_back);
        titleBar.setTitle("自动打卡");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_modify_notify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();
        // The initial checked state comes from the cache only; no request is made when the screen
        // opens.
        boolean whetherAutoPunchCard = UserInfoBean.getInstance().isWhetherAutoPunchCard();
        DividerItem dividerItem = new DividerItem(getActivity(), 13);
        items.add(dividerItem);

        autoPunchCardItem = new CheckboxItem(getActivity(), "自动打上班卡");
        autoPunchCardItem.setChecked2(whetherAutoPunchCard);
        // Only the view with id bu_toggle triggers this; the row flips before the request so the
        // UI answers at once, and the request reads the new state back from the row.
        autoPunchCardItem.setClickListenerForIds(view -> {
            autoPunchCardItem.setChecked2(!autoPunchCardItem.isChecked());
            adapter.notifyDataSetChanged();
            requestAutoPunchCard(getActivity(), true);
        },R.id.bu_toggle);
        items.add(autoPunchCardItem);
        StyledTextItem styledTextItem = new StyledTextItem(getActivity(), "到达上班地点后，打开优服通即可自动打卡。", getResources().getColor(R.color.color_666666));
        styledTextItem.setTextSizeRes(R.dimen.dimen_12);
        styledTextItem.setGravity(Gravity.LEFT);
        styledTextItem.setSeparatorVisible(false);
        items.add(styledTextItem);

        return items;
    }


    private void requestAutoPunchCard(Activity context, boolean showLoading) {
        RequestManager requestManager = new RequestManager.Builder()
                .setShowLoading(showLoading)
                .build(context);
        // Read after the tap has flipped the row, so with the cache at false a tap sends 1, and
        // success then stores true.
        int autoPunchCard = autoPunchCardItem.isChecked() ? 1 : 0;
        requestManager.createService(EoaApi.class)
                .openAutoPunchCard(autoPunchCard)
                .enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null) {
                            if (response.body().success) {
                                // The cache is written only after a confirmed change, which
                                // restoreAutoPunchRow relies on to know the last accepted state.
                                UserInfoBean.getInstance().setWhetherAutoPunchCard(autoPunchCardItem.isChecked());
                            } else {
                                // On failure the server message is shown, then the row is flipped
                                // back and the cached flag matches the restored state. A null body
                                // restores the row to the cached flag.
                                ToastUtils.showShortToast(response.body().message);
                                AutoAttendanceActivity.this.getActivity().runOnUiThread(() -> {
                                    autoPunchCardItem.setChecked2(!autoPunchCardItem.isChecked());
                                    adapter.notifyDataSetChanged();
                                    UserInfoBean.getInstance().setWhetherAutoPunchCard(autoPunchCardItem.isChecked());
                                });

                            }
                        } else {
                            restoreAutoPunchRow();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        // A transport failure carries no server answer, so the row falls back to
                        // the cache, which still holds the state before the tap.
                        restoreAutoPunchRow();
                    }
                });
    }

    /** Puts the row back to the cached flag when no answer of the server says otherwise. */
    private void restoreAutoPunchRow() {
        // Posted to the UI thread because it changes the row and redraws the adapter.
        getActivity().runOnUiThread(() -> {
            autoPunchCardItem.setChecked2(UserInfoBean.getInstance().isWhetherAutoPunchCard());
            adapter.notifyDataSetChanged();
        });
    }


}
