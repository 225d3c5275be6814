/*
 * Second step of contract signing: real-name certification by bank card. When
 * contract.realCertification is 0 the screen shows the success result at once; when it is 1 or 2
 * it shows a form with name, ID number, bank card, phone and SMS code. The card number can be
 * typed or photographed and recognised through the OCR SDK, whose token is requested first.
 * Sending a code stores the server's value in smsCode and starts a countdown, and submitting
 * verifies it against the typed code. On success, or when sending reports ERR0023, the content is
 * rebuilt at step 2 and the button moves on.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.R;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputButtonItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.SmsCodeItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StepTwoCertificationActivity extends ImmersiveBaseActivity{

    /**
     * Filled by StepTwoCertificationActivity_ViewBinding; both are null before binding and again
     * after unbind.
     */
    @BindView(2131296390) Button bottomButton;
    @BindView(R.id.content) LinearLayout content;
    /**
     * bankCardItem, phoneItem, codeItem, nameItem and certificateCodeItem are created only in
     * buildListItems when realCertification is 1 or 2, and stay null otherwise.
     */
    InputButtonItem bankCardItem;
    Dialog dialog;
    private SimpleShowItem nameItem;
    private SimpleShowItem certificateCodeItem;
    private InputItem phoneItem;
    private CertificationStepTipsItem stepTipsItem;
    private SmsCodeItem codeItem;
    private ItemNoData resultItem;

    /**
     * Set once the OCR access token arrives; the camera button checks it before opening the
     * camera.
     */
    private boolean tokenReady;
    private boolean ocrInitFailed;
    /**
     * The entry value returned by sendSignAuthCode; it is sent back with the typed code on
     * verification, and while it is empty, submitting only asks the user to fetch a code first.
     */
    private String smsCode;
    private UserContractRespone.Entry contract;

    @Override protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The contract must come in as the serializable extra "contractInfo"; initView and
        // buildListItems read its fields with no null check.
        contract = (UserContractRespone.Entry) intent.getSerializableExtra("contractInfo");
    }

    @Override public void initView(Bundle savedInstanceState) {
        // The token request starts before the form is built so it can finish while the user types;
        // until it succeeds, the camera button only shows a toast.
        initOcr(getActivity());

        // Created before buildListItems because the same item is reused there for status 0 and
        // again by both rebuild paths after certification.
        resultItem = new ItemNoData(getActivity(), "认证成功", 2131231111);
        resultItem.setTextColor(Color.BLACK);
        resultItem.setTextSize(16);
        resultItem.setTextTopMargin(DensityUtils.dpToPx(getActivity(), 25));

        if (contract.realCertification == 0) {
            bottomButton.setText("下一步");// 认证成功，直接跳过
        } else if (contract.realCertification == 1
            || contract.realCertification == 2) {
            bottomButton.setText("提交认证");
        }
        // One button serves both steps. On step 1 it checks bank card, phone, that a code was
        // requested, and the typed code, in that order, stopping at the first failure; on any
        // other step it opens the next screen.
        bottomButton.setOnClickListener(v -> {
            // 实名认证第一步，提交信息
            if (stepTipsItem.getStep() == 1) {
                if (!validateItem(bankCardItem)) return;
                if (!validateItem(phoneItem)) return;
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showShortToast("请先获取验证码");
                    return;
                }
                if (!validateItem(codeItem)) return;
                submitCertification(getActivity(), true);
            } else {
                // isSignSubmitEntry 0 leads to the entry-registration tab (type 1, right text
                // shown); any other value goes straight to the contract-signing tab with the right
                // text hidden.
                if (contract.isSignSubmitEntry == 0){
                    Intent intent = new Intent(getActivity(),StepThreeElSignatureTabActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("fragmentTitle", "入职登记");
                    intent.putExtra("hideRightText", false);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),StepFourSignContractTabActivity.class);
                    intent.putExtra("hideRightText", true);
                    startActivity(intent);
                }
            }
        });
        // Items are laid out straight into the LinearLayout, each created for its position and
        // then bound, with no adapter, so later changes need the manual rebuild done in the
        // success handlers.
        List<? extends AbsListItem> items = buildListItems();
        for (int i = 0; i < items.size(); i++) {
            AbsListItem absListItem = items.get(i);
            View itemView = absListItem.createView(i, null);
            content.addView(itemView);
            absListItem.bindView(itemView, i, null);
        }
    }

    @Override protected int getLayout() {
        return 2131492908;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // codeItem is null when the form was never built, hence the check before cancelling the
        // countdown.
        if (codeItem != null) codeItem.cancelCountDown();
    }

    @Override protected void setTitleBar() {
       // "2/4" marks this as the second of four steps.
       titleBar.setTitle("实名认证").setTitleColor(Color.WHITE).setRightTextVisible(true).setRightText("2/4");
    }

    /**
     * Also assigns the item fields that the click handlers use. For status 0 the list is the step
     * tips at step 2 plus the result item; for 1 or 2 it is the full form; for any other value it
     * is just the step tips.
     */
    public List<? extends AbsListItem> buildListItems() {
        List<AbsListItem> result = new ArrayList<>();
        // 顶部的步骤提示
        stepTipsItem = new CertificationStepTipsItem(getActivity());
        result.add(stepTipsItem);

        if (contract.realCertification == 0) {
            stepTipsItem.setStep(2);
            result.add(resultItem);
        } else if (contract.realCertification == 1
            || contract.realCertification == 2) {
            result.add(new DividerItem(getActivity(), 13));
            nameItem = new SimpleShowItem(getActivity(), "姓名", false, "请输入");
            nameItem.setValueColor(getActivity().getResources().getColor(2131099721));
            nameItem.setValue(contract.name);
            result.add(nameItem);

            SimpleShowItem idCardTypeItem = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
            idCardTypeItem.setValue("身份证");
            idCardTypeItem.setValueColor(getActivity().getResources().getColor(2131099721));
            result.add(idCardTypeItem);

            certificateCodeItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
            certificateCodeItem.setValue(contract.certificateCode);
            certificateCodeItem.setValueColor(getActivity().getResources().getColor(2131099721));
            result.add(certificateCodeItem);

            bankCardItem = new InputButtonItem(getActivity(), "银行卡号", true, "请输入", 2131231055);
            bankCardItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            bankCardItem.setButtonVisible(true);
            // 拍照识别，银行卡
            bankCardItem.setButtonClickListener(view -> {
                // Without a token, the toast from checkTokenReady is the only effect.
                if (!checkTokenReady()) return;
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // The camera writes to the file PicFileUtils.getPicFile gives, with content type
                // "bankCard"; inside this lambda, this is the activity, which the result callback
                // receives.
                intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType", "bankCard");
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                BankCardRecognizeCallback callback = new BankCardRecognizeCallback(this);
                helper.startForResult(intent, callback);
            });
            result.add(bankCardItem);

            phoneItem = new InputItem(getActivity(), "手机号码", true, "请输入银行预留手机号码");
            result.add(phoneItem);

            codeItem = new SmsCodeItem(getActivity(), "验证码", true, "请输入");
            codeItem.setCountDownListener(() -> {
            });
            // A code can be requested only once bank card and phone are filled; name and ID number
            // come from the read-only items set from the contract.
            codeItem.setClickListenerForIds(view -> {
                if (!validateItem(bankCardItem)) return;
                if (!validateItem(phoneItem)) return;
                requestSmsCode(getActivity(), true);
            }, new int[]{2131296661});

            result.add(codeItem);

            StyledTextItem tip = new StyledTextItem(getActivity(), "个人信息将用于申请数字证书，请如实填写",  Color.parseColor("#999999"));
            tip.setTextSize(12);
            tip.setMargins(6, 6, 6, 6);
            tip.setGravity(Gravity.LEFT);
            result.add(tip);
        }
        return result;
    }

    /**
     * Shows a long toast when the token is missing and returns the flag, so callers can return
     * early in one line.
     */
    private boolean checkTokenReady() {
        if (!tokenReady) Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        return tokenReady;
    }

    // 验证码校验
    private void submitCertification(Activity activity, boolean showLoading) {
        // Sends the server-issued code, the typed code and the contract id; a null body or success
        // false leaves the form unchanged.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        api.verifySignAuthCode(smsCode, codeItem.getValue(), contract.contractId)
            .enqueue(new BaseCallback<BaseRespone>(activity, requestManager) {
                @Override public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                    super.onResponse(call, response);
                    if (response.body() == null) return;
                    if (!response.body().success) return;
                    // The rebuild clears the form and adds only the step tips, now at step 2, and
                    // the result item, at positions 0 and 1, posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            stepTipsItem.setStep(2);
                            content.removeAllViews();
                            content.addView(stepTipsItem.createView(0, null));
                            stepTipsItem.bindView(null, 0, null);
                            content.addView(resultItem.createView(1, null));
                            bottomButton.setText("下一步");
                        }
                    });
                }
            });
    }

    private void initOcr(Context context) {
        // Requests an access token with the API key and secret key. On success it sets tokenReady,
        // then initialises the native camera helper with the SDK license; helper error codes 10,
        // 11 and 12 map to messages, and any other code is printed as its number.
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override public void onResult(AccessToken result) {
                result.getAccessToken();
                // The flag is set as soon as the token arrives, whatever the camera helper result
                // below turns out to be.
                tokenReady = true;
                CameraNativeHelper.init(getActivity(), OCR.getInstance(getActivity()).getLicense(),
                    new CameraNativeHelper.CameraNativeInitCallback() {
                        @Override public void onError(int errorCode, Throwable e) {
                            String msg;
                            switch (errorCode) {
                                case 10:
                                    msg = "加载so失败，请确保apk中存在ui部分的so";
                                    break;
                                case 11:
                                    msg = "授权本地质量控制token获取失败";
                                    break;
                                case 12:
                                    msg = "本地质量控制";
                                    break;
                                default:
                                    msg = String.valueOf(errorCode);
                            }
                            ocrInitFailed = true;
                            System.out.println("kdkdkdk errorCode->: " + msg);
                        }
                    });
            }

            // A token failure leaves tokenReady false, so each later camera button press only
            // shows the token toast.
            @Override public void onError(OCRError error) {
                error.printStackTrace();
                ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    // 发送验证码
    private void requestSmsCode(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        // Sends ID number, name, card number, phone and contract id; spaces are removed from the
        // card number first, e.g. "1234 5678" is sent as "12345678".
        api.sendSignAuthCode(certificateCodeItem.getValue(), nameItem.getValue(),
            bankCardItem.getValue().replace(" ", ""), phoneItem.getValue(),contract.contractId)
            .enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
                @Override public void onFailure(Call<StringEntryRespone> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                    super.onResponse(call, response);
                    if (response.body() != null && response.body().success) {
                        // The returned entry is kept for verification, and the countdown runs 1000
                        // * 60 = 60000 ms, one minute.
                        smsCode = response.body().entry;
                        codeItem.startCountDown(1000 * 60);
                    } else if (response.body() != null && "ERR0023".equals(response.body().code)) {
                        stepTipsItem.setStep(2);
                        content.removeAllViews();
                        content.addView(stepTipsItem.createView(0, null));
                        stepTipsItem.bindView(null, 0, null);
                        content.addView(resultItem.createView(1, null));
                        bottomButton.setText("下一步");
                    }
                }
            });
    }

    /**
     * A null or empty value counts as missing and returns false. The toast asks to choose for a
     * PickItem, or to enter for an InputItem or SmsCodeItem, followed by the item's key; any other
     * item type fails with no message.
     */
    public boolean validateItem(AbsEditItem item) {
        if (TextUtils.isEmpty(item.getValue())) {
            if (item instanceof PickItem) ToastUtils.showShortToast("请选择" + item.getKey());
            if (item instanceof InputItem || item instanceof SmsCodeItem) ToastUtils.showShortToast("请输入" + item.getKey());
            return false;
        }
        return true;
    }
}
