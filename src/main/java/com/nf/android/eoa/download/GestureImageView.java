/*
 * Keeps its own transform state (scale, fitScale and the image centre imageX/imageY) and rebuilds
 * the ImageView matrix from it in applyMatrix after every change. Touch events feed a
 * ScaleGestureDetector for pinches and a GestureDetector for drags and taps. Drags and pinches
 * change the state directly, while a double tap hands targets to GestureAnimator, which
 * frameRunnable steps once per display frame until it reports that it is done. Bounds are enforced
 * when the finger lifts and when an animation ends.
 */
package com.nf.android.eoa.download;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that can be zoomed and moved: two fingers pinch to zoom around their midpoint, one
 * finger drags a zoomed image, a double tap zooms in twice at the tap point (or back to fit when
 * zoomed), animated by GestureAnimator. The drawable is drawn at getScale() times its own size with
 * its centre at (getImageX(), getImageY()); a new drawable or a new view size fits it to the view,
 * centred.
 */
public class GestureImageView extends ImageView {

    /**
     * Upper zoom as a multiple of fitScale, not of the drawable's own size: a picture fitted at
     * 0.5 can reach 2.5.
     */
    private static final float MAX_ZOOM = 5f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private float scale = 1f;
    /**
     * Scale at which the whole drawable fits inside the view; zoomBy also uses it as the lower
     * limit.
     */
    private float fitScale = 1f;
    private float imageX;
    private float imageY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private final GestureAnimator animator = new GestureAnimator();
    private FrameCallback frameCallback;
    /**
     * Uptime of the previous frame, so that each onFrame call gets the real time elapsed in
     * milliseconds.
     */
    private long lastFrameTime;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // A touch down clears frameCallback, so a frame that was already posted stops here
            // instead of fighting the finger.
            if (frameCallback == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long delta = now - lastFrameTime;
            lastFrameTime = now;
            if (frameCallback.onFrame(GestureImageView.this, delta)) {
                // Reposts itself for the next frame while the callback wants more; once the
                // callback returns false it is dropped and no frame is posted.
                postOnAnimation(this);
            } else {
                frameCallback = null;
            }
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix that applyMatrix sets, instead of scaling the
        // image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While two fingers pinch, the scroll events they also produce are ignored, so the
                // image does not slide as well.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the new one, so subtracting them
                // moves the image with the finger.
                imageX -= distanceX;
                imageY -= distanceY;
                keepInBounds();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin treats float drift near fitScale as fitted, so a double tap on a
                // fitted image always zooms in.
                if (scale > fitScale * 1.01f) {
                    // back to fit: the animator moves the image to the view centre
                    startZoomAnimation(fitScale / scale, getCenterX(), getCenterY());
                } else {
                    startZoomAnimation(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    public float getScale() {
        return scale;
    }

    public float getCenterX() {
        return getWidth() / 2f;
    }

    public float getCenterY() {
        return getHeight() / 2f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable there is nothing to transform, so the plain ImageView handles the
        // event.
        if (getDrawable() == null || scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running zoom animation where it is.
            frameCallback = null;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Drags are not limited while the finger is down; the image is pulled back inside the
            // limits only once the gesture ends or is cancelled.
            keepInBounds();
            applyMatrix();
        }
        return true;
    }

    private float drawableWidth() {
        Drawable d = getDrawable();
        // A drawable with no intrinsic size is measured as the view itself, so the scale maths
        // never divides by zero or by a negative size.
        return d == null || d.getIntrinsicWidth() <= 0 ? getWidth() : d.getIntrinsicWidth();
    }

    private float drawableHeight() {
        Drawable d = getDrawable();
        return d == null || d.getIntrinsicHeight() <= 0 ? getHeight() : d.getIntrinsicHeight();
    }

    private void fitImage() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits both sides: an 800x600 image in a 400x600 view gives min(0.5,
        // 1.0) = 0.5.
        fitScale = Math.min(getWidth() / drawableWidth(), getHeight() / drawableHeight());
        scale = fitScale;
        imageX = getCenterX();
        imageY = getCenterY();
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the new scale to between fitScale and fitScale*MAX_ZOOM, then moves the centre by
        // only the factor actually applied, so the point under the fingers stays where it is. With
        // focus 100, centre 200 and a factor of 2, the centre goes to 100+(200-100)*2 = 300.
        float newScale = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
        float applied = newScale / scale;
        imageX = focusX + (imageX - focusX) * applied;
        imageY = focusY + (imageY - focusY) * applied;
        scale = newScale;
        applyMatrix();
    }

    /**
     * An image smaller than the view stays centred; a larger one may not leave a gap at an edge.
     */
    private void keepInBounds() {
        float width = drawableWidth() * scale;
        float height = drawableHeight() * scale;
        if (width <= getWidth()) {
            imageX = getCenterX();
        } else {
            // A wider image keeps its centre between viewWidth - width/2 and width/2: a 400 view
            // with width 1000 allows -100 to 500, where 500 puts the left edge exactly at 0.
            imageX = Math.max(getWidth() - width / 2, Math.min(imageX, width / 2));
        }
        if (height <= getHeight()) {
            imageY = getCenterY();
        } else {
            imageY = Math.max(getHeight() - height / 2, Math.min(imageY, height / 2));
        }
    }

    private void applyMatrix() {
        if (getDrawable() == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Scales first, then translates so the scaled drawable's centre lands on (imageX, imageY):
        // its left edge sits at imageX minus half the scaled width.
        matrix.postScale(scale, scale);
        matrix.postTranslate(imageX - drawableWidth() * scale / 2, imageY - drawableHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    private void startZoomAnimation(float targetScale, float x, float y) {
        animator.reset();
        animator.setTargetScale(targetScale);
        animator.setTargetX(x);
        animator.setTargetY(y);
        // The animator reports each step's scale and centre through this listener; the view copies
        // them into its own state and redraws.
        animator.setListener(new TransformListener() {
            @Override
            public void onTransformUpdate(float newScale, float x, float y) {
                scale = newScale;
                imageX = x;
                imageY = y;
                applyMatrix();
            }

            @Override
            public void onAnimationEnd() {
                // A zoom toward a tap point can end with a gap at an edge, so the limits are
                // applied once when it finishes.
                keepInBounds();
                applyMatrix();
            }
        });
        frameCallback = animator;
        // Starting the clock here makes the first frame's delta the time since this start, not
        // since an earlier animation.
        lastFrameTime = SystemClock.uptimeMillis();
        postOnAnimation(frameRunnable);
    }
}
