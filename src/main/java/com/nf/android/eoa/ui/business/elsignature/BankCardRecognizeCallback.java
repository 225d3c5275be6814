/*
 * Handles the result of a bank card photo capture for StepTwoCertificationActivity. On RESULT_OK
 * it shows a loading dialog and sends the picture at PicFileUtils.getPicFile to the Baidu OCR bank
 * card recognizer. On success it writes the recognized card number, with spaces removed, into the
 * activity's bankCardItem and rebinds that item. The dialog is kept in the activity's dialog
 * field, and both OCR callbacks cancel whatever dialog that field holds when they run.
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
import com.nf.android.eoa.utils.DialogUtils;

import java.io.File;

class BankCardRecognizeCallback extends ActivityResultHelper.ActivityResultCallback {

    final StepTwoCertificationActivity activity;

    BankCardRecognizeCallback(StepTwoCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result code, such as a cancelled capture, leaves the activity untouched and
        // starts no recognition.
        if (resultCode==Activity.RESULT_OK){
            activity.dialog = DialogUtils.showLoadingDialog(activity.getActivity(), "正在识别中...");
            activity.dialog.show();
            BankCardParams bankCardParams = new BankCardParams();
            bankCardParams.setImageFile(new File(PicFileUtils.getPicFile(activity.getApplicationContext()).getAbsolutePath()));
            OCR.getInstance(activity.getActivity()).recognizeBankCard(bankCardParams, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult bankCardResult) {
                    if (activity.dialog!=null){
                        activity.dialog.cancel();
                    }
                    // Spaces are stripped before storing, so a recognized "6222 0212" is saved as
                    // "62220212".
                    activity.bankCardItem.setValue(bankCardResult.getBankCardNumber().replace(" ",""));
                    // Rebinding makes the item show the value just set.
                    activity.bankCardItem.bindView(null,0,null);
                }

                @Override
                public void onError(OCRError ocrError) {
                    // On a recognition error only the dialog is dismissed, and bankCardItem keeps
                    // its previous value.
                    if (activity.dialog!=null) {
                        activity.dialog.cancel();
                    }
                }
            });
        }

    }
}
