/*
 * An image view that clips its drawing to a rectangle with 12-pixel rounded corners. onLayout
 * caches the view's size, and onDraw builds the rounded outline from that size, clips the canvas
 * to it and then lets the image view draw inside the clip.
 */
package com.nf.android.eoa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18 canvas clipPath is not supported on hardware-accelerated views, so software
        // rendering is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout both sizes are 0, so nothing is clipped; a view 12 pixels or
        // smaller on either side is also drawn without clipping.
        if (width > 12 && height > 12) {
            //圆角半径
            int radius = 12;
            // Each corner is a quadratic curve with its control point at the square corner: for a
            // 100 by 50 view the top edge runs from (12,0) to (88,0) and then curves to (100,12).
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here for onDraw, which runs after layout.
        width = getWidth();
        height = getHeight();
    }

}
