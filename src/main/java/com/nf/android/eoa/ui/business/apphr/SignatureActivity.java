/*
 * Collects a handwritten signature on a LinePathView and returns it to the caller. Confirm starts
 * disabled and is enabled by the drawing view's touch callback once a stroke ends with something
 * drawn. Confirming saves the drawing to a timestamped JPEG in app-specific external storage and
 * finishes with RESULT_OK and the path in finalPath. Delete clears the drawing and disables
 * confirm again, while cancel finishes without a result.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.LinePathView;

import java.io.IOException;

public class SignatureActivity extends Activity {
    private Unbinder unbinder;
    @BindView(R.id.cancel) Button cancel;
    @BindView(R.id.confirm) Button confirm;
    @BindView(R.id.delete) Button delete;
    @BindView(R.id.signature) LinePathView signature;
    @BindView(R.id.tip) TextView tip;

    @OnClick({R.id.confirm, R.id.delete, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                // The pad is checked again on click, and an empty pad only shows a toast.
                if (signature.isSigned()) {
                    try {
                        // A call at millisecond 12345 gives the external files dir plus
                        // /signature12345.jpg, so each save goes to a new file.
                        String finalPath = getExternalFilesDir("file").getPath() + "/signature" + System.currentTimeMillis() + ".jpg";
                        signature.save(finalPath, false, 0);
                        Intent intent = new Intent();
                        intent.putExtra("finalPath", finalPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShortToast("您没有签名");
                }
                break;
            case R.id.delete:
                // Confirm is disabled before clearing, so it can only return a signature once a
                // new stroke ends.
                confirm.setEnabled(false);
                signature.clear();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_activity);
        unbinder = ButterKnife.bind(this);
        confirm.setEnabled(false);
        // Enable confirm only once the finger is lifted and something has been drawn
        signature.setTouch(event -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (signature.isSigned()) {
                        confirm.setEnabled(true);
                    }
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound fields and button listeners before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
