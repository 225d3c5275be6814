/*
 * A ScrollView that takes over a touch gesture only when ScrollView itself would do so and the
 * gesture detector reports a scroll step at least as vertical as it is horizontal, so mostly
 * sideways drags stay with its children.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new VerticalScrollListener());

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A zero length removes the fading edge drawn at the scroll ends.
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// For a step with distanceX 10 and distanceY 4 this returns false, so the drag is not
			// intercepted.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
