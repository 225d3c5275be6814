// Stand-in for the Baidu OCR SDK's OnResultListener: receives a recognition/token result or an OCRError.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
