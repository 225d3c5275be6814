/*
 * Reads the screen size and the camera's preview sizes to pick one preview size, then writes it to
 * the camera with a focus mode and a portrait display turn. initFromCameraParameters must run
 * before setDesiredCameraParameters, which otherwise leaves the preview size as the camera has it.
 * CameraManager calls them in that order on each open and later reads both stored sizes.
 */
package com.nf.android.eoa.qrcode.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.nf.android.eoa.qrcode.zxing.camera.open.OpenCamera;

import java.util.List;

/**
 * Picks the preview size closest to the screen's (the app scans in portrait, so the screen's long
 * side is matched with the camera's width), sets it with continuous focus where offered, and
 * turns the preview to portrait.
 */
final class CameraConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(OpenCamera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Stored in the display's own orientation; CameraManager scales the scan frame against it.
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getCamera().getParameters();
        // Preview sizes are listed in landscape, so the longer screen side is passed as the width:
        // a 1080x1920 screen is matched as 1920x1080.
        cameraResolution = bestPreviewSize(parameters,
                Math.max(screenResolution.x, screenResolution.y), Math.min(screenResolution.x, screenResolution.y));
    }

    void setDesiredCameraParameters(OpenCamera camera) {
        Camera theCamera = camera.getCamera();
        Camera.Parameters parameters = theCamera.getParameters();
        // Null only before initFromCameraParameters; the camera then keeps its current preview
        // size.
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is preferred and auto is the fallback; with neither, the camera's mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        theCamera.setParameters(parameters);
        // Turns the shown preview a quarter turn for portrait; the frames delivered to callbacks
        // stay landscape, hence the rotation in the decoder.
        theCamera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    private static Point bestPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Without a list the current preview size is used, and without that the screen size
        // itself.
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size size = parameters.getPreviewSize();
            return size == null ? new Point(width, height) : new Point(size.width, size.height);
        }
        Camera.Size best = sizes.get(0);
        // Starting at Long.MAX_VALUE makes the first size win at least once; on equal scores the
        // earlier size stays.
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The score adds the area difference to a cross-product term that is zero when the
            // aspect ratios match. With 1920x1080 wanted, 1920x1080 scores 0, 1440x1080 scores
            // 518400 + 518400 = 1036800 and 1280x720 scores 1152000 + 0, so 1440x1080 beats
            // 1280x720 despite its other ratio. Long math keeps the products exact.
            long diff = Math.abs((long) size.width * size.height - (long) width * height)
                    + Math.abs((long) size.width * height - (long) size.height * width);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }
}
