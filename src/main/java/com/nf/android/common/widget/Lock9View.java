/*
 * Touch events add points to the nodes list in the order they are hit. onDraw reads that list, the
 * error and finished flags, and the last touch position. ACTION_UP hands the list to the callback
 * and sets finished, which blocks further points until clearGesture runs: at once, after
 * SHOW_RESULT_MILLIS through clearRunnable, or from the caller. A new ACTION_DOWN always starts
 * over.
 */
package com.nf.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of points, numbered 1 to 9 row by row, on which a gesture password is drawn by
 * dragging from point to point. The callback hears each change of the gesture and, when the
 * finger lifts, the whole gesture; its answer sets what the grid shows next: 0 right (the gesture
 * stays shown briefly), 1 accepted (the grid clears), -1 wrong (shown in red briefly), -2 wait
 * (the gesture stays until clearGesture).
 */
public class Lock9View extends View {

    /**
     * How long a gesture answered with 0, -1 or any other value except 1 and -2 stays on screen
     * before clearRunnable clears it.
     */
    private static final long SHOW_RESULT_MILLIS = 800;
    private static final int COLOR_NORMAL = 0xFFBDBDBD;
    private static final int COLOR_ACTIVE = 0xFF1E88E5;
    private static final int COLOR_ERROR = Color.RED;

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> nodes = new ArrayList<>();
    private GestureCallback callback;
    /**
     * Set only for a -1 answer; turns the chosen points and lines red until clearGesture.
     */
    private boolean error;
    /**
     * True from the finger lifting on a non-empty gesture until clearGesture; while it is set,
     * moves add no points and no line follows the finger.
     */
    private boolean finished;
    private float touchX;
    private float touchY;

    /**
     * Kept as one field so clearGesture can cancel the pending clear with removeCallbacks, which
     * matches by identity.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearGesture();
        }
    };

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // 6 dp in pixels; for example, 16.5 px at density 2.75.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    /**
     * Removes the drawn gesture so a new one can be drawn.
     */
    public void clearGesture() {
        // Cancelling the pending clear keeps an earlier delayed clear from wiping out a gesture
        // drawn after it.
        removeCallbacks(clearRunnable);
        nodes.clear();
        error = false;
        finished = false;
        invalidate();
    }

    public void reset() {
        clearGesture();
    }

    private float cellSize() {
        // The grid is square and fits the smaller side; for example, a 300 x 400 view has cells of
        // 100 px and leaves 50 px above and below the grid.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // (node - 1) % 3 is the column and (node - 1) / 3 is the row; for example, node 6 is
        // column 2, row 1, so in a 300 x 300 view its center is (250, 150).
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * ((node - 1) % 3 + 0.5f);
    }

    private float centerY(int node) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * ((node - 1) / 3 + 0.5f);
    }

    /**
     * The point under the finger, or 0 when the finger is between points.
     */
    private int nodeAt(float x, float y) {
        // The hit radius is a third of a cell, twice the drawn circle's radius, so the finger need
        // not touch the circle itself; with 100 px cells a point is hit within about 33.3 px of
        // its center.
        float radius = cellSize() / 3;
        for (int node = 1; node <= 9; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            // Squared distances are compared, which avoids a square root.
            if (dx * dx + dy * dy <= radius * radius) {
                return node;
            }
        }
        return 0;
    }

    private int[] password() {
        // Copied into a new array each time, so the callback can keep it after the list changes.
        int[] password = new int[nodes.size()];
        for (int i = 0; i < password.length; i++) {
            password[i] = nodes.get(i);
        }
        return password;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled grid does not take the touch, so the gesture goes on to other views.
            return false;
        }
        // Recorded on every event so onDraw can trail a line from the last point to the finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearGesture();
                // fall through: the point under the finger is the first one
            case MotionEvent.ACTION_MOVE:
                if (!finished) {
                    int node = nodeAt(touchX, touchY);
                    // Each point is taken once: passing over a point already in the gesture adds
                    // nothing, and points lying between two hit points are not filled in.
                    if (node != 0 && !nodes.contains(node)) {
                        nodes.add(node);
                        if (callback != null) {
                            callback.onGestureChanged(password());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!finished && !nodes.isEmpty()) {
                    finished = true;
                    // Without a callback the gesture counts as accepted and clears at once.
                    int result = callback == null ? 1 : callback.onGestureFinished(password());
                    if (result == -1) {
                        error = true;
                    }
                    if (result == 1) {
                        clearGesture();
                    } else if (result != -2) {
                        postDelayed(clearRunnable, SHOW_RESULT_MILLIS);
                    }
                }
                break;
            default:
                break;
        }
        // Redraws on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One colour serves both the chosen points and the lines: blue normally, red after a -1
        // answer.
        int activeColor = error ? COLOR_ERROR : COLOR_ACTIVE;
        float radius = cellSize() / 6;
        for (int node = 1; node <= 9; node++) {
            nodePaint.setColor(nodes.contains(node) ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(centerX(node), centerY(node), radius, nodePaint);
        }
        linePaint.setColor(activeColor);
        // Lines join consecutive points in the order they were hit, so a one-point gesture draws
        // no joining line.
        for (int i = 1; i < nodes.size(); i++) {
            canvas.drawLine(centerX(nodes.get(i - 1)), centerY(nodes.get(i - 1)),
                    centerX(nodes.get(i)), centerY(nodes.get(i)), linePaint);
        }
        // The line to the finger is drawn only while the gesture is in progress; once it is
        // finished, the drawing ends at the last point.
        if (!finished && !nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }

    public interface GestureCallback {
        /**
         * The gesture so far, each time a point is added.
         */
        void onGestureChanged(int[] password);

        /**
         * The whole gesture when the finger lifts; the answer is 0, 1, -1 or -2 as described for
         * the view.
         */
        int onGestureFinished(int[] password);
    }
}
