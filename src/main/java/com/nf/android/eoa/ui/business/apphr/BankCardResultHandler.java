/*
 * Handles the result of a bank card capture by running the OCR SDK's bank card recognition on the
 * shared picture file. The recognized card number and bank name are written into the fragment's
 * bank account and bank name items. The fragment's adapter is then refreshed so the list shows
 * them.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.nf.android.common.avoidonresult.ActivityResultHelper;

import java.io.File;

class BankCardResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final EntryApplyFirstPageFragment fragment;


    BankCardResultHandler(EntryApplyFirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result triggers recognition, and the Intent is never read, because the image
        // is taken from the fixed picture file the capture wrote to.
        if (resultCode == Activity.RESULT_OK) {
            BankCardParams param = new BankCardParams();
            param.setImageFile(new File(PicFileUtils.getPicFile(fragment.getApplicationContext()).getAbsolutePath()));

            // 调用银行卡识别服务
            OCR.getInstance(fragment.getActivity()).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    fragment.bankAccountItem.setValue(result.getBankCardNumber());
                    fragment.bankNameItem.setValue(result.getBankName());
                    fragment.adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(OCRError error) {
                }
            });
        }
    }
}
