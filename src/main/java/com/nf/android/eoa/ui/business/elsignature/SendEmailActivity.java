/*
 * Takes an email address and asks the server to send the signed contract to it. createItems builds
 * the input row and a confirm button whose handler rejects an empty value, checks the address
 * against a regex, then shows a privacy dialog. Only confirming that dialog calls
 * sendContractEmail. The contract entry comes from the contractInfo extra in initIntent, and its
 * contractId is the id sent. On success the result screen ElSignatureDoneDetailActivity opens and
 * this screen finishes.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SendEmailActivity extends BaseAbsListItemActivity {

    private InputItem emailItem;
    private SubmitButtonItem confirmItem;

    /**
     * Read in initIntent; when the extra is absent this is null and sendContractEmail sends an
     * empty id.
     */
    UserContractRespone.Entry contractEntry;

    @Override
    protected int getLayout() {
        return 2131493123;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();


        items.add(new DividerItem(getActivity(),13));

        emailItem = new InputItem(getActivity(),"电子邮箱",false,"用于接收电子合同");
        items.add(emailItem);

        confirmItem = new SubmitButtonItem(getActivity(),"确定");
        // The handler is attached to the R.id.bottom_submit view inside the submit row, not to the
        // whole row.
        confirmItem.setClickListenerForIds(v -> {

            String email = emailItem.getValue();

            // An empty value stops with a toast that reuses the row's key label.
            if(TextUtils.isEmpty(email)){
                ToastUtils.showShortToast("请输入" + emailItem.getKey());
                return;
            }

            String regex = "^[a-z0-9A-Z_+]+([-|\\.][a-z0-9A-Z_+]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            if(!Pattern.compile(regex).matcher(email).matches()){
                ToastUtils.showShortToast("您的邮箱格式错误");
                return;
            };

            // The request goes out only from the dialog's confirm callback, with the email
            // captured from this click.
            DialogUtils.showPrivacyDialog(getActivity(),email,v1 -> {

                sendContractEmail(getActivity(),true,email);

            }).show();

        },new int[]{R.id.bottom_submit});
        items.add(confirmItem);


        return items;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        contractEntry = (UserContractRespone.Entry) intent.getSerializableExtra("contractInfo");
    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setTitle("发送邮箱").setBackgroundColor(Color.WHITE);
    }


    /**
     *  发送签署的电子合同
     * @param activity activity
     * @param isShowLoading 是否显示加载框
     * @param email 接受邮箱
     */
    private void sendContractEmail(Activity activity, boolean isShowLoading,final String email){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);

        String id = this.contractEntry == null ? "" : this.contractEntry.contractId;
        Call<StringEntryRespone> call = requestManager.createService(EoaApi.class).sendContractMail(id,email);

        call.enqueue(new BaseCallback<StringEntryRespone>(activity,requestManager) {

            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                super.onResponse(call, response);

                // A null body or success false leaves the user on this screen with no further
                // action here.
                if(response.body() != null){
                    StringEntryRespone stringEntryRespone = response.body();

                    if(stringEntryRespone.success){

                        // The extras set up the result screen: an icon resource id, title and tips
                        // texts, a description that includes the address, only the top button
                        // shown, and a flag marking the email flow.
                        Intent intent = new Intent(SendEmailActivity.this.getActivity(), ElSignatureDoneDetailActivity.class);
                        intent.putExtra("iconResId", 2131231111);
                        intent.putExtra("topTipsString","发送成功");
                        intent.putExtra("titleString","发送详情");
                        intent.putExtra("descString", "您的劳动合同已发送到【" + email + "】邮箱，\n请注意查收。");
                        intent.putExtra("topBtnString", "完成");
                        intent.putExtra("showTopBtn", true);
                        intent.putExtra("showBottomBtn", false);
                        intent.putExtra("isFrom_sendEmail", true);

                        startActivity(intent);
                        // Finishing removes this form, so going back from the result screen does
                        // not return to it.
                        finish();
                    }
                }
            }
        });
    }
}
