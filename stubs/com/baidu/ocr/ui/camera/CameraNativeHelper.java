// Stand-in for the Baidu OCR UI's CameraNativeHelper: native quality control can't start without a licence, so init reports error 11 (token not granted) to its callback.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
        if (callback != null) {
            callback.onError(11, new IllegalStateException("quality control token not granted"));
        }
    }

    /** Nothing was loaded, so nothing to release. */
    public static void release() {
    }
}
