/*
 * Routes a returned ID card capture to the fragment's recognizeIdCard, choosing the front or back
 * side from the Intent's contentType extra and passing the shared picture file path.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.text.TextUtils;

import com.nf.android.common.avoidonresult.ActivityResultHelper;

class IdCardResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final EntryApplyFirstPageFragment fragment;

    IdCardResultHandler(EntryApplyFirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any result code as long as data is present, and an empty or unrecognized
        // contentType does nothing.
        if (null != data) {
            String contentType = data.getStringExtra("contentType");
            String filePath = PicFileUtils.getPicFile(fragment.getApplicationContext()).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    fragment.recognizeIdCard("front", filePath);
                } else if ("IDCardBack".equals(contentType)) {
                    fragment.recognizeIdCard("back", filePath);
                }
            }
        }
    }
}
