// Stand-in for the Baidu OCR SDK's OCR: no OCR service is reachable, so the token request fails (not granted), there is no licence, and recognition answers "no result" through onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // onError runs before this method returns, on the caller's thread, whereas the SDK asks
        // the OCR service for the token and answers the listener later.
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "access token not granted"));
    }

    /** The licence for the camera's native quality control: none, as no token is granted. */
    public String getLicense() {
        return null;
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        // The listener hears back before the method returns, and the params, image included, are
        // never read; the SDK uploads the image and calls the listener once the service answers.
        listener.onError(new OCRError(OCRError.SERVICE_DATA_ERROR, "no result"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(OCRError.SERVICE_DATA_ERROR, "no result"));
    }
}
