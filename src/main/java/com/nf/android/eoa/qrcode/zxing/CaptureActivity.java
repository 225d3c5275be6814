/*
 * Scanning screen that opens the camera, hands preview decoding to CaptureActivityHandler and
 * returns the decoded text. initView builds the helpers and the scan-line animation and wires the
 * torch and album buttons. Each onResume creates a new CameraManager. It then either calls
 * initCamera at once, when the surface still exists, or waits for surfaceCreated. initCamera opens
 * the driver, builds the handler and flushes any queued result or image URI to it.
 * handleScanResult returns the text under "qr_scan_result" and finishes, while onPause undoes the
 * resume steps and closes the camera.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.qrcode.zxing.camera.CameraManager;
import com.nf.android.eoa.qrcode.zxing.decode.ImageDecoder;

import java.io.IOException;
import java.util.Map;

/**
 * Opens the camera, scans a barcode and returns its text as the activity result.
 * An image can also be picked from the album for decoding.
 */

public class CaptureActivity extends ImmersiveBaseActivity implements
        SurfaceHolder.Callback {


    private static final String logTag = CaptureActivity.class.getSimpleName();

    /**
     * Static, so the torch state is shared by all instances and outlives this activity. Only the
     * flash button updates it; the volume keys do not.
     */
    public static boolean flashOn = false;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    /**
     * Holds an album image URI that arrived before the handler existed. initCamera sends it once
     * it has built the handler.
     */
    private Uri pendingImageUri;
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether it can
     * open the camera directly.
     */
    private boolean hasSurface;
    private InactivityMonitor inactivityMonitor;
    private BeepVibrateManager beepVibrateManager;
    private AmbientLightController ambientLightController;
    private Rect framingRect;
    private Map<DecodeHintType, Boolean> decodeHints;
    private String characterSet;
    private ImageView scanLine;
    private android.animation.ObjectAnimator objectAnimator;
    private ImageView flashButton, albumButton;


    private void startScanAnimation() {
        //与y轴平移的动画效果
        objectAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", (float) 0.0, (float) DensityUtils.dip2px(mContext, 232.0F), (float) 0.0);
        objectAnimator.setDuration(4000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected int getLayout() {
        return R.layout.qr2_activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hasSurface = false;
        inactivityMonitor = new InactivityMonitor(this);
        beepVibrateManager = new BeepVibrateManager(this);
        ambientLightController = new AmbientLightController(this);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        flashButton = (ImageView) findViewById(R.id.flashIcon);
        albumButton = (ImageView) findViewById(R.id.album);

        //开启扫描动画
        startScanAnimation();
        //开始或关闭闪光灯
        flashButton.setOnClickListener((View v) -> {
            // Toggles the torch through ImageDecoder on the current CameraManager and flips the
            // static flag to match.
            if (!flashOn) {
                ImageDecoder.setTorch(getCameraManager(), true);
                flashOn = true;
            } else {
                ImageDecoder.setTorch(getCameraManager(), false);
                flashOn = false;
            }
        });
        // 从相册中选择
        albumButton.setOnClickListener(v -> {
            ImageSelector.ImageSelectorBuilder selector = ImageSelector.builder();
            selector.useCamera(true);
            selector.setSingle(false);
            selector.setViewImage(true);
            // Only a single image can be picked. ImageSelectCallback is given as the selector's
            // callback.
            selector.setMaxSelectCount(1);
            selector.setTitleTextColor(Color.WHITE);
            selector.start(getActivity(), 0, true, new ImageSelectCallback(this));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4097 is handled. When data is null, the exception from getData is
        // caught and printed, so a cancelled pick does nothing.
        if (requestCode == 4097) {
            try {
                decodeImageUri(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        inactivityMonitor.shutdown();
        // Ends the endless animation so it stops updating the scan line once the activity is gone.
        if (objectAnimator != null) {
            objectAnimator.end();
            scanLine.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The volume keys switch the torch directly without updating flashOn. Returning
                // true keeps the volume from changing. The focus and camera keys are consumed with
                // no action.
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            // Clearing the handler makes initCamera build a new one on the next resume. Until
            // then, results and URIs are queued instead of sent.
            handler = null;
        }
        inactivityMonitor.pause();
        ambientLightController.stopLightSensing();
        beepVibrateManager.close();
        cameraManager.closeDriver();
        // Without a surface, the callback is removed so a surfaceCreated while paused cannot open
        // the camera. With a surface, it stays registered and onResume opens the camera itself.
        if (!hasSurface) {
            SurfaceView mySurfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder mySurfaceHolder = mySurfaceView.getHolder();
            mySurfaceHolder.removeCallback(this);
        }
        if (objectAnimator != null) {
            // Paused rather than ended, so onResume can continue the same animation.
            objectAnimator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is created each time, because onPause closed the driver of the
        // previous one.
        cameraManager = new CameraManager(getApplication());

        handler = null;
        beepVibrateManager.updatePrefs();
        ambientLightController.startLightSensing(cameraManager);
        inactivityMonitor.resume();
        characterSet = "UTF-8";
        SurfaceView mySurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder mySurfaceHolder = mySurfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(mySurfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            mySurfaceHolder.addCallback(this);

        }
        if (objectAnimator != null) {
            objectAnimator.resume();
        }
    }

    @Override
    protected void setTitleBar() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBar.setTitle("扫一扫").setTitleColor(Color.WHITE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This guard keeps a second surfaceCreated from opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next onResume wait for surfaceCreated instead of using a
        // destroyed surface.
        hasSurface = false;
    }

    private void onCameraInitFailed() {
        Toast.makeText(this, "Camera could not be opened", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Passes a decode result to the handler, or keeps it until the handler exists.
     */

    private void handleDecodeOrQueue(Bitmap barcode, Result rawResult) {
        // Before the handler exists, the result is stored. Afterwards, a new result, or the stored
        // one when rawResult is null, is sent as decode_succeeded and the store is cleared.
        // initCamera calls this with (null, lastResult), so a result queued while paused is
        // delivered once; with nothing queued, no message is sent.
        if (handler == null) {
            lastResult = rawResult;
        } else {
            if (rawResult != null) {
                lastResult = rawResult;
            }
            if (lastResult != null) {
                Message message = Message.obtain(handler,
                        R.id.decode_succeeded, lastResult);
                handler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    protected DecodeFormatManager.TYPE getDecodeFormat() {
        return DecodeFormatManager.TYPE.ONE_AND_QR;
    }

    private void decodeImageUri(Uri uri) {
        // Follows the same queue-or-send pattern as handleDecodeOrQueue. A URI picked while no
        // handler exists waits in pendingImageUri until initCamera sends it as
        // decode_uri_succeeded.
        if (handler == null) {
            pendingImageUri = uri;
        } else {
            if (uri != null) {
                pendingImageUri = uri;
            }
            if (pendingImageUri != null) {
                Message message = Message.obtain(handler, R.id.decode_uri_succeeded, pendingImageUri);
                handler.sendMessage(message);
            }
            pendingImageUri = null;
        }
    }

    /**
     * A valid barcode has been found, so give an indication of success and return
     * the result.
     *
     * @param rawResult The contents of the barcode.
     * @param scaleFactor amount by which thumbnail was scaled
     * @param barcode   A greyscale bitmap of the camera data which was decoded.
     */
    public void handleScanResult(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Each success counts as user activity for the inactivity monitor and triggers the beep
        // and vibration.
        inactivityMonitor.onActivity();
        beepVibrateManager.playBeepSoundAndVibrate();
        String codeToString = rawResult.getText();

        // With empty text no result is set, so the caller receives the default canceled result
        // after finish.
        if (TextUtils.isEmpty(codeToString)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qr_scan_result", codeToString);
            System.out.println("sssssssssssssssss scan 0 = " + codeToString);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * Initializes the camera and starts the handler to begin decoding.
     *
     * @param surfaceHolder The surface object which the camera will draw
     *                      preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning when the camera is already open keeps the handler from being rebuilt and the
        // queues from being flushed twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeHints,
                        characterSet, cameraManager);
            }
            // The queues are flushed only after the handler exists, so their messages go to it.
            handleDecodeOrQueue(null, lastResult);
            decodeImageUri(pendingImageUri);
        } catch (IOException ioe) {
            onCameraInitFailed();
        } catch (RuntimeException e) {
            onCameraInitFailed();
        }
    }
}
