/*
 * Takes the scale the inherited view has right after an image is set or the view is resized, and
 * keeps it as the fit scale. The view reports itself zoomed in once the current scale passes that
 * fit scale. A host screen forwards touches through getTouchListener and asks isTouchConsumed
 * whether to keep them.
 */
package com.nf.android.eoa.widget.gestureimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zooming image view, with its gestures offered as a touch listener to a screen that hands it
 * the touches first; while it is zoomed in, it keeps them, so a pager around it does not turn.
 */
public class GestureImageView extends com.nf.android.eoa.download.GestureImageView {

    private float fitScale = 1f;
    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Forwards to this view's own onTouchEvent, so touches delivered to another view still
            // drive this view's zoom.
            return onTouchEvent(event);
        }
    };

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitScale = getScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitScale = getScale();
    }

    public OnTouchListener getTouchListener() {
        return touchListener;
    }

    /** Whether the image is zoomed in, so that it keeps the touches. */
    public boolean isTouchConsumed() {
        // The 1% margin keeps rounding near the fit from counting as zoom: with fitScale 0.5, only
        // a scale above 0.505 keeps the touches.
        return getScale() > fitScale * 1.01f;
    }
}
