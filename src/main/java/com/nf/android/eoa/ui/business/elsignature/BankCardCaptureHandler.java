/*
 * Handles the camera result for a bank card photo: it sends the saved picture to the OCR SDK for
 * bank card recognition and writes the recognised card number and bank name into the fragment's
 * list items. Nothing happens unless the result code is RESULT_OK. When recognition fails, the
 * only effect is a short toast with the error message.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.io.File;

class BankCardCaptureHandler extends ActivityResultHelper.ActivityResultCallback {
    final ElSignatureFirstPageFragment fragment;

    BankCardCaptureHandler(ElSignatureFirstPageFragment elSignatureFirstPageFragment) {
        fragment = elSignatureFirstPageFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            BankCardParams param = new BankCardParams();
            // The photo is read from the file PicFileUtils.getPicFile returns for the application
            // context, so the camera must have written to that same path.
            param.setImageFile(new File(PicFileUtils.getPicFile(fragment.getApplicationContext()).getAbsolutePath()));
            // 识别银行卡图片
            OCR.getInstance(fragment.getActivity()).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override public void onResult(BankCardResult result) {
                    fragment.bankCardItem.setValue(result.getBankCardNumber());
                    fragment.bankNameItem.setValue(result.getBankName());
                    // The items are changed in place, so the adapter must be told to redraw them,
                    // or the new values would not show until the list next rebinds.
                    fragment.adapter.notifyDataSetChanged();
                }

                @Override public void onError(OCRError error) {
                    ToastUtils.showShortToast(error.getMessage());
                }
            });
        }
    }
}
