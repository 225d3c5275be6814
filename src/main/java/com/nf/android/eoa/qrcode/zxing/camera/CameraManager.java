/*
 * Wraps one Camera for the scanner. openDriver opens it if needed, binds the surface and lets
 * CameraConfigManager choose the preview size. startPreview and stopPreview track the previewing
 * flag, which requestPreviewFrame needs before it hands one frame to a handler through the shared
 * CameraPreviewCallback. closeDriver releases the camera and the cached scan frame, whose screen
 * square buildLuminanceSource scales into preview pixels. The methods that touch the camera are
 * synchronized, so the main and decoding threads see one state.
 */
package com.nf.android.eoa.qrcode.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.nf.android.eoa.qrcode.zxing.camera.open.OpenCamera;
import com.nf.android.eoa.qrcode.zxing.camera.open.OpenCameraFactory;

import java.io.IOException;

/**
 * Owns the camera while the scanner is open: opens it onto the preview surface, starts and stops
 * the preview, switches the torch, hands single preview frames to a handler and cuts the scan
 * frame out of a frame for decoding.
 */
public final class CameraManager {

    /** Side of the square scan frame, as a fraction of the screen width. */
    private static final float FRAME_FRACTION = 0.7f;

    private final Context context;
    private final CameraConfigManager configManager;
    private final CameraPreviewCallback previewCallback;
    private OpenCamera camera;
    /**
     * True between startPreview and stopPreview; frame requests are ignored while it is false.
     */
    private boolean previewing;
    /**
     * Cached by getFramingRect and cleared by closeDriver.
     */
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigManager(context);
        previewCallback = new CameraPreviewCallback(configManager);
    }

    /** Opens the back camera onto holder; throws IOException when no camera can be opened. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An open camera is reused; a second openDriver only rebinds the surface and configures
        // the camera again.
        OpenCamera theCamera = camera;
        if (theCamera == null) {
            theCamera = OpenCameraFactory.openCamera(-1);
            if (theCamera == null) {
                // Callers see this as a failure to open, and no camera is kept.
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        // The surface is set before the preview starts; startPreview is a separate, later call.
        theCamera.getCamera().setPreviewDisplay(holder);
        configManager.initFromCameraParameters(theCamera);
        configManager.setDesiredCameraParameters(theCamera);
        // Only ON turns the torch on here; AUTO and OFF leave it as the camera has it.
        if (FrontLightMode.current() == FrontLightMode.ON) {
            setTorch(true);
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized OpenCamera getOpenCamera() {
        return camera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview stops before release, which also clears the flag and the frame request.
            stopPreview();
            camera.getCamera().release();
            camera = null;
            // Forces a fresh scan frame on the next open.
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.getCamera().stopPreview();
            // Passes a null handler and message 0 to the callback in place of the last request's
            // target.
            previewCallback.requestPreviewFrame(null, 0);
            previewing = false;
        }
    }

    /** Switches the torch where the camera has one. */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera theCamera = camera.getCamera();
        Camera.Parameters parameters = theCamera.getParameters();
        String flashMode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera does not list, or no list at all, leaves the flash as it is.
        if (parameters.getSupportedFlashModes() == null
                || !parameters.getSupportedFlashModes().contains(flashMode)) {
            return;
        }
        parameters.setFlashMode(flashMode);
        theCamera.setParameters(parameters);
    }

    /** The next preview frame goes to handler as a message with id message (obj: the bytes). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // While no preview runs, the request is dropped without notice and the scan loop waits.
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, message);
            // One-shot means the callback fires for a single frame, so every further frame needs a
            // new request.
            camera.getCamera().setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The scan frame in screen coordinates: a centred square. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            // On a 1080x1920 screen this gives side 756, left 162 and top 582, so the square runs
            // from (162, 582) to (918, 1338).
            int side = (int) (width * FRAME_FRACTION);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan frame's part of a preview frame that was already turned to portrait (width and
     * height as shown on the screen).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        Point screen = configManager.getScreenResolution();
        // Before openDriver there is no screen size, so the whole frame is decoded.
        if (screen == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // The scan frame is scaled from screen pixels to frame pixels and clamped to stay inside
        // the frame with at least 1 pixel. A 720x1280 rotated frame on a 1080x1920 screen gives
        // left 108, top 388 and a 504x504 crop.
        int left = Math.max(0, Math.min(rect.left * width / screen.x, width - 1));
        int top = Math.max(0, Math.min(rect.top * height / screen.y, height - 1));
        int frameWidth = Math.max(1, Math.min(rect.width() * width / screen.x, width - left));
        int frameHeight = Math.max(1, Math.min(rect.height() * height / screen.y, height - top));
        return new PlanarYUVLuminanceSource(data, width, height, left, top, frameWidth, frameHeight, false);
    }
}
