package com.nf.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sizes itself to the glyph ink bounds of its text, ignoring padding and font line height.
 */
public class TextViewWithoutPaddings extends AppCompatTextView {
    private final Paint paint = new Paint();
    private final Rect textBounds = new Rect();

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateBounds(); // obtain text bounds
        final int width = Math.min(getMaxWidth(), (textBounds.right - textBounds.left) + 5);
        // bounds.top is negative above the baseline: top -30, bottom 8 gives 30 + 8 + 5 = 43.
        final int height = (-textBounds.top) + textBounds.bottom + 5;
        setMeasuredDimension(width, height); // setup the correct dimensions for this text without any padding
    }

    private String updateBounds() {
        // obtain text bounds
        final String text = getText().toString();
        final int textLength = text.length();
        // Only the text size is copied, so bounds use this paint's default typeface.
        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, textLength, textBounds);
        if (textLength == 0) {
            // in case of an empty text, ensure that the width is zero
            textBounds.right = textBounds.left;
        }
        return text;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = updateBounds(); // initialize the bounds
        final int startLeft = textBounds.left;
        final int startBottom = textBounds.bottom;
        // startLeft and startBottom are saved first because the offset moves the bounds to start
        // at 0, 0.
        textBounds.offset(-startLeft, -textBounds.top); // reset the bounds to the left/top
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        int maxWidth = getMaxWidth();
        int width = (textBounds.right - textBounds.left);
        if (getEllipsize() != null && width > maxWidth) {
            // if ellipsize is activated and we exceed the width, then measure the text up to the width
            maxWidth = Math.min(maxWidth, width);
            // ellipsize the text
            text = TextUtils.ellipsize(text, new TextPaint(paint), maxWidth, getEllipsize()).toString();
        }
        // After the offset, bottom minus startBottom equals -top, the ink height above the
        // baseline: top -30 puts the baseline at 31.
        canvas.drawText(text, (-startLeft) + 1, (textBounds.bottom - startBottom) + 1, paint);
    }
}
