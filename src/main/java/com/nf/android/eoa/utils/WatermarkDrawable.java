/*
 * Draws a repeating watermark: a background fill followed by rotated rows of translucent grey
 * text. The text is tiled across the bounds in alternating offset rows, and each entry in texts is
 * stacked under the one before. The size setting is in sp and is converted to pixels each time it
 * is drawn.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WatermarkDrawable extends Drawable {

    private Context context;
    private Paint paint = new Paint();
    /**
     * When false, which is the default for the two-argument constructor, draw paints an opaque
     * white background under the text.
     */
    private boolean transparent;	// 是否透明

    private List<String> texts = new ArrayList<>();
    private int rotation;		// 水印旋转角度
    private int textSize;		// 水印字体大小

    public WatermarkDrawable(Context context, String text) {
        this.texts.add(text);
        this.context = context;
        this.rotation = -30;
        this.textSize = 16;
    }

    public WatermarkDrawable(Context context, String name, boolean isTransparent) {
        this.texts.add(name);
        this.transparent = isTransparent;
        this.context = context;
        this.rotation = -30;
        this.textSize = 16;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // right and bottom serve as width and height, which assumes the bounds start at 0,0.
        int width = bounds.right;
        int height = bounds.bottom;

        if (transparent) {
            canvas.drawColor(Color.parseColor("#00000000"));
        } else {
            canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        }

        paint.setColor(Color.parseColor("#50AEAEAE"));
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(context, textSize));

        canvas.save();
        int pieceHeight = height / 10;
        // The canvas rotates about its origin, so rows start at -width to cover the area the
        // rotation uncovers on the left.
        canvas.rotate(rotation);
        float stringWidth = paint.measureText(texts.get(0));
        // Example: height 1920 gives pieceHeight 192 and stepY 312, so rows sit at y 192, 504, 816
        // and so on, until y minus the text width passes the height.
        int stepY = pieceHeight + 120;
        for (int positionY = pieceHeight, i = 0; positionY - stringWidth <= height; positionY += stepY, i++) {
            // Odd rows shift right by one text width, and copies are spaced two widths apart, so
            // the rows form a brick pattern with gaps.
            for (float positionX = -width + (i % 2) * stringWidth; positionX < width;
                    positionX += 2 * stringWidth){
                int shiftY = 0;
                for (String name : texts) {
                    canvas.drawText(name, positionX, positionY + shiftY, paint);
                    // Each extra text is drawn 60px below the one before, at the same x.
                    shiftY += 60;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest pixel. Example: 16sp at scale 3.0
        // gives 48.5, which becomes 48.
        return (int) (sp * scale + 0.5f);
    }
}
