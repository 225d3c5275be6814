/*
 * An image view that draws its drawable through its own matrix so the user can pan with one
 * finger, pinch with two, and double-tap to toggle zoom. Whenever needsFit is set, onDraw fits the
 * image inside the view and derives minScale and maxScale. onTouchEvent changes the matrix for
 * each gesture. clampTranslateX and clampTranslateY keep the image centered when it is smaller
 * than the view, and keep its edges at the view borders when it is larger. A delayed run() treats
 * a 500 ms hold as a long press and opens the context menu.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView implements Runnable {
    private float minScale, maxScale;
    // 0 = idle, 1 = single-finger drag, 2 = two-finger pinch
    private int touchMode;
    /**
     * Scratch copy of imageMatrix filled by getValues; the clamp and toggle methods read it
     * instead of the live matrix, so callers must refresh it first.
     */
    private float[] matrixValues = new float[9];
    private Matrix imageMatrix;
    private Drawable drawable;
    /**
     * Set on construction, on a new drawable and on a configuration change; the next onDraw
     * consumes it.
     */
    private boolean needsFit;

    /**
     * Time of the previous ACTION_DOWN, compared by doubleTapZoom for the 200 ms window.
     */
    private long downTime;
    /**
     * Set by a double tap or by a shown context menu so that the next ACTION_UP skips performClick
     * once.
     */
    private boolean longPressed;

    /**
     * Where the gesture started; ACTION_UP uses it to decide whether the gesture counts as a
     * click.
     */
    private TouchPoint downPoint;
    /**
     * Previous position of the first pointer, used both for drag deltas and as one end of the
     * previous pinch span.
     */
    private TouchPoint lastPoint;
    /**
     * Previous position of the second pointer during a pinch.
     */
    private TouchPoint secondPoint;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        needsFit = true;
        downPoint = new TouchPoint();
        lastPoint = new TouchPoint();
        secondPoint = new TouchPoint();
        imageMatrix = new Matrix();
        drawable = getDrawable();
    }

    private double distance(float aX, float aY, float bX, float bY) {
        return Math.sqrt(Math.pow(aX - bX, 2) + Math.pow(aY - bY, 2));
    }

    // A second touch within 200 ms of the previous one centers the image and toggles between max and min scale
    private void doubleTapZoom(int intrinsicWidth, int intrinsicHeight) {
        long delta = System.currentTimeMillis() - downTime;
        if (delta < 200) {
            longPressed = true;

            imageMatrix.getValues(matrixValues);

            // Shift that moves the image center to the view center. For example, with view width
            // 1000, scaled image width 500 and translation 100: (1000-500)/2-100 = 150, so the
            // left edge ends at 250.
            float deltaX = (getWidth() - intrinsicWidth * matrixValues[Matrix.MSCALE_X]) / 2.0f - matrixValues[Matrix.MTRANS_X];
            float deltaY = (getHeight() - intrinsicHeight * matrixValues[Matrix.MSCALE_Y]) / 2.0f - matrixValues[Matrix.MTRANS_Y];

            imageMatrix.postTranslate(deltaX, deltaY);

            float scale;
            // postScale multiplies the current scale, so the factor is the target divided by the
            // current scale. For example, scale 0.5 and maxScale 5 give a factor of 10.
            if (matrixValues[Matrix.MSCALE_Y] < maxScale)
                scale = maxScale / matrixValues[Matrix.MSCALE_Y];
            else
                scale = minScale / matrixValues[Matrix.MSCALE_Y];
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            invalidate();
        }
    }

    /**
     * Returns a corrected deltaY. An image shorter than the view gets whatever delta centers it.
     * Otherwise the top may not move below 0 and the bottom may not rise above the view height.
     * Example: view height 1000, scaled height 2000, translation -50 and deltaY 100 would put the
     * top at 50, so the result is 50.
     */
    private float clampTranslateY(float deltaY, int intrinsicHeight) {
        if (matrixValues[Matrix.MSCALE_Y] * intrinsicHeight < getHeight())
            deltaY = (getHeight() - intrinsicHeight * matrixValues[Matrix.MSCALE_Y]) / 2.0f - matrixValues[Matrix.MTRANS_Y];
        else if (matrixValues[Matrix.MTRANS_Y] + deltaY >= 0)
            deltaY = -matrixValues[Matrix.MTRANS_Y];
        else if (matrixValues[Matrix.MTRANS_Y] + matrixValues[Matrix.MSCALE_Y] * intrinsicHeight + deltaY < getHeight())
            deltaY = getHeight() - matrixValues[Matrix.MTRANS_Y] - matrixValues[Matrix.MSCALE_Y] * intrinsicHeight;
        return deltaY;
    }

    /**
     * Same rule as clampTranslateY, applied horizontally with the view width.
     */
    private float clampTranslateX(float deltaX, int intrinsicWidth) {
        if (matrixValues[Matrix.MSCALE_X] * intrinsicWidth < getWidth())
            deltaX = (getWidth() - intrinsicWidth * matrixValues[Matrix.MSCALE_X]) / 2.0f - matrixValues[Matrix.MTRANS_X];
        else if (matrixValues[Matrix.MTRANS_X] + deltaX >= 0)
            deltaX = -matrixValues[Matrix.MTRANS_X];
        else if (matrixValues[Matrix.MTRANS_X] + matrixValues[Matrix.MSCALE_X] * intrinsicWidth + deltaX < getWidth())
            deltaX = getWidth() - matrixValues[Matrix.MTRANS_X] - matrixValues[Matrix.MSCALE_X] * intrinsicWidth;
        return deltaX;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resetting first makes the refit in onDraw start from identity; otherwise the fit scale
        // would compound onto the old zoom.
        imageMatrix.reset();
        needsFit = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsFit && drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            // The smaller of the two ratios fits the whole image. For example, a 1080x1920 view
            // and a 540x1920 image give scaleX 2 and scaleY 1, so the scale is 1 and the image
            // shifts right by (1080-540)/2 = 270.
            float scaleX = getWidth() * 1.0f / intrinsicWidth;
            float scaleY = getHeight() * 1.0f / intrinsicHeight;

            if (scaleX > scaleY) {
                minScale = scaleY;
                imageMatrix.postScale(scaleY, scaleY);
                imageMatrix.postTranslate((getWidth() - scaleY * intrinsicWidth) / 2.0f, 0);
            } else {
                minScale = scaleX;
                imageMatrix.postScale(scaleX, scaleX);
                imageMatrix.postTranslate(0, (getHeight() - scaleX * intrinsicHeight) / 2.0f);
            }

            // Capped at 1, so an image that was enlarged to fit can still be zoomed down to its
            // intrinsic size. The zoom range spans a factor of ten.
            minScale = minScale > 1.0f ? 1.0f : minScale;
            maxScale = minScale * 10;
            needsFit = false;
        }

        // The view draws the drawable itself through imageMatrix and does not call super.onDraw.
        canvas.concat(imageMatrix);

        if (drawable != null)
            drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 0xFF strips the pointer-index bits, so the mask keeps only the action code.
        int action = event.getAction() & 0x00FF;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Schedules run() as a long press. ACTION_UP, a second finger, or a move of more
                // than 8 px cancels it.
                postDelayed(this, 500);
                touchMode = 1;
                downPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                // Runs before downTime is updated, so it measures the interval from the previous
                // down.
                if (drawable != null)
                    doubleTapZoom(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(this);
                // The second pointer is recorded only when exactly two are down.
                if (event.getPointerCount() == 2)
                    secondPoint.set(event.getX(1), event.getY(1));
                touchMode = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawable == null)
                    break;
                float eventX = event.getX();
                float eventY = event.getY();
                // Measured against the previous move position rather than the down point.
                if (distance(eventX, eventY, lastPoint.pointX, lastPoint.pointY) > 8)
                    removeCallbacks(this);
                imageMatrix.getValues(matrixValues);
                if (touchMode == 1) {
                    float deltaX = eventX - lastPoint.pointX;
                    float deltaY = eventY - lastPoint.pointY;
                    deltaX = clampTranslateX(deltaX, drawable.getIntrinsicWidth());
                    deltaY = clampTranslateY(deltaY, drawable.getIntrinsicHeight());
                    imageMatrix.postTranslate(deltaX, deltaY);
                    lastPoint.set(event.getX(), event.getY());
                } else if (touchMode == 2) {
                    float secondDownX = event.getX(0);
                    float secondDownY = event.getY(0);
                    float secondUpX = event.getX(1);
                    float secondUpY = event.getY(1);
                    double distanceCurrent = distance(secondDownX, secondDownY, secondUpX, secondUpY);
                    // The scale factor is the ratio of the current finger span to the previous
                    // one. For example, a span growing from 200 px to 300 px gives 1.5.
                    double distanceLast = distance(lastPoint.pointX, lastPoint.pointY, secondPoint.pointX, secondPoint.pointY);
                    float factor = (float) (distanceCurrent / distanceLast);
                    float realFactor;
                    // Limits the factor so the resulting scale stays within [minScale, maxScale].
                    // For example, scale 1, minScale 0.5 and factor 0.4 become a factor of 0.5.
                    if (matrixValues[Matrix.MSCALE_Y] * factor < minScale) {
                        realFactor = minScale / matrixValues[Matrix.MSCALE_Y];
                    } else if (matrixValues[Matrix.MSCALE_Y] * factor > maxScale) {
                        realFactor = maxScale / matrixValues[Matrix.MSCALE_Y];
                    } else
                        realFactor = factor;
                    // While the scaled image fits inside the view in both directions, it zooms
                    // about the view center; otherwise it zooms about the midpoint between the
                    // fingers.
                    if (matrixValues[Matrix.MSCALE_X] * drawable.getIntrinsicWidth() * realFactor < getWidth()
                            && matrixValues[Matrix.MSCALE_X] * drawable.getIntrinsicHeight() * realFactor < getHeight())
                        imageMatrix.postScale(realFactor, realFactor, getWidth() / 2, getHeight() / 2);
                    else
                        imageMatrix.postScale(realFactor, realFactor, (secondDownX + secondUpX) / 2, (secondDownY + secondUpY) / 2);
                    // Stores both pointers as the base span for the next move.
                    lastPoint.set(secondDownX, secondDownY);
                    secondPoint.set(secondUpX, secondUpY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With touchMode 0, moves of the remaining finger neither drag nor scale until a
                // new down.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(this);
                // A double tap or a shown context menu consumes this release without a click.
                if (longPressed)
                    longPressed = false;
                else if (distance(event.getX(), event.getY(), downPoint.pointX, downPoint.pointY) < 8)
                    performClick();
                imageMatrix.getValues(matrixValues);
                if (drawable == null) {
                    touchMode = 0;
                    return true;
                }
                // Clamping a zero delta snaps the image back into bounds after a pinch left a gap
                // or an off-center image.
                float tX = clampTranslateX(0, drawable.getIntrinsicWidth());
                float tY = clampTranslateY(0, drawable.getIntrinsicHeight());
                imageMatrix.postTranslate(tX, tY);
                invalidate();
                touchMode = 0;
                break;
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is wrapped so it goes through setImageDrawable and gets the same refit.
        setImageDrawable(new BitmapDrawable(bm));
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // onDraw draws this reference, not the superclass's own drawing.
        this.drawable = drawable;
        needsFit = true;
        // The superclass constructor can call this before init() has created imageMatrix.
        if (imageMatrix != null)
            imageMatrix.reset();
        invalidate();
    }

    @Override
    public void run() {
        // Runs on the UI thread through postDelayed. The result is stored so that ACTION_UP does
        // not also fire a click when the menu opened.
        longPressed = super.showContextMenu();
    }

    /**
     * A mutable coordinate pair; the three instances are created once in init and reused on every
     * event.
     */
    public class TouchPoint {
        float pointX, pointY;

        void set(float x, float y) {
            pointX = x;
            pointY = y;
        }
    }
}
