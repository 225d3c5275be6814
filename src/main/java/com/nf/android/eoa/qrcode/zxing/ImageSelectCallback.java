/*
 * Receives the album picker's result through ActivityResultHelper and decodes the first chosen
 * picture with ImageDecoder. It then either shows a short notice or passes the text, together with
 * the picture, to CaptureActivity.handleScanResult.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.zxing.Result;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.eoa.qrcode.zxing.decode.ImageDecoder;

import java.util.ArrayList;

/**
 * Decodes the picture chosen in the album (the first path of "select_result") and hands a found
 * code to the scanner as if the camera had seen it.
 */
final class ImageSelectCallback extends ActivityResultHelper.ActivityResultCallback {

    private final CaptureActivity activity;

    ImageSelectCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing data Intent, as when the picker is left without a choice, ends here;
        // resultCode and requestCode are not checked.
        if (data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first path is decoded, even when several pictures were chosen.
        ImageDecoder.decodeFile(paths.get(0), new ImageDecoder.DecodeCallback() {
            @Override
            public void onDecodeFailed() {
                Toast.makeText(activity, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDecodeSucceeded(Bitmap bitmap, String content) {
                // Only the text is known, so the Result carries no raw bytes, points or format;
                // the decoded bitmap goes along, with 1.0f as the last argument, as for camera
                // scans.
                activity.handleScanResult(new Result(content, null, null, null), bitmap, 1.0f);
            }
        });
    }
}
