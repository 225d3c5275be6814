/*
 * Keeps a pivot and a point and converts the point to and from polar form. computeScale and
 * computeAngle store the point's distance and angle from the pivot. updatePoint rebuilds the point
 * from those two fields, so changing scale between the calls moves the point along the same ray.
 */
package com.nf.android.eoa.download;

import android.graphics.PointF;
import android.view.MotionEvent;

public class GestureState
{
    /**
     * These fields are final, so the setters copy coordinates in and caller PointF objects are
     * never kept.
     */
    public final PointF pivot = new PointF();
    public final PointF point = new PointF();
    public float scale;
    public float angle;

    public GestureState() {
    }

    public void setPoint(PointF point) {
        this.point.x = point.x;
        this.point.y = point.y;
    }

    // Places the point at the current angle and distance from the pivot.
    public void updatePoint() {
        this.point.x = (float) (Math.cos((double) this.angle) * (double) this.scale + (double) this.pivot.x);
        this.point.y = (float) (Math.sin((double) this.angle) * (double) this.scale + (double) this.pivot.y);
    }

    public float computeScale() {
        this.scale = PointMath.distance(this.pivot, this.point);
        return this.scale;
    }

    /**
     * Needs an event with at least two pointers; pointer 0 becomes the pivot.
     */
    public void setFromEvent(MotionEvent event) {
        this.pivot.x = event.getX(0);
        this.pivot.y = event.getY(0);
        this.point.x = event.getX(1);
        this.point.y = event.getY(1);
    }

    public void setPivot(PointF pivot) {
        this.pivot.x = pivot.x;
        this.pivot.y = pivot.y;
    }

    public float computeAngle() {
        this.angle = PointMath.angle(this.pivot, this.point);
        return this.angle;
    }
}
