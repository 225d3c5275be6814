/*
 * Handles touches on a PlayerView, turning a horizontal drag into a seek and a tap into a click on
 * an ancestor. The down event records the finger's x and the playback position. Moving past the
 * touch slop marks the gesture as a seek, and the up event computes the target from the distance
 * dragged. When the gesture is off or no player is attached, events go to PlayerView's own
 * handling instead.
 */
package com.nf.android.eoa.ui.furthereducatin.videoguesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Player view where a horizontal drag seeks the video (fast forward / rewind): dragging across the
 * whole width moves through the whole duration. The gesture can be switched off, e.g. while a ware
 * must be watched to its end. A tap is passed on as a click of the nearest clickable ancestor.
 */
public class GestruePlayerView extends PlayerView {

    /**
     * Read on every event, so switching it mid-gesture changes how that gesture's remaining events
     * are handled.
     */
    private boolean ffRewGestureEnable = true;
    /**
     * How far, in pixels, the finger must move along x before the gesture counts as a seek.
     */
    private int touchSlop;
    private float downX;
    private long downPosition;
    private boolean seeking;

    public GestruePlayerView(Context context) {
        this(context, null);
    }

    public GestruePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestruePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFF_REWGestureEnable(boolean enable) {
        this.ffRewGestureEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Player player = getPlayer();
        if (!ffRewGestureEnable || player == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = player.getCurrentPosition();
                seeking = false;
                // Consuming the down event is what makes this view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the gesture stays a seek, even if the finger returns near its
                // start. Only the x axis is checked.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    seeking = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    seeking = false;
                    long duration = player.getDuration();
                    // An unset or zero duration, or a zero width, skips the seek, and the gesture
                    // ends without a click.
                    if (duration != C.TIME_UNSET && duration > 0 && getWidth() > 0) {
                        // Example: width 1000 px, duration 600000 ms, a 250 px drag right starting
                        // at 60000 ms gives 60000 + 0.25 × 600000 = 210000 ms. A drag to the left
                        // gives a negative term and rewinds.
                        long target = downPosition + (long) ((event.getX() - downX) / getWidth() * duration);
                        // Clamped to the range 0 to duration, so a drag past either end stops
                        // there.
                        player.seekTo(Math.max(0, Math.min(duration, target)));
                    }
                } else {
                    // Reached only when the finger never moved past the slop.
                    clickAncestor();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                seeking = false;
                // A cancelled gesture neither seeks nor clicks.
                return true;
            default:
                // Other actions, such as a second finger, are consumed and have no effect.
                return true;
        }
    }

    /**
     * Walks up the parents and clicks the first one that has a click listener. If none has one,
     * the tap does nothing.
     */
    private void clickAncestor() {
        Object parent = getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            parent = view.getParent();
        }
    }
}
