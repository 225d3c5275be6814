/*
 * Fills a fragment's bank card fields from a camera photo. On an OK result it runs bank card OCR
 * on the image at the PicFileUtils path, then writes the card number and bank name into two items
 * and refreshes the adapter. A recognition failure shows the error message as a toast.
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
import com.nf.android.eoa.utils.ToastUtils;

import java.io.File;

class FirstPageBankCardResultHandler extends ActivityResultHelper.ActivityResultCallback {
	final ElSignatureFirstPageFragment fragment;

	FirstPageBankCardResultHandler(ElSignatureFirstPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent pData) {
		if (resultCode == Activity.RESULT_OK) {
			BankCardParams param = new BankCardParams();
			// The image is read from the PicFileUtils path, not from the result Intent, so the
			// camera must have saved its picture there.
			param.setImageFile(new File(PicFileUtils
					.getPicFile(fragment.getApplicationContext())
					.getAbsolutePath()));
			OCR.getInstance(fragment.getActivity()).recognizeBankCard(param,
					new OnResultListener<BankCardResult>() {
						@Override
						public void onResult(BankCardResult result) {
							fragment.bankCardItem.setValue(result.getBankCardNumber());
							fragment.bankNameItem.setValue(result.getBankName());
							fragment.adapter.notifyDataSetChanged();
						}

						@Override
						public void onError(OCRError error) {
							ToastUtils.showShortToast(error.getMessage());
						}
					});
		}
	}
}
