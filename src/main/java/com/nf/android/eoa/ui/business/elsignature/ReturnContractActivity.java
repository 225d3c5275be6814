/*
 * Collects a reason for returning a contract and sends it to the server. initIntent reads the
 * contract id from the contractId extra before the user can submit. The submit click rejects an
 * empty reason, otherwise requestReturn calls refuseSign with the id and the reason. A text
 * watcher caps the reason at maxFeedbackLength characters while typing. On a successful response
 * the stored labour contract status becomes 3 and MainActivity is started with CLEAR_TOP.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 *  退回合同
 */
public class ReturnContractActivity extends ImmersiveBaseActivity {

    /**
     * Both views are assigned by ReturnContractActivity_ViewBinding, which also routes clicks on
     * the submit view to click.
     */
    @BindView(R.id.feedback)
    EditText feedback;

    @BindView(R.id.submit)
    Button submitReturn;

    /**
     *  合同id
     */
    private String  contractId;

    /**
     * Upper bound for the reason; the toast in afterTextChanged spells out 400 on its own, so the
     * two must be changed together.
     */
    private int maxFeedbackLength = 400;

    @OnClick(R.id.submit)
    public void click(View v) {
        String reason = feedback.getText().toString();

        // An empty reason stops here with a toast; any non-empty text, even whitespace only, goes
        // on to the request.
        if(TextUtils.isEmpty(reason)){
            ToastUtils.showShortToast("请输入退回原因");
        }else{
            requestReturn(getActivity(),true,reason);
        }
    }

    @Override
    protected int getLayout() {
        return 2131492927;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the extra is missing; the value is handed unchanged to refuseSign.
        contractId = intent.getStringExtra("contractId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over the cap is trimmed from the end: pasting to 410 characters runs
                // delete(400, 410), keeping the first 400. Editing the Editable here fires this
                // watcher once more, which then sees 400 and leaves the text alone.
                int len = s.length();
                if(len > maxFeedbackLength){
                    ToastUtils.showShortToast("您填写的内容不能超过400字");
                    s.delete(maxFeedbackLength,s.length());
                    len = maxFeedbackLength;
                }
            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("退回合同").setBackgroundColor(Color.WHITE);
    }

    /**
     *  退回合同请求
     * @param activity  活动
     * @param showLoading 是否查看loading动画
     * @param reason 退回理由
     */
    private void requestReturn(Activity activity, boolean showLoading,String reason){

        // Each request builds its own RequestManager, and the same manager is handed to
        // BaseCallback.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        final Call<StringEntryRespone> call = requestManager.createService(EoaApi.class).refuseSign(this.contractId,reason);

        call.enqueue(new BaseCallback<StringEntryRespone>(activity,requestManager) {
            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                // The base callback's handling runs before the success check below.
                super.onResponse(call, response);
                BaseRespone stringEntryRespone = response.body();
                // Only a non-null body with success set leads on; any other response ends here
                // without further action in this method.
                if(stringEntryRespone != null && stringEntryRespone.success){

                    ToastUtils.showShortToast("合同退回成功");
                    UserInfoBean.getInstance().setLabourContractStatus(3);

                    Intent intent = new Intent(ReturnContractActivity.this.getActivity(), MainActivity.class);
                    // If MainActivity is already in the task, CLEAR_TOP finishes the activities
                    // above it, this one included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }
}
