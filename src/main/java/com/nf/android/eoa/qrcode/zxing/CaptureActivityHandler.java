/*
 * Drives scanning as a loop of messages between the main thread and one decoding thread. The
 * constructor builds the decode hints, starts the thread and the preview, and asks for the first
 * frame. Each frame is rotated, cropped to the scan frame and decoded, and the outcome comes back
 * as decode_succeeded or decode_failed; decode_failed at once asks for another frame. After a
 * success no new frame is requested until restart_preview arrives. The state field gates these
 * requests, and quitSynchronously ends the loop.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nf.android.eoa.R;
import com.nf.android.eoa.qrcode.zxing.camera.BitmapLuminanceSource;
import com.nf.android.eoa.qrcode.zxing.camera.CameraManager;

import java.io.InputStream;
import java.util.Map;

/**
 * Runs the scan loop of CaptureActivity on the main thread: it starts the preview and a decoding
 * thread, asks the camera for one frame at a time for that thread, and hands a found code to
 * CaptureActivity.handleScanResult. A picture from the album (decode_uri_succeeded, with its Uri)
 * is decoded on the same thread.
 */
final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW means a frame request is out; SUCCESS means the loop is waiting for restart_preview;
     * DONE means the handler has quit.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    CaptureActivityHandler(CaptureActivity activity, Map<DecodeHintType, Boolean> extraHints,
                           String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The map from hints is mutable, so the caller's extra hints are added to it and win on
        // equal keys.
        Map<DecodeHintType, Object> hints = DecodeFormatManager.hints(activity.getDecodeFormat(), characterSet);
        if (extraHints != null) {
            hints.putAll(extraHints);
        }
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        // Starting in SUCCESS lets the following restartPreviewAndDecode send the first frame
        // request.
        state = State.SUCCESS;
        // The preview must already run, because requestPreviewFrame does nothing while it is
        // stopped.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // The loop stops here; the next frame is requested only once a restart_preview message
            // comes in.
            state = State.SUCCESS;
            activity.handleScanResult((Result) message.obj, null, 1.0f);
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in that frame: try the next one.
            state = State.PREVIEW;
            // After quitSynchronously the preview is stopped, so CameraManager drops this request
            // and the loop ends.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.decode_uri_succeeded) {
            // The picture's Uri is passed on unchanged to the decoding thread, whose answer comes
            // back as decode_succeeded or return_scan_result.
            Message.obtain(decodeThread.getHandler(), R.id.decode_gallery, message.obj).sendToTarget();
        } else if (message.what == R.id.return_scan_result) {
            // Only a picture from the album ends in this message; a camera frame without a code
            // ends in decode_failed instead.
            Toast.makeText(activity, "未识别到二维码", Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops the preview and the decoding thread; no message reaches the activity afterwards. */
    void quitSynchronously() {
        // DONE keeps restartPreviewAndDecode from asking for further frames.
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most half a second for the thread's looper to end; an interrupt just ends
            // the wait early.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results the thread posted before quitting are dropped, so they never reach the activity.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.return_scan_result);
    }

    private void restartPreviewAndDecode() {
        // Only a handler that is waiting after a success asks again, so a restart_preview during a
        // pending request does not start a second one.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** The thread that decodes frames and pictures, with its own looper. */
    private final class DecodeThread extends Thread {

        /**
         * One reader serves every frame and picture; it is used only on the decoding thread and is
         * reset after each use.
         */
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Null until run has created it; guarded by lock.
         */
        private Handler handler;
        private final Object lock = new Object();

        DecodeThread(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        /**
         * Blocks the caller until run has created the handler, since the constructor asks for it
         * right after start; interrupts are ignored and the wait goes on.
         */
        Handler getHandler() {
            synchronized (lock) {
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is created so that the handler binds to
            // this thread's looper.
            Looper.prepare();
            synchronized (lock) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == R.id.decode) {
                            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == R.id.decode_gallery) {
                            decodePicture((Uri) message.obj);
                        } else if (message.what == R.id.quit) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                // Wakes callers blocked in getHandler.
                lock.notifyAll();
            }
            // Runs until a quit message stops the looper.
            Looper.loop();
        }

        /** A landscape preview frame: turned to portrait, then the scan frame is decoded. */
        private void decodeFrame(byte[] data, int width, int height) {
            Result result = null;
            // Only the first width*height bytes, the luminance plane, are read; a null or short
            // buffer goes straight to decode_failed.
            if (data != null && data.length >= width * height) {
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Turns the landscape frame a quarter turn clockwise: source pixel (x, y)
                        // goes to row x, column height-1-y of an image that is height wide and
                        // width tall. With width 4 and height 3, pixel (0,0) lands at index 2 and
                        // pixel (3,2) at index 9.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                try {
                    // Width and height are swapped here because the rotated image is height pixels
                    // wide.
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            cameraManager.buildLuminanceSource(rotated, height, width))));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Resetting clears what the reader kept from this attempt before the next
                    // frame.
                    reader.reset();
                }
            }
            // A message goes back for every frame, found or not, so the loop always gets its next
            // step.
            Message.obtain(CaptureActivityHandler.this, result != null ? R.id.decode_succeeded : R.id.decode_failed,
                    result).sendToTarget();
        }

        private void decodePicture(Uri uri) {
            Result result = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the picture's size, without loading pixels.
                options.inJustDecodeBounds = true;
                InputStream in = activity.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                // Scales large pictures down to roughly 800 to 1600 pixels high. A picture 4000
                // pixels high gives 5, which BitmapFactory rounds down to 4, so about 1000 pixels;
                // anything under 1600 pixels high gives 1, full size.
                options.inSampleSize = Math.max(1, options.outHeight / 800);
                options.inJustDecodeBounds = false;
                in = activity.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                if (bitmap != null) {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new BitmapLuminanceSource(bitmap))));
                }
            } catch (Exception e) {
                // Any failure, including a Uri that cannot be read, leaves result null and ends in
                // return_scan_result.
                e.printStackTrace();
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message.obtain(CaptureActivityHandler.this, R.id.decode_succeeded, result).sendToTarget();
            } else {
                // When no code is found, the main thread shows a short notice; the camera loop is
                // not restarted here.
                Message.obtain(CaptureActivityHandler.this, R.id.return_scan_result).sendToTarget();
            }
        }
    }
}
