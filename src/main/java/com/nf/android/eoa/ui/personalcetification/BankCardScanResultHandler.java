/*
 * Handles the result of a bank card capture. When the capture returns OK, it shows a loading
 * dialog and sends the picture file from PicFileUtils to the OCR SDK's bank card recognition. The
 * recognized number, without spaces, is written into the activity's bankCardItem. The dialog is
 * kept in the activity's loadingDialog field, and both recognition callbacks close it through that
 * shared field.
 */
package com.nf.android.eoa.ui.personalcetification;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.utils.DialogUtils;

import java.io.File;

class BankCardScanResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final StepTwoCertificationActivity activity;

    BankCardScanResultHandler(StepTwoCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, such as a cancel, start no recognition and leave the screen as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            activity.loadingDialog = DialogUtils.showLoadingDialog(activity.getActivity(), "正在识别中...");
            activity.loadingDialog.show();
            // 初始化识别参数设置
            BankCardParams param = new BankCardParams();
            // Recognition reads whatever file sits at the PicFileUtils path, so the capture step
            // must already have written its picture there.
            param.setImageFile(new File(PicFileUtils.getPicFile(activity.getApplicationContext()).getAbsolutePath()));
            // 调用银行卡识别服务
            OCR.getInstance(activity.getActivity()).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.cancel();
                    }
                    // Spaces are removed, so a result of "1234 5678" is stored as "12345678".
                    activity.bankCardItem.setValue(result.getBankCardNumber().replace(" ",""));
                    activity.bankCardItem.bindView(null, 0, null);
                }
                @Override
                public void onError(OCRError error) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.cancel();
                    }
                }
            });
        }
    }
}
