/*
 * All strokes since the last clear accumulate in one Path, built from touch events and redrawn
 * whole in onDraw. onTouchEvent smooths moves with quadratic curves through midpoints and sets
 * signed, which save checks before cropping. save paints the path onto a fresh bitmap rather than
 * capturing the view, so only the white background and the strokes end up in the file.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: the finger draws black strokes on white. isSigned tells whether anything was
 * drawn, clear wipes the pad and save writes the drawing as a JPEG file.
 */
public class LinePathView extends View {

    /** Told of every touch event on the pad, after the stroke was updated. */
    public interface Touch {
        void onTouch(MotionEvent event);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private boolean signed;
    private Touch touch;
    private float lastX;
    private float lastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 4 dp in pixels; save also uses this width as part of the crop margin so the round stroke
        // edges are not cut off.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    public void setTouch(Touch touch) {
        this.touch = touch;
    }

    /** True once a stroke has been drawn since the last clear. */
    public boolean isSigned() {
        return signed;
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Keeps a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point becomes the control point and the curve ends halfway to the
                // new one: last (10,10) and touch (20,30) end the segment at (15,20), so corners
                // come out rounded.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap from the last midpoint to the lift point; a tap with no move also
                // counts as signed.
                path.lineTo(x, y);
                signed = true;
                break;
            default:
                break;
        }
        invalidate();
        if (touch != null) {
            touch.onTouch(event);
        }
        // Consuming every event is what keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    /**
     * Writes the drawing to path as a JPEG on white. With clearBlank the picture is cut to the
     * strokes, keeping blank pixels of margin around them.
     */
    public void save(String filePath, boolean clearBlank, int blank) throws IOException {
        // A view not laid out yet has size 0, and createBitmap throws for a zero size, so at least
        // 1 px is used.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no alpha, so this white fill is the background the file shows.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        // With no stroke the whole pad is saved uncropped.
        if (clearBlank && signed) {
            path.computeBounds(bounds, true);
            float stroke = paint.getStrokeWidth();
            // E.g. strokes starting at x 50 with an 8 px stroke and blank 10 give left 32; each
            // edge is clamped to the bitmap.
            int left = (int) Math.max(0, bounds.left - stroke - blank);
            int top = (int) Math.max(0, bounds.top - stroke - blank);
            int right = (int) Math.min(width, bounds.right + stroke + blank);
            int bottom = (int) Math.min(height, bounds.bottom + stroke + blank);
            // Skips cropping when the clamped rectangle is empty.
            if (right > left && bottom > top) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Throws FileNotFoundException when the file can't be opened; the stream is closed in
        // finally even if compress fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
