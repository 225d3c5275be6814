/*
 * Animates an image toward a target scale and position over a fixed 200 ms, advanced by onFrame
 * calls that each add the elapsed time. The first frame after construction or reset() records the
 * view's current x, y and scale and fixes the deltas, so the target setters must be called before
 * that frame. Each later frame passes linearly interpolated values to the TransformListener. The
 * frame that reaches the duration reports the exact end values, calls onAnimationEnd and returns
 * false to stop.
 */
package com.nf.android.eoa.download;

import android.graphics.PointF;

public class GestureAnimator implements FrameCallback {
    private float targetX;
    private float targetY;
    private float targetScale;
    private float startX;
    private float startY;
    private float startScale;
    private float deltaX;
    private float deltaY;
    private float deltaScale;
    private TransformListener listener;
    private boolean initPending = true;
    private long duration = 200L;
    private long elapsed = 0L;

    public GestureAnimator() {
    }

    @Override
    public boolean onFrame(GestureImageView view, long delta) {
        float a;
        GestureState state;
        if (this.initPending) {
            this.initPending = false;
            this.startX = view.getImageX();
            this.startY = view.getImageY();
            this.startScale = view.getScale();
            // targetScale multiplies the current scale rather than replacing it: a start of 2 and
            // a target of 1.5 give a delta of 1, ending at 3.
            this.deltaScale = this.targetScale * this.startScale - this.startScale;
            if (this.deltaScale > 0.0F) {
                state = new GestureState();
                // When zooming in, the image origin is pushed away from the target point along the
                // same ray by the factor, so the target point stays put: target (100,100), origin
                // (0,100) and factor 2 put the origin at (-100,100), so deltaX is -100.
                state.setPivot(new PointF(this.targetX, this.targetY));
                state.setPoint(new PointF(this.startX, this.startY));
                a = state.computeAngle();
                float scale = state.computeScale();
                state.scale = scale * this.targetScale;
                state.updatePoint();
                this.deltaX = state.point.x - this.startX;
                this.deltaY = state.point.y - this.startY;
            } else {
                // For zooming out or no change (delta of 0 or less), the origin moves to the
                // view's center instead.
                this.deltaX = view.getCenterX() - this.startX;
                this.deltaY = view.getCenterY() - this.startY;
            }
        }

        this.elapsed += delta;
        // Fraction of the duration used so far: 50 ms of 200 gives 0.25.
        a = (float) this.elapsed / (float) this.duration;
        float x;
        float y;
        float z;
        if (a < 1.0F) {
            if (a > 0.0F) {
                x = this.startScale + this.deltaScale * a;
                y = this.startX + this.deltaX * a;
                z = this.startY + this.deltaY * a;
                if (this.listener != null) {
                    this.listener.onTransformUpdate(x, y, z);
                }
            }

            return true;
        } else {
            // The full deltas are used here rather than the fraction, so a late frame with elapsed
            // past 200 ms never overshoots.
            x = this.startScale + this.deltaScale;
            y = this.startX + this.deltaX;
            z = this.startY + this.deltaY;
            if (this.listener != null) {
                this.listener.onTransformUpdate(x, y, z);
                this.listener.onAnimationEnd();
            }

            return false;
        }
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public void setTargetScale(float targetScale) {
        this.targetScale = targetScale;
    }

    /**
     * Makes the next frame take a new snapshot and restart timing; the targets and the listener
     * are kept.
     */
    public void reset() {
        this.initPending = true;
        this.elapsed = 0L;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }
}
