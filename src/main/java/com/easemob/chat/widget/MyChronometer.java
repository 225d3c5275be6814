/*
 * Chronometer subclass whose three constructors pass straight through to the platform widget; its
 * one change hands the base class VISIBLE on every window visibility change, whatever value
 * actually arrived.
 */
package com.easemob.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

	public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyChronometer(Context context) {
		super(context);
	}


	// Always report the window as visible so the chronometer keeps running
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(View.VISIBLE);
	}

}
