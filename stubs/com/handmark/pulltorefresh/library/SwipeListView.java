// Small replacement of the PullToRefresh library fork's SwipeListView: a ListView whose rows slide left by getRightViewWidth() pixels to show an action area at their right; hiddenRight() slides the open row back.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /** Width of the action area, 160dp. */
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private View touchedRow;
    private View openRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (160 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Width in pixels of the action area a row shows when slid open; adapters size it with this. */
    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** Slides the open row, if any, back. */
    public void hiddenRight() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openRow != null && openRow != touchedRow) {
                    // A touch outside the open row only closes it.
                    hiddenRight();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping) {
            return super.onTouchEvent(event);
        }
        int start = touchedRow == openRow ? rightViewWidth : 0;
        int offset = Math.max(0, Math.min(rightViewWidth, start - (int) (event.getX() - downX)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.scrollTo(offset, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (offset > rightViewWidth / 2) {
                    touchedRow.scrollTo(rightViewWidth, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
