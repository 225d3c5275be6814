/*
 * A custom View that draws the adapter's labels itself with three Paints and handles drags in
 * onTouchEvent. currentItem is the index drawn on the centre line, and scrollOffset is the pixel
 * shift of all rows during a drag. Each time the drag passes a whole row height, the offset drops
 * by one row and currentItem steps, so the offset stays within one row of zero. Every change of
 * currentItem goes through setCurrentItem, which clamps the index to the adapter and notifies the
 * listeners. The row height comes from the item font plus itemPadding, and it sets both the
 * measured height and the drag steps.
 */
package com.nf.android.eoa.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle between two lines, with a few
 * neighbours above and below in grey. Dragging moves the items; on release the nearest item
 * becomes current. The label (e.g. "年") is drawn after the current item.
 */
public class WheelView extends View {

    /**
     * The number of rows fitted into the measured height; onDraw draws one more row at each end,
     * so rows sliding in during a drag are already there.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Extra space around each item's text, in pixels. */
    public int itemPadding;

    private WheelAdapter adapter;
    private String label;
    private int currentItem;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    /**
     * The Y of the previous touch event; each move adds only the difference since that event.
     */
    private float lastY;
    /**
     * Positive while the finger drags downward, which brings earlier items toward the centre; it
     * is reset to 0 on release.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16sp converted to pixels with the display's font scaling, shared by both paints so the
        // text matches the row height used for layout.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // 8dp converted to pixels.
        itemPadding = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** Sets the items; the current item is kept inside the new range. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // When the adapter shrinks below the current index, the wheel moves to the last item:
        // going from 31 days to 28 moves index 30 to 27, and the listeners hear of it.
        if (currentItem >= count) {
            setCurrentItem(Math.max(0, count - 1));
        }
        // The width depends on the measured text, so the layout is redone.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items) and tells the listeners when it changed. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items the index becomes 0, the same value setAdapter falls back to.
        if (count == 0) {
            index = 0;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The loop goes over a copy, so a listener that adds another listener during the
            // callback does not break it.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = itemPaint.getFontMetrics();
        // The row height is the text height plus padding above and below: with ascent -15, descent
        // 4 and padding 8, a row is 19 + 16 = 35 px, and the cast drops any fraction.
        return (int) (fm.descent - fm.ascent) + 2 * itemPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits four digits plus the label, with padding on both sides; resolveSize lets
        // the parent's constraints win.
        int width = (int) (itemPaint.measureText("0000" + (label == null ? "" : label)) + 2 * itemPadding);
        int height = itemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the centre row and sit one row height apart.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = itemPaint.getFontMetrics();
        // The offset from the middle of the text to its baseline, so drawing at row centre plus
        // this offset centres the text on the row.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // 5 / 2 + 1 = 3, so rows -3..3 are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Indexes outside the adapter come back null and are skipped, which leaves blank rows
            // above the first item and below the last.
            String text = adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * h + scrollOffset + baseline;
            if (i == 0 && label != null) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel or one without an adapter falls back to plain View handling.
        if (!isEnabled() || adapter == null) {
            return super.onTouchEvent(event);
        }
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items scrolled past become the new current item.
                while (scrollOffset >= h && currentItem > 0) {
                    scrollOffset -= h;
                    setCurrentItem(currentItem - 1);
                }
                // At the first or last item both loops stop, so the offset keeps growing and the
                // rows follow the finger past the end until release.
                while (scrollOffset <= -h && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps to the nearest row: with h = 35, an offset of 20 selects the
                // previous item and 10 keeps the current one. The offset then resets, so the rows
                // sit back on their slots.
                if (scrollOffset > h / 2f && currentItem > 0) {
                    setCurrentItem(currentItem - 1);
                } else if (scrollOffset < -h / 2f && currentItem < adapter.getItemsCount() - 1) {
                    setCurrentItem(currentItem + 1);
                }
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
