package com.nf.android.eoa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Simple button sub-class that centers the text and compound drawables as a
 * single group.
 * <p/>
 * This button only properly handles the use case where the compound drawable is
 * positioned to the left of the text. It can be used as a drop-in replacement
 * for the regular {@link android.widget.Button}.
 */

public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 is the left drawable. Right, top and bottom drawables are ignored and never
            // shift the content.
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                final float textWidth = getPaint().measureText(getText().toString());
                final int drawablePadding = getCompoundDrawablePadding();
                final int drawableWidth = leftDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts the canvas so text and icon sit centred as one group. For example, width
                // 300, text 100, icon 24 and padding 8 give a body of 132 and a shift of 84.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
