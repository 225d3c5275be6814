/*
 * Overlay drawn above the camera preview. onDraw does nothing until setCameraManager has supplied
 * a manager that returns a framing rect. It then darkens the area around the frame and draws
 * either a result bitmap or the live overlay of border, corners, label, moving laser and candidate
 * points. The live branch schedules a redraw of the frame area after 10 ms, and each draw moves
 * the laser 5 px down, which is what animates it. The laser position lives in static fields, so
 * all instances share it and it survives recreation of the view.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.nf.android.eoa.R;
import com.nf.android.eoa.qrcode.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

    private final int laserColor;
    private final int frameCornerColor;
    private final int frameColor;
    private final int resultPointColor;
    private final int maskColor;
    private final int resultMaskColor;
    private final int labelTextColor;
    private final float labelTextSize;
    private final String labelText;
    /**
     * scannerTop is the laser's current y and scannerBottom is the y past which it wraps. A value
     * of 0 in either means onDraw has not yet initialised them.
     */
    public static int scannerTop = 0;//光柱的坐标
    public static int scannerBottom = 0;//整个横线的坐标

    private final Paint paint;
    private Bitmap resultBitmap;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;
    private CameraManager cameraManager;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the ViewfinderView styleable, and the second
        // argument is used when the layout does not set one. The laser, corner and frame defaults
        // have zero alpha, so those parts are invisible unless set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        laserColor = ta.getColor(5, 0x0000FF00);
        frameCornerColor = ta.getColor(0, 0x0000FF00);
        frameColor = ta.getColor(1, 0x00FFFFFF);  //边框色
        resultPointColor = ta.getColor(8, 0xC0FFFF00);
        maskColor = ta.getColor(6, 0x60000000);  //除扫描区外区域颜色
        resultMaskColor = ta.getColor(7, 0xB0000000);
        labelTextColor = ta.getColor(3, 0x90FFFFFF);
        labelText = ta.getString(2);
        labelTextSize = ta.getFloat(4, 36f);
        paint = new Paint();
        paint.setAntiAlias(true);
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    //          四角标记
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(frameCornerColor);
        final int cornerLen = 40;
        final int cornerWidth = 8;
        // 画出4个角，每个角都是由两个小“矩形”拼出来的。
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLen, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLen, frame.top + cornerWidth, paint);

        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLen, paint);
        canvas.drawRect(frame.right - cornerLen, frame.top, frame.right, frame.top + cornerWidth, paint);

        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLen, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLen, frame.left + cornerWidth, frame.bottom, paint);

        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLen, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLen, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
    }

    private void drawFrameBorder(Canvas canvas, Rect frame) {
        paint.setColor(frameColor);
        // Drawn as four 2 px strips. The right and bottom strips reach one pixel past frame.right
        // and frame.bottom, matching the +1 offsets in drawMask.
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
    }


    private void drawLaser(Canvas canvas, Rect frame) {
        paint.setColor(laserColor);

        LinearGradient mLinearGradient = new LinearGradient(frame.left, scannerTop, frame.left, scannerTop + 10,
                toTranslucentColor(laserColor)
                , laserColor, Shader.TileMode.MIRROR);

        // Centred horizontally on the frame at the oval's middle line with radius 360. It fades
        // from laserColor to its translucent form and is mirrored beyond the radius.
        RadialGradient mRadialGradient = new RadialGradient(frame.left + frame.width() / 2, scannerTop + 5, 360,
                laserColor
                , toTranslucentColor(laserColor), Shader.TileMode.MIRROR);

        SweepGradient mSweepGradient = new SweepGradient(frame.left + frame.width() / 2, scannerTop + 10,
                toTranslucentColor(laserColor)
                , laserColor);

        ComposeShader mComposeShader = new ComposeShader(mRadialGradient, mLinearGradient, PorterDuff.Mode.ADD);

        paint.setShader(mRadialGradient);
        // While the laser is above the bottom, it draws a 10 px tall oval inset 20 px from each
        // side and steps down 5 px. Once past the bottom, it jumps back to frame.top without
        // drawing. With top 100 and bottom 600, it is drawn at 100, 105 and so on up to 600, then
        // restarts.
        if (scannerTop <= scannerBottom) {
            RectF rf = new RectF(frame.left + 20, scannerTop, frame.right - 20, scannerTop + 10);
            canvas.drawOval(rf, paint);
            scannerTop += 5;
        } else {
            scannerTop = frame.top;
        }
        paint.setShader(null);
    }

    /**
     * Works when the hex form has eight digits, that is, when alpha is at least 0x10. For example,
     * 0xC0FFFF00 gives "c0ffff00", becomes "20ffff00" and parses to 0x20FFFF00, which is positive
     * and fits in an int.
     */
    public int toTranslucentColor(int color) {
        // Replaces the alpha byte of the hex form with 0x20
        return Integer.valueOf("20" + Integer.toHexString(color).substring(2), 16);
    }

    private void drawLabelText(Canvas canvas, Rect frame) {
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // Centred horizontally on the frame, with its baseline 60 px below frame.bottom.
        canvas.drawText(labelText, frame.left + frame.width() / 2, frame.bottom + 60, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        String startMessage = "scanner start==>" + scannerTop;
        String endMessage = "scanner end==>" + scannerBottom;
        // scannerBottom is set only here, so it keeps the bottom of the first frame seen until one
        // of the statics is 0 again.
        if (scannerTop == 0 || scannerBottom == 0) {
            scannerTop = frame.top;
            scannerBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        drawMask(canvas, frame, width, height);

        // With a result bitmap, both the live overlay and the scheduled redraw are skipped, so the
        // view stays still.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            drawFrameBorder(canvas, frame);
            drawCorners(canvas, frame);
            drawLabelText(canvas, frame);
            drawLaser(canvas, frame);

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            // Points present now are drawn at radius 6 and moved to lastPossibleResultPoints. On
            // the next draw they are drawn at radius 3 and half alpha, then dropped. A new set is
            // assigned rather than clearing the old one, which is still iterated below and kept as
            // the last set.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 3.0f, paint);
                }
            }

            // Repaint only the framing rectangle area
            postInvalidateDelayed(10l, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Four rectangles cover everything outside the frame, using the darker resultMaskColor while a
     * result bitmap is shown. The +1 offsets start the right and bottom rectangles one pixel past
     * frame.right and frame.bottom, so those edge pixels stay uncovered.
     */
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {
// Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        //最外面的黑色边框区域
        canvas.drawRect(0, 0, width, frame.top, paint); //顶部
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint); // 左
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint); //右
        canvas.drawRect(0, frame.bottom + 1, width, height, paint); //底部
    }
}
