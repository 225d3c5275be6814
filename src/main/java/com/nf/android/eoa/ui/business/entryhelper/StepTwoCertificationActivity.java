/*
 * Runs the second of three real-name certification steps. When isCertification is true it shows
 * only the step indicator at step 2, a success message and a button that opens the third step.
 * Otherwise it shows a form: name and ID number from the intent (read-only), a bank card number
 * that camera OCR can fill, a phone number and an SMS code. The SMS button calls sendVerifyCode,
 * which stores a server-issued string in verifyCode. Submitting needs that string and sends it
 * with the typed code, and a successful reply swaps the form for the success view.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.ui.business.elsignature.CertificationStepTipsItem;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StepTwoCertificationActivity extends ImmersiveBaseActivity {

    @Override
    protected int getLayout() {
        return 2131492908;
    }

    @BindView(2131296390)
    Button bottomButton;
    @BindView(R.id.content)
    LinearLayout content;
    /**
     * Set only by the OCR token callback; checkTokenReady reads it before the camera is opened, so
     * recognition never starts without a token.
     */
    private boolean tokenReady = false;
    /**
     * Package-private so StepTwoBankCardResultHandler can create, show and cancel it around
     * recognition.
     */
    Dialog recognizingDialog;

    // 姓名
    private SimpleShowItem nameItem;
    private SimpleShowItem idCardItem;

    /**
     * Package-private because StepTwoBankCardResultHandler writes the recognised number into it;
     * created only in the form branch of createFormItems, so it stays null in certified mode.
     */
    InputButtonItem bankCardItem;
    private InputItem phoneItem;
    private SmsCodeItem verifyCodeItem;
    private CertificationStepTipsItem stepTipsItem;
    private ItemNoData successItem;
    /**
     * Holds the entry string from a successful sendSignAuthCode reply and is empty until then;
     * submitCertification sends it together with the typed SMS code.
     */
    private String verifyCode;
    private boolean ocrInitFailed;
    /**
     * Read once from the intent, defaulting to false; it decides the button label and which items
     * createFormItems builds.
     */
    private boolean isCertification;
    private String certUserName;
    private String certUserIdCard;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        isCertification = intent.getBooleanExtra("isCertification", false);
        // getStringExtra gives null when an extra is absent; these values are only displayed and
        // forwarded, never checked here.
        certUserName = intent.getStringExtra("certUserName");
        certUserIdCard = intent.getStringExtra("certUserIdCard");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The token request is asynchronous, so until its callback runs the camera button only
        // shows a toast.
        initOcrToken(getActivity());
        // Built in both modes because it is shown either at once (certified) or after a successful
        // submit or an ERR0023 reply replaces the form.
        successItem = new ItemNoData(getActivity(), "认证成功", 2131231111);
        successItem.setTextColor(Color.BLACK);
        successItem.setTextSize(16f);
        successItem.setTextTopMargin(DensityUtils.dp2px(getActivity(), 25.0F));

        if (isCertification) {
            bottomButton.setText("下一步");
        } else {
            bottomButton.setText("提交认证");
        }

        bottomButton.setOnClickListener(v -> {
            // The button's action follows the step indicator rather than isCertification: step 1
            // validates and submits, any other step opens step three. Both success paths set step
            // 2, so the same button then moves on.
            if (stepTipsItem.getStep() == 1) {
                // Checks run in order (card number, phone, requested code, typed code) and the
                // first failure shows its toast and stops.
                if (!validateItem(bankCardItem)) {
                    return;
                }
                if (TextUtils.isEmpty(phoneItem.getValue())) {
                    ToastUtils.showShortToast("请输入银行预留手机号码");
                    return;
                }

                // submitCertification sends verifyCode, so an empty value means no SMS code has
                // been requested yet.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showShortToast("请先获取验证码");
                    return;
                }

                if (!validateItem(verifyCodeItem)) {
                    return;
                }

                submitCertification(getActivity(), true);
            } else {
                Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("fragmentTitle", "入职登记");
                intent.putExtra("hideRightText", false);
                startActivity(intent);
            }
        });

        List<? extends AbsListItem> formItems = createFormItems();

        // Each item creates its view with its list index, the view is appended to the content
        // layout in that order, and the item is then bound to it.
        for (int i = 0; i < formItems.size(); i++) {
            AbsListItem listItem = formItems.get(i);
            View itemView = listItem.createView(i, null);
            content.addView(itemView);
            listItem.bindView(itemView, i, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers certified mode, where the SMS item is never created; otherwise a
        // running countdown is stopped when the screen is destroyed.
        if (verifyCodeItem != null) {
            verifyCodeItem.cancelCountDown();
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("实名认证")
                .setTitleColor(Color.WHITE)
                .setLeftVisible(true)
                .setRightText("2/3");
    }

    /**
     * Builds the items in display order and also assigns the item fields that the click handlers
     * and requests read later. In certified mode the list is just the step indicator and the
     * success item.
     */
    public List<? extends AbsListItem> createFormItems() {
        List<AbsListItem> result = new ArrayList<>();
        stepTipsItem = new CertificationStepTipsItem(getActivity());
        result.add(stepTipsItem);
        if (isCertification) {
            // Certified users skip the form: step 2 makes the bottom button open step three
            // directly.
            stepTipsItem.setStep(2);
            result.add(successItem);
        } else {
            result.add(new DividerItem(getActivity(), 13));
            nameItem = new SimpleShowItem(getActivity(), "姓名", false, "请输入");
            nameItem.setValueColor(getActivity().getResources().getColor(2131099721));
            nameItem.setValue(certUserName);
            result.add(nameItem);
            SimpleShowItem certType = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
            certType.setValue("身份证");
            certType.setValueColor(getActivity().getResources().getColor(2131099721));
            result.add(certType);

            idCardItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
            idCardItem.setValue(certUserIdCard);
            idCardItem.setValueColor(getActivity().getResources().getColor(2131099721));
            result.add(idCardItem);
            bankCardItem = new InputButtonItem(getActivity(), "银行卡号", true, "请输入", 2131231055);
            bankCardItem.setInputType(InputType.TYPE_CLASS_NUMBER);

            bankCardItem.setButtonVisible(true);
            bankCardItem.setButtonClickListener(view -> {
                // Without a token the camera is not opened and checkTokenReady has already shown a
                // toast.
                if (!checkTokenReady()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // The camera saves to the same PicFileUtils path that StepTwoBankCardResultHandler
                // reads back, so both sides depend on that one file.
                intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType",
                        "bankCard");
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                helper.startForResult(intent,
                        new StepTwoBankCardResultHandler(StepTwoCertificationActivity.this));
            });
            result.add(bankCardItem);
            phoneItem = new InputItem(getActivity(), "手机号码", true, "请输入银行预留手机号码");
            result.add(phoneItem);
            verifyCodeItem = new SmsCodeItem(getActivity(), "验证码", true, "请输入");
            verifyCodeItem.setCountDownListener(() -> {
            });
            // Only the view with the given id inside the SMS item triggers the request. It checks
            // the card and phone fields but not name or ID number, which come from the intent.
            verifyCodeItem.setClickListenerForIds(v -> {
                if (!validateItem(bankCardItem)) {
                    return;
                }

                if (TextUtils.isEmpty(phoneItem.getValue())) {
                    ToastUtils.showShortToast("请输入银行预留手机号码");
                    return;
                }
                sendVerifyCode(getActivity(), true);
            }, new int[]{2131296661});
            result.add(verifyCodeItem);
            StyledTextItem styledTextItem = new StyledTextItem(getActivity(),
                    "个人信息将用于申请数字证书，请如实填写", Color.parseColor("#999999"));
            styledTextItem.setTextSize(12.0F);
            styledTextItem.setMargins(6.0F, 6.0F, 6.0F, 6.0F);
            styledTextItem.setGravity(Gravity.LEFT);
            result.add(styledTextItem);
        }
        return result;
    }

    /**
     * Returns the token flag and shows a long toast when it is still false.
     */
    private boolean checkTokenReady() {
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    /**
     * Posts verifyCode and the typed SMS code, with null as the third argument. BaseCallback's
     * onResponse runs first, and only a non-null body with success true changes the screen.
     */
    private void submitCertification(Activity activity,
                                     boolean showLoading) {
        RequestManager.Builder requestBuilder = new RequestManager.Builder();
        requestBuilder.setShowLoading(showLoading);
        RequestManager mRequestManager = requestBuilder.build(activity);
        mRequestManager.createService(EoaApi.class)
                .verifySignAuthCode(verifyCode, verifyCodeItem.getValue(), null)
                .enqueue(new BaseCallback<BaseRespone>(activity, mRequestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call,
                                           Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            // Clears the form, re-adds the step indicator (now step 2) at position
                            // 0 and the success item at position 1, and relabels the button, so
                            // the next click opens step three.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stepTipsItem.setStep(2);
                                    content.removeAllViews();
                                    content.addView(stepTipsItem.createView(0, null));
                                    stepTipsItem.bindView(null, 0, null);
                                    content.addView(successItem.createView(1, null));
                                    bottomButton.setText("下一步");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests an OCR access token with an API key and secret. On success it sets tokenReady and
     * then initialises local camera quality control with the SDK license, which needs the token
     * first. A failure there only sets ocrInitFailed and prints a message; a token failure shows a
     * toast and leaves tokenReady false.
     */
    private void initOcrToken(Context context) {
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                tokenReady = true;
                // 调用本地质量控制初始化接口, 需要在 前面调用AK，SK方式，获取到token后，再调用本方法
                CameraNativeHelper.init(getActivity(), OCR.getInstance(getActivity()).getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
                                // Codes 10, 11 and 12 have fixed messages; any other code is
                                // printed as its number, so 13 becomes "13".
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

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Sends ID number, name, card number without spaces and phone to request an SMS code. The
     * caller has already checked that the card field is not empty, so replace has a value to work
     * on. On success the entry string becomes verifyCode and the SMS item counts down 60000 ms (60
     * s). A reply with code ERR0023 instead shows the same success view that submitCertification
     * shows.
     */
    private void sendVerifyCode(Activity activity,
                                boolean showLoading) {
        RequestManager.Builder requestBuilder = new RequestManager.Builder();
        requestBuilder.setShowLoading(showLoading);
        RequestManager mRequestManager = requestBuilder.build(activity);

        mRequestManager.createService(EoaApi.class)
                .sendSignAuthCode(idCardItem.getValue(), nameItem.getValue(),
                        bankCardItem.getValue().replace(" ", ""),
                        phoneItem.getValue(), null)
                .enqueue(new BaseCallback<StringEntryRespone>(activity, mRequestManager) {
                    @Override
                    public void onResponse(Call<StringEntryRespone> call,
                                           Response<StringEntryRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            StepTwoCertificationActivity.this.verifyCode = response.body().entry;
                            StepTwoCertificationActivity.this.verifyCodeItem.startCountDown(60000L);
                        } else if (response.body() != null &&
                                "ERR0023".equals(response.body().code)) {
                            stepTipsItem.setStep(2);
                            content.removeAllViews();
                            content.addView(stepTipsItem.createView(0, null));
                            stepTipsItem.bindView(null, 0, null);
                            content.addView(successItem.createView(1, null));
                            bottomButton.setText("下一步");
                        }
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty. Pick items get a "choose" toast and input or
     * SMS items get an "enter" toast, each followed by the item's key. Other item types fail
     * without a toast.
     */
    public boolean validateItem(AbsEditItem item) {
        if (TextUtils.isEmpty(item.getValue())) {
            if (item instanceof PickItem) {
                ToastUtils.showShortToast("请选择" + item.getKey());
            }

            if (item instanceof InputItem || item instanceof SmsCodeItem) {
                ToastUtils.showShortToast("请输入" + item.getKey());
            }
            return false;
        }
        return true;
    }
}
