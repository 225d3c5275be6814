/*
 * Static helpers for two PointF values; there is no state, and the private constructor keeps the
 * class from being instantiated.
 */
package com.nf.android.eoa.download;

import android.graphics.PointF;

/**
 * Plane geometry of two points.
 */
public final class PointMath {

    private PointMath() {
    }

    /**
     * Distance between the two points.
     */
    public static float distance(PointF from, PointF to) {
        // Both offsets are squared, so swapping the points gives the same result; (0,0) to (3,4)
        // gives 5.
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from the first point to the second, in radians (atan2 of the offsets), as
     * GestureState.updatePoint turns back into a point with cos and sin.
     */
    public static float angle(PointF from, PointF to) {
        // atan2 takes the y offset first; (0,0) to (0,1) gives π/2, and (0,0) to (-1,0) gives π.
        return (float) Math.atan2(to.y - from.y, to.x - from.x);
    }
}
