// Stand-in for the Baidu OCR SDK's OCRError: an OCR failure with its error code.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** No access token: the licence was not granted. */
    public static final int ACCESS_TOKEN_DATA_ERROR = 110;
    /** The service gave no recognition result. */
    public static final int SERVICE_DATA_ERROR = 283505;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
