/*
 * Reads a bank card number from a camera photo on the second certification step. On an OK result
 * it stores a loading dialog on the activity and shows it, then runs bank card OCR on the image at
 * the PicFileUtils path. Both outcomes cancel that dialog. A recognised number goes into the
 * activity's bank card item and the item is rebound; a failure shows no message.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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

class StepTwoBankCardResultHandler extends ActivityResultHelper.ActivityResultCallback {
	final StepTwoCertificationActivity activity;

	StepTwoBankCardResultHandler(StepTwoCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent pData) {
		if (resultCode == Activity.RESULT_OK) {
			activity.recognizingDialog = DialogUtils.showLoadingDialog(activity.getActivity(), "正在识别中...");
			activity.recognizingDialog.show();
			BankCardParams param = new BankCardParams();
			param.setImageFile(new File(PicFileUtils
					.getPicFile(activity.getApplicationContext())
					.getAbsolutePath()));
			OCR.getInstance(activity.getActivity()).recognizeBankCard(param,
					new OnResultListener<BankCardResult>() {
						@Override
						public void onResult(BankCardResult result) {
							if (activity.recognizingDialog != null) {
								activity.recognizingDialog.cancel();
							}
							// Spaces are stripped to suit the numeric input field, so "6222 0000
							// 1111" is stored as "622200001111".
							activity.bankCardItem.setValue(
									result.getBankCardNumber().replace(" ", ""));
							activity.bankCardItem.bindView(null, 0, null);
						}

						@Override
						public void onError(OCRError error) {
							if (activity.recognizingDialog != null) {
								activity.recognizingDialog.cancel();
							}
						}
					});
		}
	}
}
