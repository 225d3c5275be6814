/*
 * A text view sized and drawn to the tight glyph bounds of its text rather than to font metrics
 * and padding. measureText fills the shared textBounds for the current text and size. onMeasure
 * turns those bounds into a size with a 5-pixel margin. onDraw replaces the normal TextView
 * drawing, shifting the text so its glyph box starts at the top-left, and ellipsizes it when it is
 * wider than the max width.
 */
package com.nf.android.eoa.widget;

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

public class TextViewWithoutPaddings extends AppCompatTextView {

    private final Paint paint = new Paint();
    private final Rect textBounds = new Rect();

    public TextViewWithoutPaddings(final Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    private String measureText() {
        final String text = getText().toString();
        final int textLength = text.length();

        paint.setTextSize(getTextSize());
        // Bounds are measured relative to the baseline origin, so top is usually negative.
        paint.getTextBounds(text, 0, textLength, textBounds);

        if (textLength == 0) {
            // empty text: collapse the bounds to zero width
            textBounds.right = textBounds.left;
        }

        return text;
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        final String text = measureText();

        final int left = textBounds.left;
        final int bottom = textBounds.bottom;
        // After the offset the box starts at (0,0); left and bottom keep the original values used
        // to place the text.
        textBounds.offset(-left, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        final int maxWidth = getMaxWidth();
        final int width = textBounds.right - textBounds.left;
        final String ellipsizedText;

        // ellipsize manually when an ellipsize mode is set and the text is wider than the max width
        if (getEllipsize() != null && width > maxWidth) {
            // Width already exceeds maxWidth on this branch, so this is always maxWidth.
            final int availableWidth = Math.min(maxWidth, width);

            ellipsizedText = TextUtils.ellipsize(text, new TextPaint(paint), availableWidth, getEllipsize()).toString();
        } else {
            ellipsizedText = text;
        }

        // The baseline lands at -top+1 and x at -left+1, a 1-pixel inset: with bounds left 2, top
        // -30, bottom 8, the text is drawn at (-1, 31).
        canvas.drawText(ellipsizedText, -left + 1, textBounds.bottom - bottom + 1, paint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureText();

        final int widthPad = 5;
        final int heightPad = 5;
        // The size from super is overwritten: bounds left 2, right 102, top -30, bottom 8 give 105
        // by 43, with the width capped at the max width.
        final int width = Math.min(getMaxWidth(), textBounds.right - textBounds.left + widthPad);
        final int height = -textBounds.top + textBounds.bottom + heightPad;

        setMeasuredDimension(width, height);
    }
}
