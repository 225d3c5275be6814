/*
 * Shows a contract in a web view and drives the signing flow around it. When the view is created
 * it fetches the user's contract, stores it in contractEntry and loads its signUrl. The sign
 * button toggles signing in the page, and the submit button asks the page for the signature
 * position and sends it through submitSign. A position can also arrive as EventBus event 20, while
 * event 19 replaces the staff contact whose phone is shown in the SMS dialog. A successful submit
 * opens that dialog, where a requested code starts a 60-second countdown and a verified code opens
 * the result screen.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.dsbridge.H5WebViewFragment;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SignContractFirstPageFragment extends H5WebViewFragment implements AdapterView.OnItemClickListener {

    /**
     * The three buttons are looked up in onCreateViewLazy, so they are null before the view is
     * created.
     */
    Button signButton;
    Button submitSignButton;
    Button returnButton;

    /**
     * 合同实体
     */
    UserContractRespone.Entry contractEntry;

    /**
     * Reassigned from each new SMS dialog; the countdown timer writes to whichever view was set
     * last.
     */
    private TextView getCodeView;
    /**
     * The latest SMS dialog; verifySmsCode reads nothing from it but cancels it if it is still
     * showing.
     */
    Dialog smsDialog;

    /**
     * Created in onCreate and cancelled both in onDestroy and when the SMS dialog is dismissed.
     */
    private SmsCountDownTimer smsTimer;

    /**
     * 通讯录
     */
    private ShareHrStaff hrStaff;

    @Override
    protected int getLayout() {
        return 2131493034;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events arrive over the whole fragment
        // life, even while no view exists.
        EventBus.getDefault().register(this);

        // A default contact, so submitSign has a staff object before any event 19 arrives.
        hrStaff = new ShareHrStaff();
        // 60000 ms in steps of 1000 ms: roughly one tick per second, each showing the whole
        // seconds left, then onFinish restores the button.
        smsTimer = new SmsCountDownTimer(60000, 1000);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        signButton = (Button) findViewById(R.id.signButton);
        // Calls the page's global toggleSign function; the result is ignored.
        signButton.setOnClickListener(v -> dWebView.evaluateJavascript("window.toggleSign()", null));

        submitSignButton = (Button) findViewById(R.id.submitSignButton);
        // The page replies through the getSignInfo handler; only a JSONObject counts as a
        // signature, and its posX and posY are sent with page number 0.
        submitSignButton.setOnClickListener(v -> dWebView.callHandler("getSignInfo", value -> {
            if(value instanceof JSONObject){
                JSONObject jsonObject = (JSONObject)value;
                try {
                    double x = jsonObject.getDouble("posX");
                    double y = jsonObject.getDouble("posY");

                    // The coordinates are narrowed from double to float for submitSign.
                    submitSign(getActivity(),true,0,(float)x,(float)y);
                }catch (Exception ex){
                    ex.printStackTrace();
                    ToastUtils.showShortToast("数据异常");
                }

            }else{
                ToastUtils.showShortToast("您还没签名，请签名后再提交");
            }
        }));

        returnButton = (Button) findViewById(R.id.returnButton);
        returnButton.setOnClickListener(v -> {

            String telphone = UserInfoBean.getInstance().getManagerMobile();

            // With a manager phone on record, a confirm dialog shows it first and its continue
            // choice goes to a ReturnContractClickListener built with this fragment; without one,
            // ReturnContractActivity opens directly.
            if(!TextUtils.isEmpty(telphone)){
                String message = "如有问题请致电“" + telphone + "”沟通，请勿随便拒签，退回将会导致合同失效！";
                DialogUtils.showRatioConfirmDialog(getActivity(),message,"取消","继续退回",0.3,new ReturnContractClickListener(this));
            }else {
                Intent intent = new Intent(getActivity(), ReturnContractActivity.class);
                // Before loadContract succeeds, an empty id is passed.
                intent.putExtra("contractId",contractEntry == null ? "" : contractEntry.contractId);
                startActivity(intent);
            }
        });

        // The page URL is loaded only from this response, so the web view shows nothing until it
        // succeeds.
        loadContract(getActivity(),true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update getCodeView after the fragment is
        // gone.
        smsTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the dialog and request calls below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry _filterEntry){
        switch (_filterEntry.getId()) {

            case 19:
                // A payload that is not a ShareHrStaff, including null, is ignored and the
                // previous contact stays.
                if(_filterEntry.getData() != null && _filterEntry.getData() instanceof ShareHrStaff){
                    hrStaff = (ShareHrStaff) _filterEntry.getData();
                }
                break;

            case 20:

                // The event's name carries JSON with posType, posX and posY; for example posType
                // 2, posX 120.5 and posY 300 submit page 2 at (120.5, 300). Bad JSON or a missing
                // key ends in the data-error toast.
                String signInfo = _filterEntry.getName();

                try {
                    JSONObject jsonObject = new JSONObject(signInfo);
                    int page = jsonObject.getInt("posType");
                    double x = jsonObject.getDouble("posX");
                    double y = jsonObject.getDouble("posY");

                    submitSign(getActivity(),true,page,(float)x,(float)y);

                }catch (Exception ex){
                    ex.printStackTrace();
                    ToastUtils.showShortToast("数据异常");
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, reporting each one as handled.
        return true;
    }

    /**
     *  发送验证码
     * @param activity
     * @param isShowLoading
     */
    private void sendSmsCode(Activity activity, boolean isShowLoading){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);

        // The countdown starts only after the server reports success, so a failed request leaves
        // the code button as it was.
        String id = this.contractEntry == null ? "" : this.contractEntry.contractId;
        final Call<StringEntryRespone> call = requestManager.createService(EoaApi.class).sendContractAuthCode(id);

        call.enqueue(new BaseCallback<StringEntryRespone>(activity,requestManager) {
            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                super.onResponse(call, response);

                if(response.body() != null){
                    StringEntryRespone stringEntryRespone = response.body();

                    if(stringEntryRespone.success){
                        smsTimer.start();
                    }
                }
            }
        });
    }

    /**
     * The launch URL and a false lazy-load flag are set before the fragment is attached.
     */
    public static SignContractFirstPageFragment newInstance(String launchUrl){
        SignContractFirstPageFragment fragment = new SignContractFirstPageFragment();
        fragment.launchUrl = launchUrl;
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     *  加载合同界面
     * @param activity
     * @param isShowLoading
     */
    private void loadContract(Activity activity, boolean isShowLoading){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);

        Call<UserContractRespone> call = requestManager.createService(EoaApi.class).getUserContractId(1);
        call.enqueue(new BaseCallback<UserContractRespone>(activity,requestManager) {
            @Override
            public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> response) {
                super.onResponse(call, response);

                if(response.body() != null){
                    UserContractRespone userContractRespone = response.body();
                    if(userContractRespone.success){

                        // Only a successful response replaces contractEntry; every later request
                        // reads its contractId.
                        contractEntry = userContractRespone.entry;
                        loadUrl(contractEntry.signUrl);
                    }
                }
            }
        });
    }

    /**
     *
     * @param activity
     * @param isShowLoading
     * @param pageNumber
     * @param x
     * @param y
     */
    private void submitSign(Activity activity, boolean isShowLoading,int pageNumber,float x,float y){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);

        String id = this.contractEntry == null ? "" : this.contractEntry.contractId;
        Call<StringEntryRespone> call = requestManager.createService(EoaApi.class).submitContract(id,x,y,pageNumber,"");

        call.enqueue(new BaseCallback<StringEntryRespone>(activity,requestManager) {
            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                super.onResponse(call, response);
                StringEntryRespone stringEntryRespone = response.body();

                if(stringEntryRespone != null){

                    if(stringEntryRespone.success){

                        // The dialog shows hrStaff's phone, or an empty string when hrStaff is
                        // null. Its confirm handler reads the code field and verifies only a
                        // non-empty code.
                        smsDialog = DialogUtils.showContentDialog(SignContractFirstPageFragment.this.getActivity(),hrStaff == null ? "" : hrStaff.getTelPhone(), v1 -> {

                            String codeString = ((EditText)smsDialog.findViewById(R.id.code)).getText().toString();

                            if(TextUtils.isEmpty(codeString)){
                                ToastUtils.showShortToast("请输入短信验证码");
                                return;
                            }

                            verifySmsCode(SignContractFirstPageFragment.this.getActivity(),true,codeString);
                        });

                        // Looked up from each new dialog so the timer updates the visible one.
                        getCodeView = (TextView) smsDialog.findViewById(R.id.getCodeView);

                        getCodeView.setOnClickListener(v2 -> sendSmsCode(SignContractFirstPageFragment.this.getActivity(),true));

                        // Dismissing the dialog cancels the countdown without calling onFinish.
                        smsDialog.setOnDismissListener(dialog -> smsTimer.cancel());
                        smsDialog.show();

                    }else if("ERR0022".equals(stringEntryRespone.code) || "ERR0021".equals(stringEntryRespone.code)){

                        String  message = "ERR0021".equals(stringEntryRespone.code) ? "用户未实名" : "用户实名已过期";

                        message += ",请重新认证";

                        DialogUtils.showNoticeDialog(SignContractFirstPageFragment.this.getActivity(), "提示",
                                message, true, "确定", v -> {
                                    // Confirming the notice opens StepOneInfoComfirmActivity with
                                    // CLEAR_TOP and finishes the host activity.
                                    Intent intent = new Intent(SignContractFirstPageFragment.this.getActivity(), StepOneInfoComfirmActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SignContractFirstPageFragment.this.getActivity().startActivity(intent);
                                    SignContractFirstPageFragment.this.getActivity().finish();
                                });
                    }
                }
            }
        });
    }

    /**
     *  短信验证，单次电子合同后续签章
     * @param activity
     * @param isShowLoading
     * @param smsCodeString
     */
    private void verifySmsCode(Activity activity, boolean isShowLoading, final String smsCodeString){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);

        String id = this.contractEntry == null ? "" : this.contractEntry.contractId;
        final Call<BaseRespone> call = requestManager.createService(EoaApi.class).doPersonalSign(id,smsCodeString);

        call.enqueue(new BaseCallback<BaseRespone>(activity,requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                BaseRespone stringEntryRespone = response.body();

                // Only a non-null successful body goes on. Cancelling the dialog also dismisses
                // it, so its dismiss listener stops the countdown.
                if(stringEntryRespone != null && stringEntryRespone.success){

                    if(smsDialog != null && smsDialog.isShowing()){
                        smsDialog.cancel();
                    }

                    // A successful signature sets the status to 0, where a successful return in
                    // ReturnContractActivity sets it to 3.
                    UserInfoBean.getInstance().setLabourContractStatus(0);
                    Intent intent = new Intent(SignContractFirstPageFragment.this.getActivity(), ElSignatureDoneDetailActivity.class);
                    intent.putExtra("iconResId", 2131231111);
                    intent.putExtra("titleString","提交详情");
                    intent.putExtra("topTipsString", "提交成功");
                    intent.putExtra("descString", "后台在加紧处理，请您稍后再查看\n如有疑问，请联系专管员");
                    intent.putExtra("topBtnString", "完成");
                    intent.putExtra("showBottomBtn", false);
                    intent.putExtra("showTopBtn", true);

                    // The host activity is not finished here, so it stays beneath the result
                    // screen.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Needed for AdapterView.OnItemClickListener; its body is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     *  短信倒计时工具类
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

            // Each tick disables the code button and shows whole seconds left; 42800 ms remaining
            // shows 42s.
            getCodeView.setClickable(false);
            getCodeView.setTextColor(getResources().getColor(2131099721));
            getCodeView.setText((l / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // At the end the button becomes clickable again and shows its original label.
            getCodeView.setClickable(true);
            getCodeView.setTextColor(getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary));
            getCodeView.setText("获取验证码");
        }
    }
}
